package com.quaterix.story_photo_lab.MyGPUImageFilters.InstaFilters;

import android.content.Context;

/**
 * No change: the photo as it is.
 */
public class IFNormalFilter extends InstaFilter {
    public IFNormalFilter(Context context) {
        // An empty transform: c goes straight to the clamp and passes unchanged.
        super("");
    }
}
