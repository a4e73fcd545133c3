// Stand-in for the puzzle library (com.xiaopo.flying.puzzle): one photo placed in a layout area,
// with its own flips, rotation and pan offset.
package com.xiaopo.flying.puzzle;

import android.graphics.Bitmap;

public class PuzzlePiece {
    Bitmap bitmap;
    float degree, dx, dy;
    boolean flipX, flipY;

    PuzzlePiece(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
