/*
 * Exercises the editor's sticker, emoji, text and brush tools by tapping the same controls a user
 * would, on the blue photo Host.openEditor picks. Stickers are read back from EditorFragment's
 * static StickerView and drawn into a 400 x 400 bitmap, so pixels and alpha can be checked without
 * a screen. Dialogs are found by fragment tag or as Robolectric's latest alert dialog. Where a
 * list must be seen before and after its background loading, ShadowPausedAsyncTask holds the work
 * back. Each test launches afresh, so Host clears the statics the tests share.
 */
package com.quaterix.story_photo_lab;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quaterix.story_photo_lab.Common.CommonFields;
import com.quaterix.story_photo_lab.Database.DatabaseHelperStickPack;
import com.quaterix.story_photo_lab.brushes.BrushesActivity;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Stickers, sticker options, emoji, text and brushes, from the editor's own buttons. */
@RunWith(RobolectricTestRunner.class)
public class StickerJobsTest {
    /**
     * Set by openEditor; every test that touches the editor calls it first.
     */
    private MainActivity activity;

    private void openEditor() throws Exception {
        // Launch and opening the editor together give about 3.5 seconds of looper time, with the
        // sample server.
        activity = Host.openEditor(Host.launch(null));
    }

    /** Taps the sticker pack at {@code pos} in the Stickers tab. */
    private void tapPack(int pos) throws Exception {
        // The Stickers tab must be showing before the list is read, since the same list id serves
        // the other tabs.
        activity.findViewById(R.id.btnStics).performClick();
        Host.idle(300);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Scrolling first gets the row at pos laid out, so findViewHolderForAdapterPosition finds
        // a holder instead of null for an off-screen row.
        list.scrollToPosition(pos);
        Host.idle(300);
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        Host.idle(300);
    }

