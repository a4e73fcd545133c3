/*
 * Exercises the editor inside MainActivity, each test starting from a launched app and mostly from
 * Host.openEditor. The tests then read the static state the editor keeps: the photo view's
 * drawable, the CurrentPhoto.BitmapList history and the picListState index into it. Helpers tap a
 * view and wait, read a pixel of the shown bitmap, and tap an entry of the filter list after
 * scrolling to it. Tests cover opening and recreating, the adjust bars, undo and redo over a
 * history held at six entries, the filter and blend lists, saving with a sticker, and leaving for
 * the main screen.
 */
package com.quaterix.story_photo_lab;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaterix.story_photo_lab.Activities.CollageActivity;
import com.quaterix.story_photo_lab.Common.CommonFields;
import com.quaterix.story_photo_lab.ThreadTask.FilterTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.wysaid.nativePort.CGEImageHandler;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import travel.ithaka.android.horizontalpickerlib.PickerLayoutManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The editor's jobs, each from the card tap and the picker's answer. */
@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {
    private MainActivity activity;

    private void open() throws Exception {
        activity = Host.openEditor(Host.launch(null));
    }

    /**
     * Waits 200 after each click so the work the tap posts has run before the next check.
     */
    private void click(int id) throws Exception {
        activity.findViewById(id).performClick();
        Host.idle(200);
    }

    /**
     * Reads the bitmap the editor shows now, in that bitmap's own coordinates; the drawable must
     * be a BitmapDrawable.
     */
    private int shown(int x, int y) {
        return ((BitmapDrawable) EditorFragment.photoView.getDrawable()).getBitmap().getPixel(x, y);
    }

    private boolean shows(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps the filter at this position of the Filters tab's list. */
    private void tapFilter(int position) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Scrolling first lays the row out; findViewHolderForAdapterPosition returns null for a
        // row that is not laid out.
        EditorFragment.filterLayoutManager.scrollToPositionWithOffset(position, 0);
        Host.idle(300);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The longer wait lets the filter render before the test reads the photo.
        Host.idle(1500);
    }

    @Test
    public void filterCardOpensTheEditorOnThePhotoWithTheHintOnce() throws Exception {
        open();
        // The photo Host.launch supplies shows blue at (150, 80) and white at (10, 10).
        assertEquals(Color.BLUE, shown(150, 80));
        assertEquals(Color.WHITE, shown(10, 10));
        assertTrue(shows(R.id.clickTabAnimationView));
        assertEquals(View.VISIBLE, MainActivity.rlHeaderSaveImage.getVisibility());
    }

    @Test
    public void theAppRotatedOnTheMainScreenOrInTheEditorStillOpensTheEditor() throws Exception {
        Host.start(null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Host.idle(500);
        // Recreates once on the main screen and once with the editor open; the editor's static
        // activity must then be the newest instance.
        controller.recreate();
        Host.idle(500);
        Host.openEditor(controller.get());
        controller.recreate();
        Host.idle(500);
        assertSame(controller.get(), EditorFragment.activity);
        activity = Host.openEditor(controller.get());
        assertEquals(Color.BLUE, shown(150, 80));
    }

    @Test
    public void collageCardTappedAfterCancelledCollageAndBulgePicksOpensTheCollage() throws Exception {
        activity = Host.launch(null);
        for (int card : new int[]{R.id.cvCollageEditor, R.id.cvBulgeEditor}) {
            activity.findViewById(card).performClick();
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
            Host.idle(1000); // the picker opens only after a pause between taps
        }
        activity.findViewById(R.id.cvCollageEditor).performClick();
        Host.pick(activity, Host.photo("red", 50, 50, Color.RED), Host.photo("green", 50, 50, Color.GREEN));
        assertEquals(CollageActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        Host.idle(1000); // nor is the next test's first tap taken for a double tap
    }

    @Test
    public void adjustToolBarsChangeItsFilterAcceptKeepsCancelDrops() throws Exception {
        open();
        click(R.id.btnAdjust);
        click(R.id.btnBrightness);
        View bar = ((ViewGroup) activity.findViewById(R.id.rlSeekBarContainer)).getChildAt(1);
        // A press at the bar's full width sets its maximum, which the brightness filter stores as
        // 0.5.
        Host.touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth(), 5);
        Field brightness = GPUImageBrightnessFilter.class.getDeclaredField("brightness");
        brightness.setAccessible(true);
        assertEquals(0.5f, brightness.get(EditorFragment.CURRENT_FILTER));
        assertTrue(shows(R.id.llApplyFilter));
        View compare = ((ViewGroup) activity.findViewById(R.id.rlSeekBarContainer)).getChildAt(0);
        // Holding compare shows history entry 0 itself, the same instance; releasing restores the
        // preview.
        Host.touch(compare, MotionEvent.ACTION_DOWN, 1, 1);
        assertSame(CurrentPhoto.BitmapList.get(0), ((BitmapDrawable) EditorFragment.photoView.getDrawable()).getBitmap());
        Host.touch(compare, MotionEvent.ACTION_UP, 1, 1);
        click(R.id.btnAccept);
        // Accept appends the preview, giving two entries and showing undo.
        assertEquals(2, CurrentPhoto.BitmapList.size());
        assertTrue(shows(R.id.btnUndo));
        Bitmap accepted = CurrentPhoto.BitmapList.get(1);
        click(R.id.btnContrast);
        // Cancel drops the contrast preview without adding an entry and shows the accepted bitmap
        // again.
        click(R.id.btnCancel);
        assertEquals(2, CurrentPhoto.BitmapList.size());
        assertSame(accepted, ((BitmapDrawable) EditorFragment.photoView.getDrawable()).getBitmap());
        click(R.id.btnBeautify); // through CGE, with one bar
        // The container holds the compare view plus the single CGE bar.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.rlSeekBarContainer)).getChildCount());
        assertTrue(shows(R.id.llApplyFilter));
    }

    @Test
    public void undoAndRedoWalkAHistoryOfSix() throws Exception {
        open();
        click(R.id.btnAdjust);
        EditorFragment.SELECTED_SEEKBAR_TYPE = null; // as at the app's start: Levels first still gets its bar
        click(R.id.btnLevels);
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.rlSeekBarContainer)).getChildCount());
        // Seven accepts after the original would make eight entries; the list keeps six.
        for (int i = 0; i < 7; i++) {
            click(R.id.btnGamma);
            click(R.id.btnAccept);
        }
        assertEquals(6, CurrentPhoto.BitmapList.size());
        // Six undos from index 5 stop at 0, one undo being a no-op; six redos return to 5.
        for (int i = 0; i < 6; i++) click(R.id.btnUndo);
        assertEquals(0, EditorFragment.picListState);
        assertFalse(shows(R.id.btnUndo));
        assertTrue(shows(R.id.btnRedo));
        for (int i = 0; i < 6; i++) click(R.id.btnRedo);
        assertEquals(5, EditorFragment.picListState);
        assertTrue(shows(R.id.btnUndo));
        assertFalse(shows(R.id.btnRedo));
    }

    /** Accepts an edit shown as a new bitmap, as a tool's preview is, and gives it. */
    private Bitmap accept() throws Exception {
        // A fresh 20x10 bitmap each time makes every accepted entry distinct by identity.
        Bitmap edit = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        EditorFragment.photoView.setImageBitmap(edit);
        click(R.id.btnAccept);
        return edit;
    }

    @Test
    public void anEditAfterUndoFollowsTheStateItWasMadeOnAndAFullHistoryDropsTheOldest() throws Exception {
        open();
        Bitmap photo = CurrentPhoto.BitmapList.get(0);
        accept();
        accept();
        // Two undos return to index 0, so the next accept drops both later entries, leaving
        // [photo, edit].
        click(R.id.btnUndo);
        click(R.id.btnUndo);
        Bitmap edit = accept();
        assertEquals(Arrays.asList(photo, edit), CurrentPhoto.BitmapList);
        assertEquals(1, EditorFragment.picListState);
        assertTrue(shows(R.id.btnUndo));
        List<Bitmap> edits = new ArrayList<>();
        // Six more accepts would make eight entries; the two oldest, photo and the first edit,
        // fall out, leaving the six new edits.
        for (int i = 0; i < 6; i++) edits.add(accept());
        // Undo moves to index 4, so the next accept replaces the entry at 5 rather than adding
        // one.
        click(R.id.btnUndo);
        edits.set(5, accept());
        assertEquals(edits, CurrentPhoto.BitmapList);
        assertEquals(5, EditorFragment.picListState);
    }

    @Test
    public void filterListShowsEveryFilterAndAJavaFilterChangesThePhoto() throws Exception {
        open();
        click(R.id.btnFilters);
        int count = 0;
        // The first element of each group is not counted as a filter, so each group adds size - 1
        // rows.
        for (List<Object> group : new AllFilters(activity).allBasedFilters) count += group.size() - 1;
        assertEquals(count, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertNotNull(CommonFields.filterItems.get(count - 1).getThumpnail());
        // The one-filter task renders the first filter, not the group's name, and keeps it.
        assertSame(CommonFields.basedFilters.get(0).get(1), new FilterTask(activity, null).new processImageTask().doInBackground().getGpuImageFilter());
        // Six fixed categories plus one per entry of filterPackDataList.
        assertEquals(6 + MainActivity.filterPackDataList.size(), CommonFields.currentFilterPackItems.size());
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).smoothScrollBy(EditorFragment.itemWidth * 20, 0);
        Host.idle(2000);
        assertFalse(CommonFields.currentFilterPackItems.get(0).isChecked()); // the category highlight moved on
        ((RecyclerView) activity.findViewById(R.id.rvCategories)).findViewHolderForAdapterPosition(3 + MainActivity.filterPackDataList.size()).itemView.performClick();
        Host.idle(500);
        assertEquals(13 + 18 + 6, EditorFragment.filterLayoutManager.findFirstVisibleItemPosition());
        tapFilter(44); // "Tatty 1", the grey colour matrix
        assertEquals("Tatty 1", CommonFields.filterItems.get(44).getName());
        int grey = shown(150, 80);
        // Grey means equal red and blue, and the blue photo turns dark, below 100.
        assertTrue(Color.red(grey) == Color.blue(grey) && Color.blue(grey) < 100);
        assertTrue(shows(R.id.llApplyFilter));
        click(R.id.btnCancel);
        assertEquals(Color.BLUE, shown(150, 80));
    }

    @Test
    public void configFilterReleasesTheLastHandlerAndAFailedJavaFilterClosesItsDialog() throws Exception {
        open();
        click(R.id.btnFilters);
        tapFilter(31); // "Gleam 1", a CGE config
        // The first handler is kept so the test can check afterwards that its image field was
        // cleared.
        CGEImageHandler first = CommonFields.cgeImageHandler;
        tapFilter(32);
        Field picture = CGEImageHandler.class.getDeclaredField("image");
        picture.setAccessible(true);
        assertNull(picture.get(first));
        assertNotNull(picture.get(CommonFields.cgeImageHandler));
        // The filter's code is replaced by one that throws; the progress dialog must still close.
        CommonFields.filterItems.get(44).setJavaCodeFilter(image -> { throw new IllegalStateException(); });
        tapFilter(44);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void filtersRenderFromThePhotoTheHistoryShows() throws Exception {
        open();
        click(R.id.btnFilters);
        tapFilter(44);
        click(R.id.btnAccept);
        tapFilter(47); // "Tatty 4", invert: of the grey photo, not of the blue one
        int inverted = shown(150, 80);
        // Inverting the dark grey gives equal red and blue channels, bright above 150.
        assertEquals(Color.red(inverted), Color.blue(inverted));
        assertTrue(Color.blue(inverted) > 150);
    }

    @Test
    public void blendOverlayThenModePreviewsAndOwnPhotoBlends() throws Exception {
        open();
        click(R.id.btnBlend);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The blend list has 25 rows; position 1 opens the mode picker, and position 0 later asks
        // for a photo.
        assertEquals(25, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Host.idle(200);
        assertTrue(shows(R.id.llBlendTypeContainer));
        ((RecyclerView) activity.findViewById(R.id.blendTypePicker)).smoothScrollBy(200, 0);
        Host.idle(1500);
        assertTrue(CommonFields.CURRENT_FILTER instanceof GPUImageTwoInputFilter);
        assertTrue(((TextView) activity.findViewById(R.id.tvApplyFilterText)).getText().toString().startsWith("Set "));
        assertTrue(shows(R.id.llApplyFilter));
        RecyclerView picker = activity.findViewById(R.id.blendTypePicker);
        picker.scrollToPosition(21);
        Host.idle(300);
        // TiltShift, the last, cannot reach the centre of this picker: its stop listener is given it.
        PickerLayoutManager.onScrollStopListener stop = ReflectionHelpers.getField(picker.getLayoutManager(), "listener");
        stop.selectedView(picker.findViewHolderForAdapterPosition(21).itemView);
        assertEquals("Set TiltShift?", ((TextView) activity.findViewById(R.id.tvApplyFilterText)).getText().toString());
        assertTrue(ShadowGPUImage.rendered instanceof GPUImageTiltShiftFilter);
        click(R.id.btnCancel);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking a 100-wide photo stores it as the blend image, opens the apply bar and clears
        // the add-blend flag.
        Host.pick(activity, Host.photo("green", 100, 100, Color.GREEN));
        Host.idle(300);
        assertEquals(100, EditorFragment.selectedBlendImage.getWidth());
        assertTrue(shows(R.id.llApplyFilter));
        assertFalse(MainActivity.isClickAddBlend);
    }

    @Test
    public void saveWritesThePhotoWithItsStickersAndEmptiesTheCache() throws Exception {
        open();
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // A red 40x40 sticker on the blue photo, so the saved file must contain both colours.
        EditorFragment.stickerView.addSticker(new MyDrawableSticker(new BitmapDrawable(activity.getResources(), red)));
        File cache = activity.getExternalCacheDir();
        new File(cache, "luban_disk_cache").mkdirs();
        new File(cache, "luban_disk_cache/a.jpg").createNewFile();
        new File(cache, "b.jpg").createNewFile();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Counted first, because the pictures folder may already hold files.
        int before = pictures.exists() ? pictures.list().length : 0;
        activity.findViewById(R.id.btnSaveImage).performClick();
        Host.idle(300);
        File[] saved = pictures.listFiles();
        assertEquals(before + 1, saved.length);
        Bitmap picture = BitmapFactory.decodeStream(new java.io.FileInputStream(saved[saved.length - 1]));
        boolean photo = false, sticker = false;
        // Every fourth pixel in each direction is enough to find both coloured areas.
        for (int x = 0; x < picture.getWidth(); x += 4)
            for (int y = 0; y < picture.getHeight(); y += 4) {
                int p = picture.getPixel(x, y);
                photo |= Color.blue(p) > 200 && Color.red(p) < 50;
                sticker |= Color.red(p) > 200 && Color.blue(p) < 50;
            }
        assertTrue(photo && sticker);
        // Saving leaves the external cache empty, the nested cache folder included.
        assertEquals(0, cache.list().length);
    }

    @Test
    public void backFromTheEditorAsksThenShowsTheMainScreen() throws Exception {
        open();
        activity.onBackPressed();
        Host.idle(200);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.exit_without_save), org.robolectric.Shadows.shadowOf(dialog).getMessage());
        // The positive button confirms leaving without saving.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(500);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("MainFragment").isVisible());
        assertTrue(activity.findViewById(R.id.cvBulgeEditor).isShown());
    }

    @Test
    public void bulgeCardOpensTheEditorAgainWithItsListsOnce() throws Exception {
        open();
        click(R.id.btnAdjust);
        click(R.id.btnHue);
        click(R.id.btnAccept);
        activity.onBackPressed();
        Host.idle(200);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(500);
        // Reopening through the bulge card with a new yellow photo must rebuild the editor on it.
        activity.findViewById(R.id.cvBulgeEditor).performClick();
        Host.pick(activity, Host.photo("yellow", 300, 200, Color.YELLOW));
        Host.idle(3000);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("EditorFragment").isVisible());
        assertEquals(Color.YELLOW, shown(250, 150));
        assertFalse(shows(R.id.clickTabAnimationView));
        // The lists keep their sizes after a second opening: 55 filter rows, not twice that.
        assertEquals(55, CommonFields.filterItems.size());
        assertEquals(6 + MainActivity.filterPackDataList.size(), CommonFields.currentFilterPackItems.size());
        assertEquals(1 + MainActivity.stickerPackDataList.size(), CommonFields.currentStickPackItems.size());
    }
}
