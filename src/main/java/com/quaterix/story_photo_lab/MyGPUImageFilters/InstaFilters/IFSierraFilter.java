package com.quaterix.story_photo_lab.MyGPUImageFilters.InstaFilters;

import android.content.Context;

/**
 * Faded, soft contrast and a slightly warm tone.
 */
public class IFSierraFilter extends InstaFilter {
    public IFSierraFilter(Context context) {
        // Black lifts to about 0.16; white's blue drops to about 0.92.
        super("c = sat(con(c, 0.8), 0.85) * vec3(1.05, 1.0, 0.95) + 0.06;");
    }
}
