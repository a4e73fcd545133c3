package com.quaterix.story_photo_lab;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Stand-in for the GPU: there is no OpenGL ES under Robolectric, so rendering gives back a copy of the image it was given and notes the filter it was to apply. */
@Implements(GPUImage.class)
public class ShadowGPUImage {
    /** The filter of the last rendering. */
    public static GPUImageFilter rendered;

    /**
     * Robolectric injects the GPUImage instance that this shadow stands for.
     */
    @RealObject
    private GPUImage real;

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap, boolean recycle) {
        // This reads GPUImage's private field "filter" by name. rendered is static and is not
        // reset by Host, so it keeps the last value across tests.
        rendered = ReflectionHelpers.getField(real, "filter");
        // This returns a new mutable ARGB_8888 copy and leaves the input bitmap untouched,
        // whatever recycle says.
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
