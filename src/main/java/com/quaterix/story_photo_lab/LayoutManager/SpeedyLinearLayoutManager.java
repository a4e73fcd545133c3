/*
 * Makes smooth scrolls to an adapter position run at a fixed time per inch of screen, so the speed
 * looks the same on any display density. Each call to smoothScrollToPosition builds a new
 * LinearSmoothScroller, points it at the target and starts it. The scroller's per-pixel speed
 * comes from MILLISECONDS_PER_INCH divided by the display's dpi.
 */
package com.quaterix.story_photo_lab.LayoutManager;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SpeedyLinearLayoutManager extends LinearLayoutManager {
    private static final float MILLISECONDS_PER_INCH = 55f; // bigger = slower

    public SpeedyLinearLayoutManager(Context context) {
        super(context);
    }

    public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        final LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public android.graphics.PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates unchanged to the base class, so this override keeps the stock
                // direction toward the target.
                return super.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(final DisplayMetrics displayMetrics) {
                // Milliseconds per pixel. On a 440 dpi screen, 55 / 440 = 0.125 ms per pixel, so a
                // 1000 px scroll takes about 125 ms. A denser screen gives a smaller value per
                // pixel but the same time per inch.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };

        // The target has to be set before startSmoothScroll, which starts the scroll toward it.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
