/*
 * Drives the collage flow end to end. openCollage taps the collage card on a launched main screen
 * and answers the picker with photos. It then builds CollageActivity from the intent the main
 * screen started for a result. Checks compare renders of the puzzle view, either single pixels at
 * fractional positions or whole bitmaps before and after an action. One test edits a selected
 * piece, the layout, sizes and colours, then feeds Accept's result back to the main screen. The
 * other checks that piece tools refuse without a selection and that leaving asks first.
 */
package com.quaterix.story_photo_lab;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.quaterix.story_photo_lab.Activities.CollageActivity;
import com.quaterix.story_photo_lab.Common.CommonFields;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The collage card, its picker, the collage screen and Accept back into the editor. */
@RunWith(RobolectricTestRunner.class)
public class CollageJobsTest {
    /**
     * Set by openCollage; main and started are kept so the collage's result can be handed back
     * later.
     */
    private MainActivity main;
    private Intent started;
    private View puzzle;

    private CollageActivity openCollage(String... photos) throws Exception {
        main = Host.launch(null);
        main.findViewById(R.id.cvCollageEditor).performClick();
        Host.pick(main, photos);
        // The shadow hands out each started intent once, so this must run right after the pick.
        started = shadowOf(main).getNextStartedActivityForResult().intent;
        CollageActivity collage = Robolectric.buildActivity(CollageActivity.class, started).setup().get();
        Host.idle(2000);
        puzzle = collage.findViewById(R.id.puzzle_view);
        return collage;
    }

    private Bitmap render() {
        Bitmap bitmap = Bitmap.createBitmap(puzzle.getWidth(), puzzle.getHeight(), Bitmap.Config.ARGB_8888);
        puzzle.draw(new Canvas(bitmap));
        return bitmap;
    }

    private int pixel(float x, float y) {
        // Positions are fractions of the view: in a view 600 high, y = 1/6 reads row 100, the
        // middle of the top third.
        return render().getPixel((int) (x * puzzle.getWidth()), (int) (y * puzzle.getHeight()));
    }

    /** Runs the action and tells whether the collage looks different afterwards. */
    private boolean changes(Runnable action) throws Exception {
        Bitmap before = render();
        action.run();
        Host.idle(100);
        // sameAs compares size, config and every pixel, so a one-pixel difference counts as a
        // change.
        return !before.sameAs(render());
    }

