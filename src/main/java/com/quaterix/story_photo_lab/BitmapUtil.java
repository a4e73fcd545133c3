package com.quaterix.story_photo_lab;

import android.graphics.Bitmap;

/**
 * Bitmap helpers.
 */
public class BitmapUtil {

    /**
     * Scales the bitmap so its longer side is at most maxSide pixels, keeping the aspect ratio;
     * a smaller bitmap comes back unchanged.
     */
    public static Bitmap getScaledDownBitmap(Bitmap bitmap, int maxSide) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Capping the scale at 1 stops upscaling. For example 4000x3000 with maxSide 1000 gives
        // 0.25, which is 1000x750.
        float scale = Math.min(1f, (float) maxSide / Math.max(width, height));
        return Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
    }
}
