/*
 * Keeps the picture and the mask in two fields set through the setters, and builds a new compose
 * shader from the current bounds on each draw. A new bitmap or new bounds therefore shows on the
 * next draw. Alpha and colour filter act through the one shared paint.
 */
package com.quaterix.story_photo_lab.MaskedDrawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Draws the picture only where the mask is opaque: both bitmaps become BitmapShaders stretched
 * over the bounds and are composed with SRC_IN, so the mask's alpha cuts the picture's shape.
 * The intrinsic size is the picture's.
 */
public class MaskedDrawableBitmapShader extends MaskedDrawable {

    private Bitmap picture, mask;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    @Override
    public void setPictureBitmap(Bitmap bitmap) {
        picture = bitmap;
        invalidateSelf();
    }

    @Override
    public void setMaskBitmap(Bitmap bitmap) {
        mask = bitmap;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The mask is the destination and the picture is the source, so SRC_IN keeps the picture
        // scaled by the mask's alpha. shader reads the width and height of each bitmap, so both
        // have to be set before the drawable is drawn.
        paint.setShader(new ComposeShader(shader(mask, bounds), shader(picture, bounds), PorterDuff.Mode.SRC_IN));
        canvas.drawRect(bounds, paint);
    }

    private static Shader shader(Bitmap bitmap, Rect bounds) {
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // FILL stretches without keeping the aspect ratio: a 100×50 bitmap in 200×200 bounds
        // scales x by 2 and y by 4, then moves to the bounds' corner.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(bounds), Matrix.ScaleToFit.FILL);
        shader.setLocalMatrix(matrix);
        return shader;
    }

    @Override
    public int getIntrinsicWidth() {
        // Reads the picture, so the picture has to be set before a layout asks for the size.
        return picture.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return picture.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always translucent, because the mask cuts areas out.
        return PixelFormat.TRANSLUCENT;
    }
}
