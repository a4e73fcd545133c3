/*
 * Blurs an image into soft tiles. The shader samples the texture only at grid points, blurSize per
 * axis, and blends the four points around each pixel with smoothstep weights. The class keeps
 * blurSize on the CPU side, fetches its uniform location when the program is built, and uploads
 * the value on initialization and on each later setBlurSize call.
 */
package com.quaterix.story_photo_lab.MyGPUImageFilters;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImageMosaicBlur extends GPUImageFilter {

    /**
     * With blurSize 35 and x = 0.5, p.x is 17.5, so the samples sit at 17/35 and 18/35, and
     * smoothstep(0.5) = 0.5 mixes them equally. At an exact grid point floor equals ceil, so a
     * single sample is used. blurSize must be nonzero because mosaic divides by it.
     */
    public static final String BLUR_FRAGMENT_SHADER = "" +

            "precision mediump float; \n" +
            "uniform sampler2D inputImageTexture;\n" +
            "varying vec2 textureCoordinate; \n" +
            "uniform highp float blurSize; \n" +
            "\n" +
            "vec3 mosaic(vec2 position){\n" +
            "vec2 p = floor(position)/blurSize;\n" +
            "return texture2D(inputImageTexture, p).rgb;\n" +
            "}\n" +
            "\n" +
            "vec2 sw(vec2 p) {return vec2( floor(p.x) , floor(p.y) );}\n" +
            "vec2 se(vec2 p) {return vec2( ceil(p.x) , floor(p.y) );}\n" +
            "vec2 nw(vec2 p) {return vec2( floor(p.x) , ceil(p.y) );}\n" +
            "vec2 ne(vec2 p) {return vec2( ceil(p.x) , ceil(p.y) );}\n" +
            "\n" +
            "vec3 glass(vec2 p) {\n" +
            "vec2 inter = smoothstep(0., 1., fract(p));\n" +
            "vec3 s = mix(mosaic(sw(p)), mosaic(se(p)), inter.x);\n" +
            "vec3 n = mix(mosaic(nw(p)), mosaic(ne(p)), inter.x);\n" +
            "return mix(s, n, inter.y);\n" +
            "}\n" +
            "\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "vec3 color = glass(textureCoordinate*blurSize);\n" +
            "gl_FragColor = vec4(color, 1.);\n" +
            "}\n" +
            "";

    /**
     * Last requested size, kept so onInitialized can resend it once the uniform location exists.
     */
    private int blurSize;
    private int blurSizeLocation;

    public GPUImageMosaicBlur() {
        this(35);
    }

    public GPUImageMosaicBlur(int blurSize) {
        super(NO_FILTER_VERTEX_SHADER, BLUR_FRAGMENT_SHADER);
        this.blurSize = blurSize;
    }

    @Override
    public void onInit() {
        super.onInit();
        blurSizeLocation = GLES20.glGetUniformLocation(getProgram(), "blurSize");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // push the size given at construction to the shader
        setBlurSize(blurSize);
    }

    public void setBlurSize(int blurSize) {
        this.blurSize = blurSize;
        // A call made before onInit uses location 0, but the stored value is sent again from
        // onInitialized.
        setFloat(blurSizeLocation, this.blurSize);
    }

}
