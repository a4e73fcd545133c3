/*
 * Image view that cuts everything it and its superclass draw to a rounded rectangle filling the
 * view.
 */
package com.luck.picture.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundRectCornerImageView extends AppCompatImageView {
    private RectF rect;
    private Path path;
    /**
     * Corner radius in pixels on both axes; no setter exists, so it stays 18.
     */
    private float radius = 18.0f;


    public RoundRectCornerImageView(Context context) {
        super(context);
        init();
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Built again on every draw from the current size, so a resize is followed.
        rect = new RectF(0, 0, getWidth(), getHeight());
        // clip to the current bounds only, not to rects from earlier draws
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The clip must come before super.onDraw, because only drawing done after it is cut.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
