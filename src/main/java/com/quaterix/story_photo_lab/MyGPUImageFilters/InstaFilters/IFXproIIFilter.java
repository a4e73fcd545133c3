package com.quaterix.story_photo_lab.MyGPUImageFilters.InstaFilters;

import android.content.Context;

/**
 * Cross-processed: hard contrast, yellow-green highlights, blue shadows, vignette.
 */
public class IFXproIIFilter extends InstaFilter {
    public IFXproIIFilter(Context context) {
        // The blue offset scales with 1 - lum: 0.12 on black, none on white.
        super("c = con(c, 1.3) * vec3(1.0, 1.05, 0.85) + vec3(0.0, 0.0, 0.12) * (1.0 - lum(c)); c *= vig(0.4);");
    }
}
