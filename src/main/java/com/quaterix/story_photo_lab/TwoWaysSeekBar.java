package com.quaterix.story_photo_lab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar for values that go both ways from 0: the progress runs from -100 to 100 and starts
 * at 0 in the middle; the track is filled from the centre to the thumb. Dragging the thumb (or
 * touching the track) moves the progress and reports it to the listener.
 */
public class TwoWaysSeekBar extends View {

    private static final double MAX = 100;

    private double progress = 0;
    private OnSeekBarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;

    public interface OnSeekBarChangeListener {
        void onProgressChanged(TwoWaysSeekBar seekBar, double progress);

        void onProgressBefore();

        void onProgressAfter();
    }

    public TwoWaysSeekBar(Context context) {
        super(context);
        dp = context.getResources().getDisplayMetrics().density;
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public double getProgress() {
        return progress;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.round(32 * dp), heightMeasureSpec));
    }

    // x position of a value: -MAX at the left end of the track, MAX at the right end.
    private float xOf(double value) {
        float radius = 10 * dp;
        // Insets by the thumb radius so the thumb fits at both ends. At width 300 px and density
        // 1, xOf(0) is 150 and xOf(100) is 290.
        return radius + (float) ((value + MAX) / (2 * MAX)) * (getWidth() - 2 * radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(3 * dp);
        paint.setColor(Color.GRAY);
        canvas.drawLine(xOf(-MAX), y, xOf(MAX), y, paint);
        paint.setColor(Color.CYAN);
        canvas.drawLine(xOf(0), y, xOf(progress), y, paint);
        canvas.drawCircle(xOf(0), y, 3 * dp, paint);
        paint.setColor(Color.WHITE);
        // Drawn last, so the thumb covers the track and the centre dot.
        canvas.drawCircle(xOf(progress), y, 10 * dp, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.onProgressBefore();
            // ACTION_DOWN falls through on purpose, so touching the track jumps the thumb there at
            // once.
            case MotionEvent.ACTION_MOVE:
                // On that 300 px bar, x 220 gives 70 / 140 · 100 = 50. Points beyond the ends
                // clamp to ±100.
                double value = (event.getX() - xOf(0)) / (xOf(MAX) - xOf(0)) * MAX;
                value = Math.max(-MAX, Math.min(MAX, value));
                // An unchanged value sends no callback and no redraw.
                if (value != progress) {
                    progress = value;
                    invalidate();
                    listener.onProgressChanged(this, progress);
                }
                // Returning true on DOWN keeps MOVE and UP coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onProgressAfter();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
