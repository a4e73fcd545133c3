/*
 * Gives InstaFilter a warm lift mixed 70%; mid grey at the centre becomes about (0.59, 0.56,
 * 0.50).
 */
package com.quaterix.story_photo_lab.MyGPUImageFilters.InstaFilters;

import android.content.Context;

/**
 * Soft, warm glow.
 */
public class IFRiseFilter extends InstaFilter {
    public IFRiseFilter(Context context) {
        super("c = mix(c, c * vec3(1.1, 1.0, 0.85) + 0.08, 0.7) * vig(0.2);");
    }
}
