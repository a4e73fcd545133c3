package com.quaterix.story_photo_lab.MyGPUImageFilters.InstaFilters;

import android.content.Context;

/**
 * Dark, muted purple-brown with heavy corners.
 */
public class IFSutroFilter extends InstaFilter {
    public IFSutroFilter(Context context) {
        // No offset, so black stays black; the corners fall to about 41%.
        super("c = sat(c, 0.6) * vec3(1.0, 0.9, 0.95) * vig(0.6);");
    }
}
