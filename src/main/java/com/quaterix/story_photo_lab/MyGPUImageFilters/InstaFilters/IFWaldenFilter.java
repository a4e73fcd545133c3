/*
 * Gives InstaFilter its transform; black lifts to about (0.16, 0.16, 0.06) and mid grey to (0.61,
 * 0.61, 0.40).
 */
package com.quaterix.story_photo_lab.MyGPUImageFilters.InstaFilters;

import android.content.Context;

/**
 * Yellow wash, brighter and flatter.
 */
public class IFWaldenFilter extends InstaFilter {
    public IFWaldenFilter(Context context) {
        super("c = con(c, 0.85) * vec3(1.05, 1.05, 0.8) + vec3(0.08, 0.08, 0.0);");
    }
}
