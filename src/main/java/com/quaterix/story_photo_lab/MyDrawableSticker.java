package com.quaterix.story_photo_lab;

import android.graphics.drawable.Drawable;

import com.xiaopo.flying.sticker.DrawableSticker;

/**
 * A sticker made from a picked photo. The editor shows the options icon (mask and alpha) only for
 * this type.
 */
public class MyDrawableSticker extends DrawableSticker {
    /**
     * Behaves exactly like DrawableSticker; only the type differs.
     */
    public MyDrawableSticker(Drawable drawable) {
        super(drawable);
    }
}
