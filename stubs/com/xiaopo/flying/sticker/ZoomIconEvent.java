// Stand-in for the sticker library (com.xiaopo.flying.sticker): icon event that scales and rotates the
// current sticker around its centre while dragged.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class ZoomIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (stickerView.listener != null && stickerView.getCurrentSticker() != null) {
            stickerView.listener.onStickerZoomFinished(stickerView.getCurrentSticker());
        }
    }
}
