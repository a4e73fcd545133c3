// Stand-in for the GPU renderer's image handler (org.wysaid.nativePort): a plain stand-in, as there is
// no GPU here. Like the renderer it asks the load-image callback for each texture a config names (the
// file after "lut", or any image file name) and hands it back through loadImageOK; the result is the
// picture it was given.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGEImageHandler {
    private Bitmap image;

    public void initWithBitmap(Bitmap bitmap) {
        image = bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public void setFilterWithConfig(String config) {
        String[] words = config.trim().split("\\s+");
        for (int i = 1; i < words.length; i++) {
            if (!words[i - 1].equals("lut") && !words[i].matches("(?i).+\\.(png|jpe?g|bmp|webp)")) continue;
            Bitmap texture = CGENativeLibrary.callback.loadImage(words[i], CGENativeLibrary.callbackArg);
            if (texture != null) CGENativeLibrary.callback.loadImageOK(texture, CGENativeLibrary.callbackArg);
        }
    }

    /**
     * Ignored here; the real handler changes the filter's strength.
     */
    public void setFilterIntensity(float value) {
    }

    public Bitmap getResultBitmap() {
        return image.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Drops the picture; the handler is not used after this. */
    public void release() {
        image = null;
    }
}
