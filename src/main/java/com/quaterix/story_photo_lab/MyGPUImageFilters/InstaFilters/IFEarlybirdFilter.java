/*
 * Gives InstaFilter a half mix with tinted grey; mid grey 0.5 at the centre becomes about (0.59,
 * 0.52, 0.43).
 */
package com.quaterix.story_photo_lab.MyGPUImageFilters.InstaFilters;

import android.content.Context;

/**
 * Warm, washed-out sepia with a vignette.
 */
public class IFEarlybirdFilter extends InstaFilter {
    public IFEarlybirdFilter(Context context) {
        super("c = mix(c, vec3(lum(c)) * vec3(1.15, 0.95, 0.7), 0.5) * vig(0.4) + vec3(0.05, 0.03, 0.0);");
    }
}
