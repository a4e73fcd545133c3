/*
 * Gives InstaFilter its transform; pure black comes out near (0.13, 0.07, 0.09), so shadows never
 * reach black.
 */
package com.quaterix.story_photo_lab.MyGPUImageFilters.InstaFilters;

import android.content.Context;

/**
 * Pinkish, faded tones with lifted blacks.
 */
public class IF1977Filter extends InstaFilter {
    public IF1977Filter(Context context) {
        super("c = con(c, 0.9) * vec3(1.08, 0.95, 1.0) + vec3(0.08, 0.02, 0.04);");
    }
}
