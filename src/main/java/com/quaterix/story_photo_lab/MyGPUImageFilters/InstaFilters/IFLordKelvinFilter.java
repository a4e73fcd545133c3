/*
 * Gives InstaFilter a warm tint; mid grey 0.5 becomes (0.68, 0.54, 0.35), and white clips in red.
 */
package com.quaterix.story_photo_lab.MyGPUImageFilters.InstaFilters;

import android.content.Context;

/**
 * Strong orange, sunburnt cast.
 */
public class IFLordKelvinFilter extends InstaFilter {
    public IFLordKelvinFilter(Context context) {
        super("c = sat(c, 1.2) * vec3(1.2, 1.0, 0.7) + vec3(0.08, 0.04, 0.0);");
    }
}
