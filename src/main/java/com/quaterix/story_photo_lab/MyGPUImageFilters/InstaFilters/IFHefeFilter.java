package com.quaterix.story_photo_lab.MyGPUImageFilters.InstaFilters;

import android.content.Context;

/**
 * Rich, warm, contrasty colour with strong corners.
 */
public class IFHefeFilter extends InstaFilter {
    public IFHefeFilter(Context context) {
        // vig(0.5) leaves the corners at about half brightness.
        super("c = sat(con(c, 1.25), 1.3) * vec3(1.05, 1.0, 0.85) * vig(0.5);");
    }
}
