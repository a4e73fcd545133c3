package com.quaterix.story_photo_lab.JavaFilters;

import android.graphics.Bitmap;

/**
 * A bitmap with an ARGB pixel buffer that Java filters work on; copyPixelsFromBuffer writes the
 * buffer into destImage, which getImage returns.
 */
public class Image {
    public Bitmap image;
    public Bitmap destImage;
    public int width, height;
    public int[] colorArray;

    public Image(Bitmap bitmap) {
        image = bitmap;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        colorArray = new int[width * height];
        // Stride is width, so the buffer is row-major with no padding.
        bitmap.getPixels(colorArray, 0, width, 0, 0, width, height);
        // The source bitmap is never written; filtered pixels land here through
        // copyPixelsFromBuffer.
        destImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public void copyPixelsFromBuffer() {
        destImage.setPixels(colorArray, 0, width, 0, 0, width, height);
    }

    public Bitmap getImage() {
        return destImage;
    }
}
