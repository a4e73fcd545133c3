package com.quaterix.story_photo_lab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.xiaopo.flying.sticker.DrawableSticker;

/**
 * A sticker that writes its text inside the box of its background drawable, wrapped and centred
 * vertically, at the largest size up to the maximum text size that fits the box.
 */
public class MyTextSticker extends DrawableSticker {
    private final Context context;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private float maxTextSize, minTextSize, strokeWidth;
    private StaticLayout layout;

    public MyTextSticker(Context context) {
        // The drawable comes later through setDrawable; it sets the box the text fits in.
        super(null);
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
        // 32 and 6 dp, e.g. 96 and 18 px at density 3.
        maxTextSize = 32 * density;
        minTextSize = 6 * density;
    }

    @Override
    public void setDrawable(Drawable drawable) {
        super.setDrawable(drawable);
        layout = null;
    }

    public void setText(String text) {
        this.text = text;
        layout = null;
    }

    /** Loads the typeface from an asset path such as "fonts/Raphtalia.ttf". */
    public void setFont(String assetPath) {
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), assetPath));
        layout = null;
    }

    public void setTextColor(int color) {
        // Colour, shadow and stroke only change how the shared paint draws, not where lines break,
        // so the layout is kept.
        paint.setColor(color);
    }

    public void setShadow(float radius, float dx, float dy, int color) {
        paint.setShadowLayer(radius, dx, dy, color);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        layout = null;
    }

    public void setMaxTextSize(float size) {
        maxTextSize = size;
        layout = null;
    }

    /** Outlines the letters in black with this width. */
    public void setStroke(float width) {
        strokeWidth = width;
    }

    /** Lays the text out again, shrinking it a pixel at a time from the maximum until it fits. */
    public void resizeText() {
        float size = maxTextSize;
        do {
            // The size is set first, then decremented, and at least one layout is always built. If
            // the text is still too tall at the smallest size tried, that layout stays and
            // overflows the box.
            paint.setTextSize(size--);
            layout = new StaticLayout(text, paint, getWidth(), alignment, 1f, 0f, false);
        } while (layout.getHeight() > getHeight() && size >= minTextSize);
    }

    @Override
    public void draw(Canvas canvas) {
        if (layout == null) resizeText();
        super.draw(canvas);
        canvas.save();
        // Centres vertically: a 300 px box with 200 px of text moves down 50 px.
        canvas.translate(0, (getHeight() - layout.getHeight()) / 2f);
        if (strokeWidth > 0) {
            int color = paint.getColor();
            // The black outline is drawn first, then the fill on top, with colour and style
            // restored.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(Color.BLACK);
            layout.draw(canvas);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
        }
        layout.draw(canvas);
        canvas.restore();
    }
}
