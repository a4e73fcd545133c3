// Stand-in for the floating menu (com.rany.albeg.wein.springfabmenu): a vertical layout whose
// children from the layout file are the items, below them a round toggle button it adds. The toggle
// springs the items open or shut; tapping an item closes the menu and reports the item.
package com.rany.albeg.wein.springfabmenu;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class SpringFabMenu extends LinearLayout implements View.OnClickListener {
    public interface OnSpringFabMenuItemClickListener {
        void onSpringFabMenuItemClick(View view);
    }

    private final ImageButton toggle;
    private OnSpringFabMenuItemClickListener listener;
    private boolean open;

    public SpringFabMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        toggle = new ImageButton(context);
        toggle.setImageResource(android.R.drawable.ic_input_add);
        ShapeDrawable round = new ShapeDrawable(new OvalShape());
        round.getPaint().setColor(0xFFFF4081);
        toggle.setBackground(round);
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        toggle.setLayoutParams(new LayoutParams(size, size));
        toggle.setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
            getChildAt(i).setOnClickListener(this);
        }
        addView(toggle);
    }

    public void setOnSpringFabMenuItemClickListener(OnSpringFabMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view != toggle) {
            listener.onSpringFabMenuItemClick(view);
        }
        open = view == toggle && !open;
        int items = getChildCount() - 1;
        for (int i = 0; i < items; i++) {
            View item = getChildAt(i);
            item.setVisibility(open ? VISIBLE : GONE);
            if (open) {
                item.setScaleX(0f);
                item.setScaleY(0f);
                item.animate().scaleX(1f).scaleY(1f).setStartDelay(40L * (items - 1 - i))
                        .setInterpolator(new OvershootInterpolator());
            }
        }
        toggle.animate().rotation(open ? 45f : 0f);
    }
}
