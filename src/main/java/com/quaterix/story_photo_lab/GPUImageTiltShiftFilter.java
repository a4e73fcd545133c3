package com.quaterix.story_photo_lab;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * Tilt-shift: a sharp horizontal band through the middle, blurring more towards the top and
 * bottom (17 samples on two rings whose radius grows with the distance from the band). The bitmap
 * given to setBitmap is laid over the blurred parts only, by its alpha.
 */
public class GPUImageTiltShiftFilter extends GPUImageTwoInputFilter {

    /**
     * f is 0 within 0.1 of the middle (a sharp band 20% of the height) and 1 from 0.35 out.
     * Samples 0–7 lie every 45° at radius f·0.008. Samples 8–15 are turned 0.39 rad at twice that
     * radius. With the pixel itself that makes 17, hence the divide.
     */
    public static final String TILT_SHIFT_FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "void main() {\n" +
            "vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
            "float f = smoothstep(0.1, 0.35, abs(textureCoordinate.y - 0.5));\n" +
            "vec3 blur = base.rgb;\n" +
            "for (int i = 0; i < 16; i++) {\n" +
            "float a = float(i) * 0.7854 + 0.39 * step(7.5, float(i));\n" +
            "float r = f * 0.008 * (1.0 + step(7.5, float(i)));\n" +
            "blur += texture2D(inputImageTexture, textureCoordinate + vec2(cos(a), sin(a)) * r).rgb;\n" +
            "}\n" +
            "vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "gl_FragColor = vec4(mix(blur / 17.0, overlay.rgb, overlay.a * f), base.a);\n" +
            "}";

    public GPUImageTiltShiftFilter() {
        super(TILT_SHIFT_FRAGMENT_SHADER);
    }
}
