package com.quaterix.story_photo_lab.Collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.xiaopo.flying.puzzle.PuzzleView;

public class FileUtils {

    /** Renders the collage as it is shown, without the selection marks, into a bitmap of the view's size. */
    public static Bitmap createBitmap(PuzzleView puzzleView) {
        puzzleView.clearHandling();
        // Needs a laid-out view, because a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(puzzleView.getWidth(), puzzleView.getHeight(), Bitmap.Config.ARGB_8888);
        puzzleView.draw(new Canvas(bitmap));
        return bitmap;
    }
}
