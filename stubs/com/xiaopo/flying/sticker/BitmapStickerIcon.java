// Stand-in for the sticker library (com.xiaopo.flying.sticker): an icon drawn on a corner of the
// selected sticker; touching it runs its event.
package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;

public class BitmapStickerIcon {
    /** Corners, in the order of Sticker.getMappedBoundPoints(); 2 is the left bottom corner. */
    public static final int LEFT_TOP = 0, RIGHT_TOP = 1, RIGHT_BOTOM = 3;

    final Drawable drawable;
    final int gravity;
    StickerIconEvent event;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent event) {
        this.event = event;
    }
}