    /**
     * Draws the sticker onto a transparent 400 x 400 bitmap so renders can be compared pixel by
     * pixel; anything drawn outside that area is lost.
     */
    private static Bitmap render(Sticker sticker) {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(bitmap));
        return bitmap;
    }

    private Sticker addOwnPhotoSticker() throws Exception {
        openEditor();
        // Entry 0 of the pack list starts the photo picker, which Host.pick answers with a 60 x 60
        // green photo.
        tapPack(0);
        Host.pick(activity, Host.photo("green", 60, 60, Color.GREEN));
        Host.idle(300);
        return EditorFragment.stickerView.getCurrentSticker();
    }

    @Test
    public void firstStickerEntryAddsThePickedPhotoWithTheOptionsIcon() throws Exception {
        Sticker sticker = addOwnPhotoSticker();
        // A width of 60 shows the photo was added unscaled; the adding flag is false again once it
        // is placed.
        assertTrue(sticker instanceof MyDrawableSticker);
        assertEquals(60, sticker.getWidth());
        assertTrue(EditorFragment.stickerView.getIcons().contains(EditorFragment.optionsIcon));
        assertFalse(CommonFields.isAddingSticker);
    }

    @Test
    public void downloadedPackListsItsFilesAndATapAddsOne() throws Exception {
        File files = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // Lays out a pack as a download would leave it: its thumbnail in StickerPacks named after
        // the pack, and its stickers in a folder of the pack's name.
        new File(files, "StickerPacks").mkdirs();
        // Host.photo writes into the cache folder, so the file is moved into place.
        new File(Host.photo("Local_Pack", 40, 40, Color.YELLOW)).renameTo(new File(files, "StickerPacks/Local_Pack.png"));
        new File(files, "Local_Pack").mkdirs();
        new File(Host.photo("star", 30, 30, Color.GREEN)).renameTo(new File(files, "Local_Pack/star.png"));
        DatabaseHelperStickPack db = new DatabaseHelperStickPack(RuntimeEnvironment.getApplication());
        // Recording the pack in the table makes the editor list it as downloaded, not new.
        db.insertStickPack("Local_Pack", "Local_Pack.png");
        openEditor();
        int pos = 0;
        while (!"Local_Pack".equals(EditorFragment.stickPackAdapter.getItemList().get(pos).getPackName())) pos++;
        assertNotNull(EditorFragment.stickPackAdapter.getItemList().get(pos).getThumbnail());
        List<Runnable> background = new ArrayList<>();
        // Background tasks are collected in this list instead of run, so the dialog is seen before
        // the sticker files are read.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        tapPack(pos);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BottomDialog");
        RecyclerView stickers = dialog.getView().findViewById(R.id.rvSelectSticker);
        assertEquals(0, stickers.getAdapter().getItemCount()); // the files are read in the background
        // Restores the normal executor before the collected tasks are run by hand on this thread.
        ShadowPausedAsyncTask.reset();
        for (Runnable task : background) task.run();
        Host.idle(300);
        assertEquals(1, stickers.getAdapter().getItemCount());
        stickers.findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.idle(300);
        assertEquals(1, EditorFragment.stickerView.getStickerCount());
        // The added sticker is the 30 x 30 star file.
        assertEquals(30, EditorFragment.stickerView.getCurrentSticker().getWidth());
    }

    @Test
    public void optionsDialogMasksAndFadesThePhotoSticker() throws Exception {
        Sticker sticker = addOwnPhotoSticker();
        StickerView view = EditorFragment.stickerView;
        float[] p = sticker.getMappedBoundPoints();
        // p holds the four mapped corners as x, y pairs; corners 0 and 3 are diagonal, so their
        // midpoint is the sticker's centre.
        float cx = (p[0] + p[6]) / 2, cy = (p[1] + p[7]) / 2;
        // A tap on the centre selects the sticker so its icons are drawn; the tap at the third
        // corner, where the options icon sits, then opens the options dialog.
        Host.touch(view, MotionEvent.ACTION_DOWN, cx, cy);
        Host.touch(view, MotionEvent.ACTION_UP, cx, cy);
        Host.touch(view, MotionEvent.ACTION_DOWN, p[4], p[5]);
        Host.touch(view, MotionEvent.ACTION_UP, p[4], p[5]);
        Host.idle(300);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("StickerOptionsDialog");
        ((Spinner) dialog.getView().findViewById(R.id.spnStickerMask)).setSelection(1);
        Host.idle(300);
        Sticker masked = view.getCurrentSticker();
        assertNotSame(sticker, masked);
        Bitmap before = render(masked);
        // Two pixels in from the top-left corner the mask leaves nothing: alpha 0.
        assertEquals(0, Color.alpha(before.getPixel((int) p[0] + 2, (int) p[1] + 2)));
        ((SeekBar) dialog.getView().findViewById(R.id.sbStickerAlpha)).setProgress(50);
        Bitmap after = render(masked);
        int x = 0, y = 0;
        find:
        for (x = 0; x < 400; x++) for (y = 0; y < 400; y++) if (Color.alpha(before.getPixel(x, y)) == 255) break find;
        assertEquals(127, Color.alpha(after.getPixel(x, y)), 2);
    }

    @Test
    public void emojiAddNeedsATapThenPutsThatEmojiOnThePhoto() throws Exception {
        openEditor();
        // Cleared so the add button sees no emoji chosen and shows its warning.
        CommonFields.selectedEmoji = null;
        activity.findViewById(R.id.fab_1).performClick();
        Host.idle(500);
        View root = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        root.findViewById(R.id.btnEmojiAdd).performClick();
        assertEquals("Please select an emoji!", ShadowToast.getTextOfLatestToast());
        RecyclerView grid = root.findViewById(R.id.rvEmoji);
        // Row 3 of the grid is chosen; the assert below checks it gave emoji_happy_4.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        Host.idle(300);
        root.findViewById(R.id.btnEmojiAdd).performClick();
        Sticker sticker = EditorFragment.stickerView.getCurrentSticker();
        assertTrue(sticker instanceof DrawableSticker);
        // Drawables are compared by constant state, since each getDrawable call returns a new
        // object.
        assertEquals(activity.getDrawable(R.drawable.emoji_happy_4).getConstantState(), CommonFields.selectedEmoji.getConstantState());
        // The emoji sticker keeps the drawable's intrinsic width.
        assertEquals(CommonFields.selectedEmoji.getIntrinsicWidth(), sticker.getWidth());
    }

    @Test
    public void textDialogPreviewFollowsItsSettingsAndOkAddsTheText() throws Exception {
        openEditor();
        activity.findViewById(R.id.fab_2).performClick();
        Host.idle(300);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        View root = dialog.getWindow().getDecorView();
        // OK with empty text only warns; the dialog stays open until the final OK below.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Please input some text", ShadowToast.getTextOfLatestToast());
        StickerView preview = root.findViewById(R.id.textStickerView);
        // The text field is the first child of the preview's grandparent, the layout holding both.
        EditText input = (EditText) ((ViewGroup) preview.getParent().getParent()).getChildAt(0);
        input.setText("Hi");
        // Each change of font, colour, shadow and stroke must alter the preview; assertChanged
        // compares with the previous render and returns the new one for the next step.
        Bitmap last = render(preview.getCurrentSticker());
        ((Spinner) root.findViewById(R.id.fontSpinner)).setSelection(1);
        Host.idle(300);
        last = assertChanged(preview, last);
        root.findViewById(R.id.colorButton).performClick();
        AlertDialog colours = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        View wheel = ((ViewGroup) colours.findViewById(android.R.id.custom)).getChildAt(0);
        // An up event low in the middle of the colour wheel picks a colour there, which the
        // preview must take on.
        Host.touch(wheel, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, wheel.getHeight() * 0.9f);
        last = assertChanged(preview, last);
        ((CompoundButton) root.findViewById(R.id.switchShadow)).setChecked(true);
        last = assertChanged(preview, last);
        ((CompoundButton) root.findViewById(R.id.switchStroke)).setChecked(true);
        assertChanged(preview, last);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(EditorFragment.stickerView.getCurrentSticker() instanceof MyTextSticker);
        assertFalse(dialog.isShowing());
    }

    /**
     * sameAs compares size, config and every pixel, so any visible difference passes.
     */
    private static Bitmap assertChanged(StickerView preview, Bitmap before) {
        Bitmap now = render(preview.getCurrentSticker());
        assertFalse(now.sameAs(before));
        return now;
    }

    @Test
    public void brushStrokeShowsOnThePhotoAndAcceptAddsItToTheHistory() throws Exception {
        openEditor();
        // History size before brushing; accepting must add exactly one entry.
        int entries = CurrentPhoto.BitmapList.size();
        activity.findViewById(R.id.fab_3).performClick();
        // Robolectric records the started activity instead of launching it, so the brush screen is
        // built from that intent here.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        BrushesActivity brushes = Robolectric.buildActivity(BrushesActivity.class, intent).setup().get();
        Host.idle(300);
        assertTrue(BrushesActivity.isActiveBrushes);
        assertSame(brushes, BrushesActivity.brushesActivity);
        // The drawing view is reached by position inside the content view, not by id.
        View canvas = ((ViewGroup) brushes.findViewById(android.R.id.content)).getChildAt(0);
        canvas = ((ViewGroup) canvas).getChildAt(0);
        float y = canvas.getHeight() / 2f;
        // The stroke runs from 60% to 90% of the width at half height.
        Host.touch(canvas, MotionEvent.ACTION_DOWN, canvas.getWidth() * 0.6f, y);
        Host.touch(canvas, MotionEvent.ACTION_MOVE, canvas.getWidth() * 0.8f, y);
        Host.touch(canvas, MotionEvent.ACTION_UP, canvas.getWidth() * 0.9f, y);
        // The photo before accepting, kept to show it is not painted over.
        Bitmap photo = CurrentPhoto.BitmapList.get(EditorFragment.picListState);
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) brushes.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // The second child of the bar is the accept control.
        bar.getChildAt(1).performClick();
        Bitmap painted = CurrentPhoto.BitmapList.get(EditorFragment.picListState);
        assertEquals(entries + 1, CurrentPhoto.BitmapList.size());
        // (160, 50) is 80% across and halfway down the 200 x 100 photo, on the stroke's path: the
        // new entry is red there while the earlier bitmap stays blue.
        assertEquals(Color.RED, painted.getPixel(160, 50));
        assertEquals(Color.BLUE, photo.getPixel(160, 50));
        assertTrue(brushes.isFinishing());
    }
}
