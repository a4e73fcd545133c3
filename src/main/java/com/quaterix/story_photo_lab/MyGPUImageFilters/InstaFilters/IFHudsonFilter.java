package com.quaterix.story_photo_lab.MyGPUImageFilters.InstaFilters;

import android.content.Context;

/**
 * Cool, icy light with a soft vignette.
 */
public class IFHudsonFilter extends InstaFilter {
    public IFHudsonFilter(Context context) {
        // Blue gains 15% plus 0.06; the corners end near 71% brightness.
        super("c = con(c, 1.1) * vec3(0.9, 1.0, 1.15) + vec3(0.0, 0.02, 0.06); c *= vig(0.3);");
    }
}
