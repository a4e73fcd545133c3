/*
 * Draws a fixed drawable that fades from fully visible on its left edge to invisible on its right.
 * The constructor decodes the image and combines a horizontal alpha gradient with a bitmap shader
 * into one shader on the paint. onDraw then fills a rectangle the size of the bitmap with that
 * paint.
 */
package com.quaterix.story_photo_lab.MaskedDrawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.view.View;

import com.quaterix.story_photo_lab.R;

public class GradientMask extends View {

    Bitmap bitmap;
    Paint paint = new Paint();

    public GradientMask(Context context) {
        super(context);

        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.rain_2);

        // create our gradient shader
        // horizontal gradient from opaque white to transparent white
        LinearGradient gradient = new LinearGradient(0, 0, bitmap.getWidth(), 0, Color.WHITE,
                0xFFFFFF, Shader.TileMode.CLAMP);

        // compose the bitmap with the gradient
        // the bitmap is kept only where the gradient is opaque
        BitmapShader bitmapShader = new BitmapShader(bitmap,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        // SRC_IN keeps the bitmap's color scaled by the gradient's alpha. The second gradient
        // color has zero alpha, so the image is fully shown at x = 0, roughly half visible at
        // mid-width, and gone at the right edge.
        ComposeShader shader =
                new ComposeShader(gradient, bitmapShader, PorterDuff.Mode.SRC_IN);
        paint.setShader(shader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn at the view's origin and unscaled, so the bitmap's size sets how much is painted,
        // not the view's size.
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
    }

}
