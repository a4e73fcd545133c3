package com.quaterix.story_photo_lab.MyGPUImageFilters.InstaFilters;

import android.content.Context;

/**
 * Bright and airy, a little more colour, light corners darkened.
 */
public class IFAmaroFilter extends InstaFilter {
    public IFAmaroFilter(Context context) {
        // The corners end at about 76% brightness; the centre is untouched.
        super("c = sat(con(c, 1.1), 1.15) * vec3(1.02, 1.03, 1.06) + 0.05; c *= vig(0.25);");
    }
}
