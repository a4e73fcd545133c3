/*
 * Holds a float value within [min, max] (default -45..45) that changes smoothly while dragging and
 * snaps to a whole number on release. A drag is measured from the finger x and value saved at
 * ACTION_DOWN, at one spacing (8 dp) per unit. The listener hears onScrollStart on down and
 * onScroll only when the rounded value changes. It hears onScrollEnd on up or cancel. onDraw
 * places each tick relative to the current value, and every touch event ends in invalidate, which
 * makes the ruler appear to slide.
 */
package com.quaterix.story_photo_lab.Collage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ruler of whole values from a minimum to a maximum sliding under a fixed centre mark: dragging it
 * sideways moves the value under the mark, which is written above it and reported to the listener.
 */
public class DegreeSeekBar extends View {

    public interface ScrollingListener {
        void onScrollStart();

        void onScroll(int degree);

        void onScrollEnd();
    }

    /**
     * dp comes from the display density at construction, and spacing is the pixel gap between
     * neighbouring whole values.
     */
    private final float dp = getResources().getDisplayMetrics().density, spacing = 8 * dp;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int min = -45, max = 45, centerTextColor = Color.WHITE;
    /**
     * value is the possibly fractional position under the mark, and downValue and downX are the
     * base every move is measured from.
     */
    private float value, downValue, downX;
    private ScrollingListener scrollingListener;

    public DegreeSeekBar(Context context) {
        this(context, null);
    }

    public DegreeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * dp);
        paint.setStrokeWidth(dp);
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
        invalidate();
    }

    public void setDegreeRange(int min, int max) {
        this.min = min;
        this.max = max;
        // Pulls the current value into the new range, e.g. 30 under -10..10 becomes 10, without
        // telling the listener.
        value = Math.max(min, Math.min(max, value));
        invalidate();
    }

    public void setScrollingListener(ScrollingListener scrollingListener) {
        this.scrollingListener = scrollingListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downValue = value;
                // A listener must be set before the first touch, because all three callbacks are
                // made without a check.
                scrollingListener.onScrollStart();
                break;
            case MotionEvent.ACTION_MOVE:
                int old = Math.round(value);
                // dragging to the left brings the higher values under the mark
                value = Math.max(min, Math.min(max, downValue + (downX - event.getX()) / spacing));
                // Example with spacing 16 px, down at x 200 and value 0: a finger at 160 gives 40
                // / 16 = 2.5, reported as 3. Moving on to 158 gives 2.625, still 3, so no second
                // call is made.
                if (Math.round(value) != old) {
                    scrollingListener.onScroll(Math.round(value));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the nearest whole value so the next drag starts from a whole number,
                // with no onScroll sent for the snap.
                value = Math.round(value);
                scrollingListener.onScrollEnd();
                break;
            default:
                break;
        }
        invalidate();
        // Returning true keeps the rest of the gesture coming after ACTION_DOWN.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, bottom = getHeight() - 4 * dp;
        for (int v = min; v <= max; v++) {
            // Tick v sits (v - value) spacings from the centre, e.g. value 2.5 puts tick 3 half a
            // spacing to the right.
            float x = cx + (v - value) * spacing;
            if (x >= 0 && x <= getWidth()) {
                paint.setColor(Color.WHITE);
                // Alpha falls from 255 at the mark to 0 at either edge. Multiples of 5 get 12 dp
                // ticks and the other values 6 dp.
                paint.setAlpha((int) (255 * (1 - Math.abs(x - cx) / cx)));
                canvas.drawLine(x, bottom - (v % 5 == 0 ? 12 : 6) * dp, x, bottom, paint);
            }
        }
        paint.setColor(centerTextColor);
        canvas.drawRect(cx - dp, bottom - 16 * dp, cx + dp, bottom, paint);
        // The number shown is the rounded value, the same figure the last onScroll call received.
        canvas.drawText(String.valueOf(Math.round(value)), cx, bottom - 20 * dp, paint);
    }
}
