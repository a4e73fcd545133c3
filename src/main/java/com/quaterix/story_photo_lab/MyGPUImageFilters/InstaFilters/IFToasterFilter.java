package com.quaterix.story_photo_lab.MyGPUImageFilters.InstaFilters;

import android.content.Context;

/**
 * Burnt orange centre fading into dark corners.
 */
public class IFToasterFilter extends InstaFilter {
    public IFToasterFilter(Context context) {
        // Black still clamps to zero, since con(0, 1.2) gives -0.1 before the offsets.
        super("c = con(c, 1.2) * vec3(1.15, 0.95, 0.75) + vec3(0.1, 0.03, 0.0); c *= vig(0.5);");
    }
}
