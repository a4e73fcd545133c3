// Stand-in for the GPU renderer's native library (org.wysaid.nativePort): holds the callback that
// loads the textures filter configs name.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGENativeLibrary {
    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    static LoadImageCallback callback;
    static Object callbackArg;

    public static void setLoadImageCallback(LoadImageCallback loadImageCallback, Object arg) {
        callback = loadImageCallback;
        callbackArg = arg;
    }
}
