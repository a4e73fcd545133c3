package com.quaterix.story_photo_lab.MyGPUImageFilters.InstaFilters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Base of the IF… looks: a fragment shader that reads the pixel into c, runs the subclass's
 * colour transform on it and writes the clamped result. The transform can use lum (luminance),
 * sat (saturation), con (contrast around mid grey) and vig (darkening towards the corners).
 */
public class InstaFilter extends GPUImageFilter {

    /**
     * A corner lies 0.707 from the centre, so vig(s) there is about 1 - 0.975·s. Within 0.3 of the
     * centre it is 1.
     */
    private static final String HEAD = "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "float lum(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }\n" +
            "vec3 sat(vec3 c, float s) { return mix(vec3(lum(c)), c, s); }\n" +
            "vec3 con(vec3 c, float k) { return (c - 0.5) * k + 0.5; }\n" +
            "float vig(float s) { return 1.0 - s * smoothstep(0.3, 0.75, distance(textureCoordinate, vec2(0.5))); }\n" +
            "void main() {\n" +
            "vec4 t = texture2D(inputImageTexture, textureCoordinate);\n" +
            "vec3 c = t.rgb;\n";

    protected InstaFilter(String colourTransform) {
        // The transform is pasted into main() after c is read, so it must be GLSL statements
        // ending in ';' that update c. Alpha always comes from t.
        super(NO_FILTER_VERTEX_SHADER, HEAD + colourTransform + "\ngl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);\n}");
    }
}
