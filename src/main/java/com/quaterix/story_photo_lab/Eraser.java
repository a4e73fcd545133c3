/*
 * Scratch-off view: a screen-sized opaque gray layer sits over a scaled background image, and the
 * finger path is painted into that layer with a DST_IN paint that lowers its alpha so the
 * background shows. onTouchEvent builds the path and calls invalidate; onDraw draws both bitmaps
 * first and only then paints the path into the layer, so a stroke shows on the next draw.
 */
package com.quaterix.story_photo_lab;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

public class Eraser extends View {

    private int screenWidth;
    private int screenHeight;
    /**
     * A move must exceed 5 pixels on either axis before the path grows, which drops small jitter.
     */
    private static final int MOVE_DISTANCE = 5;

    private Path mPath;
    private Canvas mCanvas;
    private Paint mPaint;
    private Bitmap foregroundBitmap;
    private Bitmap backgroundBitmap;
    private float preX, preY;
    private PorterDuffXfermode portermode;
    private Activity mContext;
    private DisplayMetrics outMetrics;

    public Eraser(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast throws unless the view is inflated with an Activity context, which
        // readScreenSize needs for the window manager.
        mContext = (Activity) context;

        readScreenSize();
        initView(context);
    }

    private void readScreenSize() {
        outMetrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;

    }


    private void initView(Context context) {
        mPath = new Path();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // Under DST_IN only this alpha counts: layer pixels are multiplied by about 128/255. Each
        // onDraw applies the whole path again, so pixels under it keep losing alpha.
        mPaint.setARGB(128, 255, 0, 0);
        mPaint.setStrokeWidth(50);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        // Sized to the screen, not the view, so both bitmaps are drawn from the view's origin at
        // screen size.
        foregroundBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(foregroundBitmap);
        mCanvas.drawColor(0xFF808080);

        backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.hearth_2);
        backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, screenWidth, screenHeight, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        canvas.drawBitmap(foregroundBitmap, 0, 0, null);
        mCanvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath.reset();
                mPath.moveTo(x, y);
                preX = x;
                preY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - preX);
                float dy = Math.abs(y - preY);
                if (dx > MOVE_DISTANCE || dy > MOVE_DISTANCE) {
                    // 对原点进行贝塞尔曲线拐点计算平滑曲线
                    mPath.quadTo(preX, preY, (x + preX) / 2, (y + preY) / 2);
                    preX = x;
                    preY = y;
                }
                break;
        }
        // Any other action, such as ACTION_UP, only redraws, and the path stays until the next
        // ACTION_DOWN resets it.
        invalidate();
        return true;
    }

}
