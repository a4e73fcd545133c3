/*
 * Hands the library's mix blend filter a linear-burn shader that reads the photo and the overlay
 * texture and blends by the mixturePercent uniform.
 */
package com.quaterix.story_photo_lab;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageMixBlendFilter;

/**
 * Linear burn (photo + overlay - 1) laid over the photo with the strength set by setMix (0..1,
 * 0.5 by default) times the overlay's alpha.
 */
public class GPUImageLinearBurnBlendFilterMix extends GPUImageMixBlendFilter {

    /**
     * Worked example: photo 0.8 and overlay 0.6 burn to 0.4, and with mix 0.5 at full overlay
     * alpha the output is 0.6. A sum below 1 is clamped to 0. Where the overlay is transparent,
     * the photo stays as it is, and the output alpha is always the photo's.
     */
    public static final String LINEAR_BURN_MIX_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 textureCoordinate2;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform lowp float mixturePercent;\n" +
            "void main() {\n" +
            "lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
            "lowp vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "lowp vec3 burn = clamp(base.rgb + overlay.rgb - vec3(1.0), 0.0, 1.0);\n" +
            "gl_FragColor = vec4(mix(base.rgb, burn, mixturePercent * overlay.a), base.a);\n" +
            "}";

    public GPUImageLinearBurnBlendFilterMix() {
        super(LINEAR_BURN_MIX_FRAGMENT_SHADER);
    }
}
