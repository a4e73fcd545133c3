package com.quaterix.story_photo_lab.MyGPUImageFilters.InstaFilters;

import android.content.Context;

/**
 * Hard contrast, low saturation, a metallic yellow-green cast.
 */
public class IFBrannanFilter extends InstaFilter {
    public IFBrannanFilter(Context context) {
        // No offset is added, so black stays black after the clamp.
        super("c = sat(con(c, 1.3), 0.7) * vec3(1.05, 1.05, 0.85);");
    }
}
