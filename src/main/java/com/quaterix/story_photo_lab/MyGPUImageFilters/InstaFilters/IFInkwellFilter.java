package com.quaterix.story_photo_lab.MyGPUImageFilters.InstaFilters;

import android.content.Context;

/**
 * Black and white with a little extra contrast.
 */
public class IFInkwellFilter extends InstaFilter {
    public IFInkwellFilter(Context context) {
        // Contrast comes after the greyscale, so all three channels stay equal.
        super("c = con(vec3(lum(c)), 1.15);");
    }
}