    /**
     * A dx of 0 makes this a tap at the view's centre.
     */
    private static void drag(View view, float dx) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        Host.touch(view, MotionEvent.ACTION_DOWN, x, y);
        Host.touch(view, MotionEvent.ACTION_MOVE, x + dx, y);
        Host.touch(view, MotionEvent.ACTION_UP, x + dx, y);
    }

    private static void ok() {
        // Running the main looper lets the work posted by the click happen before the next check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void collageOfPickedPhotosIsEditedAndAcceptOpensTheEditorOnIt() throws Exception {
        CollageActivity collage = openCollage(Host.photo("red", 300, 100, Color.RED),
                Host.photo("green", 300, 100, Color.GREEN), Host.photo("blue", 300, 100, Color.BLUE));
        // straight layout of three rows, one photo in each
        assertEquals(3, CollageActivity.mPuzzleLayout.getAreaCount());
        // Compared as sets, so the check only requires that each colour fills one row, in any
        // order.
        assertEquals(new HashSet<>(Arrays.asList(Color.RED, Color.GREEN, Color.BLUE)),
                new HashSet<>(Arrays.asList(pixel(.75f, 1 / 6f), pixel(.75f, .5f), pixel(.75f, 5 / 6f))));

        // The centre falls in the middle of the three rows, so the middle piece becomes selected.
        drag(puzzle, 0); // selects the middle piece
        assertTrue(changes(() -> collage.findViewById(R.id.btnCollageFlipHorizontal).performClick()));
        assertTrue(changes(() -> collage.findViewById(R.id.btnCollageFlipVertical).performClick()));
        SeekBar rotateBar = collage.findViewById(R.id.seekBarCollage);
        assertTrue(changes(() -> rotateBar.setProgress(45)));
        Bitmap turned = render();
        // The bar sets an absolute angle: after 30 then 45 the render equals a direct 45.
        rotateBar.setProgress(30); // dragged back and forth, the piece ends at the bar's angle
        rotateBar.setProgress(45);
        assertTrue(render().sameAs(turned));
        assertTrue(changes(() -> collage.findViewById(R.id.btnCollageRotate90).performClick()));
        collage.findViewById(R.id.btnCollageChangeImage).performClick();
        Host.pick(collage, Host.photo("yellow", 300, 100, Color.YELLOW));
        Host.idle(1000);
        // The replacement photo takes the selected middle piece's place, so the centre turns
        // yellow.
        assertEquals(Color.YELLOW, pixel(.5f, .5f));

        collage.findViewById(R.id.btnCollageTemplate).performClick();
        Host.idle(300);
        RecyclerView templates = collage.findViewById(R.id.rvCollage);
        // The fourth template in the list is a layout of two areas.
        assertTrue(changes(() -> templates.getChildAt(3).performClick()));
        assertEquals(2, CollageActivity.mPuzzleLayout.getAreaCount());
        collage.findViewById(R.id.btnCollageBack).performClick();
        collage.findViewById(R.id.btnCollageSizes).performClick();
        // The drags move the size bars leftward from their centres; each must redraw the collage.
        assertTrue(changes(() -> drag(collage.findViewById(R.id.degree_seek_bar1), -300)));
        assertTrue(changes(() -> drag(collage.findViewById(R.id.degree_seek_bar2), -100)));
        collage.findViewById(R.id.btnCollageBack).performClick();
        collage.findViewById(R.id.btnCollagePaint).performClick();
        collage.findViewById(R.id.btnCollageBgSolidColor).performClick();
        ok(); // the picker's first colour
        // The top edge at mid-width shows the background, which takes the picker's first colour.
        assertEquals(Color.CYAN, pixel(.5f, 0));
        collage.findViewById(R.id.btnCollageBorderLineColor).performClick();
        assertTrue(changes(CollageJobsTest::ok));
        collage.findViewById(R.id.btnCollageLineGradientColor).performClick();
        assertTrue(changes(() -> ((ViewGroup) collage.findViewById(R.id.llCollageGradient)).getChildAt(0).performClick()));

        collage.findViewById(R.id.btnAcceptCollage).performClick();
        assertTrue(collage.isFinishing());
        // Hands the collage's result to the main screen, as the system would after finish.
        shadowOf(main).receiveResult(started, shadowOf(collage).getResultCode(), shadowOf(collage).getResultIntent());
        Host.idle(1000);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("EditorFragment"));
        // The editor's first history entry must equal the final collage render pixel for pixel.
        assertTrue(render().sameAs(CurrentPhoto.BitmapList.get(0)));
    }

    @Test
    public void pieceToolsWantASelectionAndLeavingAsksFirst() throws Exception {
        CollageActivity collage = openCollage(Host.photo("red", 100, 100, Color.RED), Host.photo("blue", 100, 100, Color.BLUE));
        // With no piece selected, each tool leaves the render unchanged and shows the unselect
        // toast.
        for (int id : new int[]{R.id.btnCollageFlipHorizontal, R.id.btnCollageFlipVertical, R.id.btnCollageRotate90, R.id.btnCollageChangeImage}) {
            ShadowToast.reset();
            assertFalse(changes(() -> collage.findViewById(id).performClick()));
            assertEquals(collage.getString(R.string.unselect_image), ShadowToast.getTextOfLatestToast());
        }

        collage.findViewById(R.id.btnCancelCollage).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(collage.getString(R.string.exit_without_save), shadowOf(dialog).getMessage());
        // Declining keeps the collage open; back then asks again, and ok confirms leaving.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        collage.onBackPressed();
        assertFalse(collage.isFinishing());
        ok();
        assertTrue(collage.isFinishing());
        // Leaving clears the list of collage photo paths.
        assertTrue(CommonFields.collageBitmapPaths.isEmpty());
    }
}
