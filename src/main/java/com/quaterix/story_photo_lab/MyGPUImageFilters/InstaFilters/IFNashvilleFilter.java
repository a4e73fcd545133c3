package com.quaterix.story_photo_lab.MyGPUImageFilters.InstaFilters;

import android.content.Context;

/**
 * Peachy pink wash with lifted, bluish shadows.
 */
public class IFNashvilleFilter extends InstaFilter {
    public IFNashvilleFilter(Context context) {
        // Black comes out near (0.18, 0.11, 0.18), a purple-tinted floor.
        super("c = con(c, 0.85) * vec3(1.1, 0.95, 0.85) + vec3(0.1, 0.04, 0.12);");
    }
}
