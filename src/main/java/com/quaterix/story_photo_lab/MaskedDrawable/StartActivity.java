/*
 * Fills the screen with a view where dragging a finger reveals a background image through a
 * soft-edged hole in an overlay. TouchView stores the latest touch point. On each draw it repaints
 * the overlay from overlayDefault, erases a blurred circle at that point, and draws the overlay
 * over bgr. Because the overlay is repainted every frame, earlier holes are covered wherever
 * overlayDefault is opaque.
 */
package com.quaterix.story_photo_lab.MaskedDrawable;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.quaterix.story_photo_lab.R;

public class StartActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(new TouchView(this));
    }

    class TouchView extends View
    {
        /**
         * Starts at -100 so that before any touch the circle's solid part (radius 80) lies
         * off-screen.
         */
        int X = -100, Y = -100;
        Bitmap bgr = BitmapFactory.decodeResource(getResources(), R.drawable.rain_2);
        Bitmap overlayDefault = BitmapFactory.decodeResource(getResources(), R.drawable.flames_2);
        /**
         * Copied as mutable ARGB_8888 because overlayCanvas draws into it, and cleared pixels need
         * an alpha channel; a copy of an opaque image stays flagged opaque, hence setHasAlpha below.
         */
        Bitmap overlay = BitmapFactory.decodeResource(getResources(), R.drawable.rain_1)
                .copy(Bitmap.Config.ARGB_8888, true);
        Canvas overlayCanvas = new Canvas(overlay);
        Paint pTouch = new Paint(Paint.ANTI_ALIAS_FLAG);
        {
            overlay.setHasAlpha(true);
            // With a fully transparent color, SRC_OUT yields transparent pixels, so the circle
            // erases the overlay. The blur mask makes coverage fall off at the rim, leaving a soft
            // edge about 25 px wide.
            pTouch.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
            pTouch.setColor(0);
            pTouch.setMaskFilter(new BlurMaskFilter(25, BlurMaskFilter.Blur.NORMAL));
        }


        public TouchView(Context context)
        {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev)
        {
            // The raw action is compared, so only single-pointer down and move update the point.
            // On lift the hole stays where it was. Returning true for every event keeps the
            // gesture's later events coming to this view.
            switch(ev.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    X = (int)ev.getX();
                    Y = (int)ev.getY();
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    X = (int)ev.getX();
                    Y = (int)ev.getY();
                    invalidate();
                    break;
            }
            return true;
        }

        @Override
        public void onDraw(Canvas canvas)
        {
            super.onDraw(canvas);

            canvas.drawBitmap(bgr, 0, 0, null);
            // Must run before the circle: it restores the overlay, and drawing it after the circle
            // would paint over the hole.
            overlayCanvas.drawBitmap(overlayDefault, 0, 0, null);
            overlayCanvas.drawCircle(X, Y, 80, pTouch);
            // Erased pixels in the overlay let bgr, drawn just before, show through.
            canvas.drawBitmap(overlay, 0, 0, null);
        }
    }
}
