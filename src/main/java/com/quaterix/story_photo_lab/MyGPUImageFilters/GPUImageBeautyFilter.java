/*
 * Runs a skin-smoothing shader through GPUImage. onInit looks up the three uniform locations,
 * onInitialized sends the stored smoothing and brightness, and onOutputSizeChanged sends the size
 * of one pixel in texture units. The setters both keep the value in its field and upload it, so
 * the fields carry the values into onInitialized.
 */
package com.quaterix.story_photo_lab.MyGPUImageFilters;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Skin smoothing: each pixel is averaged with twelve neighbours on two rings (3 and 6 pixels
 * out), each weighted by how close its colour is, so edges stay sharp while even areas get
 * smooth. smoothing (0..1) mixes the smoothed colour in, brightness (0..1) mixes in a log curve
 * that lifts the mid tones.
 */
public class GPUImageBeautyFilter extends GPUImageFilter {

    /**
     * Samples sit at multiples of 30° (0.5236 rad). step(5.5, i) is 0 for i 0–5 and 1 for i 6–11,
     * giving offsets of 3 and 6 texels. A colour distance of 0.1 weighs 0.6, and 0.25 or more
     * weighs 0. Worked curve: the brightness log curve lifts 0.25 to log 2 / log 5 ≈ 0.43, while 0
     * and 1 stay fixed.
     */
    public static final String BEAUTY_FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform vec2 texel;\n" +
            "uniform float smoothing;\n" +
            "uniform float brightness;\n" +
            "void main() {\n" +
            "vec4 t = texture2D(inputImageTexture, textureCoordinate);\n" +
            "vec3 sum = t.rgb;\n" +
            "float total = 1.0;\n" +
            "for (int i = 0; i < 12; i++) {\n" +
            "float a = float(i) * 0.5236;\n" +
            "vec2 off = vec2(cos(a), sin(a)) * texel * (3.0 + 3.0 * step(5.5, float(i)));\n" +
            "vec3 s = texture2D(inputImageTexture, textureCoordinate + off).rgb;\n" +
            "float w = 1.0 - min(distance(s, t.rgb) * 4.0, 1.0);\n" +
            "sum += s * w;\n" +
            "total += w;\n" +
            "}\n" +
            "vec3 c = mix(t.rgb, sum / total, smoothing);\n" +
            "c = mix(c, log(c * 4.0 + 1.0) / log(5.0), brightness);\n" +
            "gl_FragColor = vec4(c, t.a);\n" +
            "}";

    /**
     * Defaults sent by onInitialized: full smoothing and a light brightness lift.
     */
    private float smoothing = 1f;
    private float brightness = 0.3f;
    private int smoothingLocation, brightnessLocation, texelLocation;

    public GPUImageBeautyFilter() {
        super(NO_FILTER_VERTEX_SHADER, BEAUTY_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        smoothingLocation = GLES20.glGetUniformLocation(getProgram(), "smoothing");
        brightnessLocation = GLES20.glGetUniformLocation(getProgram(), "brightness");
        texelLocation = GLES20.glGetUniformLocation(getProgram(), "texel");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setSmoothing(smoothing);
        setBrightness(brightness);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Width 1080 gives about 0.000926 per pixel, which keeps the sample rings a fixed number
        // of pixels wide at any output size.
        setFloatVec2(texelLocation, new float[]{1f / width, 1f / height});
    }

    public void setSmoothing(float smoothing) {
        this.smoothing = smoothing;
        setFloat(smoothingLocation, smoothing);
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
        setFloat(brightnessLocation, brightness);
    }
}
