// Stand-in for the sticker library (com.xiaopo.flying.sticker): an item of a StickerView, placed by
// its matrix; subclasses draw it in its own box (0, 0, getWidth(), getHeight()).
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public abstract class Sticker {
    final Matrix matrix = new Matrix();
    /**
     * The library also keeps a vertical flip and mirrors the matrix itself; here only this flag.
     */
    boolean flipped;

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void setDrawable(Drawable drawable);

    public abstract void draw(Canvas canvas);

    public abstract Sticker setAlpha(int alpha);

    public void setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
    }

    /** The corners left top, right top, left bottom, right bottom as x, y pairs in view coordinates. */
    public float[] getMappedBoundPoints() {
        float[] p = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(p);
        return p;
    }

    public PointF getMappedCenterPoint() {
        float[] p = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(p);
        return new PointF(p[0], p[1]);
    }

    RectF getMappedBound() {
        RectF r = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(r);
        return r;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[0] <= getWidth() && p[1] >= 0 && p[1] <= getHeight();
    }
}
