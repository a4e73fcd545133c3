/*
 * Gives InstaFilter its transform; mid grey 0.5 comes out as (0.60, 0.53, 0.45), warmer and
 * lighter.
 */
package com.quaterix.story_photo_lab.MyGPUImageFilters.InstaFilters;

import android.content.Context;

/**
 * Faded, warm, slightly desaturated.
 */
public class IFValenciaFilter extends InstaFilter {
    public IFValenciaFilter(Context context) {
        super("c = sat(con(c, 0.9), 0.9) * vec3(1.08, 1.0, 0.9) + vec3(0.06, 0.03, 0.0);");
    }
}
