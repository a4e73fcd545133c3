package com.quaterix.story_photo_lab.MyGPUImageFilters.InstaFilters;

import android.content.Context;

/**
 * Toy camera: saturated, contrasty, dark corners.
 */
public class IFLomofiFilter extends InstaFilter {
    public IFLomofiFilter(Context context) {
        // Mid grey 0.5 passes con and sat unchanged; the corners fall near 41%.
        super("c = sat(con(c, 1.4), 1.4) * vig(0.6);");
    }
}
