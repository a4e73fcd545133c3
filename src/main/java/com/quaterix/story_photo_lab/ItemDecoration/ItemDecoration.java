package com.quaterix.story_photo_lab.ItemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a 2 dp gap after every item of a horizontal list and fills it with the given colour,
 * a divider line that marks which panel (stickers, filters, blends) the list shows.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int width;

    public ItemDecoration(Context context, int colour) {
        paint.setColor(colour);
        // 2 dp rounded to whole pixels, e.g. 6 px at density 2.75.
        width = Math.round(2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only a right gap; onDraw paints into exactly this strip.
        outRect.set(0, 0, width, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Adding translationX keeps the divider beside its item while the item animates.
            float left = child.getRight() + child.getTranslationX();
            c.drawRect(left, child.getTop(), left + width, child.getBottom(), paint);
        }
    }
}
