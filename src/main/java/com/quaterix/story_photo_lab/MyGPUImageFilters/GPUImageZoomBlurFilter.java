package com.quaterix.story_photo_lab.MyGPUImageFilters;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Radial zoom blur: each pixel averages nine samples on the line towards the image centre. The
 * line is blurSize * 8% of the distance to the centre long, so the centre stays sharp.
 */
public class GPUImageZoomBlurFilter extends GPUImageFilter {

    /**
     * Sample i sits at i·dir, so the farthest is at 8·dir. From the left edge with blurSize 1,
     * that is 0.04 towards the centre. At the centre dir is 0, and alpha is averaged too.
     */
    public static final String ZOOM_BLUR_FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform float blurSize;\n" +
            "void main() {\n" +
            "vec2 dir = (vec2(0.5) - textureCoordinate) * blurSize * 0.01;\n" +
            "vec4 sum = vec4(0.0);\n" +
            "for (int i = 0; i < 9; i++) {\n" +
            "sum += texture2D(inputImageTexture, textureCoordinate + dir * float(i));\n" +
            "}\n" +
            "gl_FragColor = sum / 9.0;\n" +
            "}";

    private float blurSize = 1f;
    private int blurSizeLocation;

    public GPUImageZoomBlurFilter() {
        super(NO_FILTER_VERTEX_SHADER, ZOOM_BLUR_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        blurSizeLocation = GLES20.glGetUniformLocation(getProgram(), "blurSize");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Sends the stored size once the uniform location is known.
        setBlurSize(blurSize);
    }

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
        setFloat(blurSizeLocation, blurSize);
    }
}
