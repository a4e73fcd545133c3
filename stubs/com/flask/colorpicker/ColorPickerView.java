// Stand-in for the colour picker library (com.flask.colorpicker): a square view drawing a wheel of
// colour dots (hue by angle, saturation by ring, `density` rings); touching it selects the colour
// under the finger, marks it and reports it.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    /**
     * Only FLOWER exists in this stub, while the library's WHEEL_TYPE also offers CIRCLE.
     */
    public enum WHEEL_TYPE { FLOWER }

    private final int density;
    private final OnColorSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedColor;

    public ColorPickerView(Context context, int density, int initialColor, OnColorSelectedListener listener) {
        super(context);
        this.density = Math.max(2, density);
        this.selectedColor = initialColor;
        this.listener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int size = MeasureSpec.getSize(widthSpec);
        setMeasuredDimension(size, size);
    }

    private float step() {
        return getWidth() / 2f / density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float c = getWidth() / 2f, step = step();
        paint.setStyle(Paint.Style.FILL);
        for (int ring = 0; ring < density; ring++) {
            int dots = ring == 0 ? 1 : (int) (2 * Math.PI * ring);
            for (int j = 0; j < dots; j++) {
                float hue = 360f * j / dots;
                paint.setColor(Color.HSVToColor(new float[]{hue, ring / (density - 1f), 1f}));
                double a = Math.toRadians(hue);
                canvas.drawCircle(c + (float) (ring * step * Math.cos(a)), c + (float) (ring * step * Math.sin(a)), step * 0.45f, paint);
            }
        }
        float[] hsv = new float[3];
        Color.colorToHSV(selectedColor, hsv);
        double a = Math.toRadians(hsv[0]);
        float r = hsv[1] * (density - 1) * step;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(step * 0.15f);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(c + (float) (r * Math.cos(a)), c + (float) (r * Math.sin(a)), step * 0.5f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float c = getWidth() / 2f, dx = event.getX() - c, dy = event.getY() - c;
        int ring = Math.min(density - 1, Math.round((float) Math.hypot(dx, dy) / step()));
        float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        selectedColor = Color.HSVToColor(new float[]{hue, ring / (density - 1f), 1f});
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            listener.onColorSelected(selectedColor);
        }
        return true;
    }
}
