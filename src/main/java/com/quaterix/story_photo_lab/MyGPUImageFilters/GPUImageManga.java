/*
 * Turns a photo into a black-and-white comic-style image on the GPU. The fragment shader draws
 * strong local color changes as black outlines, and maps every other pixel by luminance to
 * near-black, a diagonal stripe screen, or white. The class only hands this shader, with the
 * library's pass-through vertex shader, to GPUImageFilter to compile and run. Apart from the input
 * texture the shader has no uniforms, so no setup calls are needed.
 */
package com.quaterix.story_photo_lab.MyGPUImageFilters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Non-edge pixels use the centre sample's luminance. Below 0.25 gives 20/255 gray, 0.25 up to 0.4
 * gives the stripe pattern, and 0.4 or more gives white. Alpha is written as 1.0, so the output is
 * always opaque.
 */
public class GPUImageManga extends GPUImageFilter {

    /**
     * The edge test works per channel over a 3x3 neighbourhood: one term is the row at y-dy minus
     * the row at y+dy, the other the column at x-dx minus the column at x+dx. A red step of 0.2 on
     * each of three samples gives 0.6, above 0.5, so that pixel turns black. The weights in W sum
     * to 1.0, so in StripsPattern gray is 1 - cos(...) and a stripe is light where the cosine is
     * below 0.5. The stripe period is about 0.009 of the texture (2π/700).
     */
    public static final String MANGA_FRAGMENT_SHADER = "" +
            "" +
            "precision mediump float; \n" +
            "uniform sampler2D inputImageTexture;\n" +
            "varying vec2 textureCoordinate; \n" +
            "\n" +
            "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            "\n" +
            "vec3 StripsPattern(vec2 position)\n" +
            "{\n" +
            "vec2 p = (position - 0.5) * 700.;\n" +
            "\n" +
            "float angle = 0.7;\n" +
            "vec2 direction = vec2(cos(angle), sin(angle));\n" +
            "\n" +
            "float brightness = cos(dot(p, direction)); \n" +
            "vec3 color = vec3(1.-brightness);\n" +
            "\n" +
            "\n" +
            "float gray = dot(color, W);\n" +
            "if(gray > 0.5)\n" +
            "\treturn vec3(220./255., 220./255., 220./255.);\n" +
            "else\n" +
            "\treturn vec3(120./255., 120./255., 120./255.);\n" +
            "}\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "vec3 color;\t\n" +
            "\n" +
            "//find the edge and draw\n" +
            "vec3 border;\t\n" +
            "float dx = 1./720.;\n" +
            "float dy = 1./720.;\n" +
            "vec3 sample0 = texture2D(inputImageTexture, vec2(textureCoordinate.x - dx, textureCoordinate.y + dy)).rgb;\n" +
            "vec3 sample1 = texture2D(inputImageTexture, vec2(textureCoordinate.x - dx, textureCoordinate.y)).rgb;\n" +
            "vec3 sample2 = texture2D(inputImageTexture, vec2(textureCoordinate.x - dx, textureCoordinate.y - dy)).rgb;\n" +
            "vec3 sample3 = texture2D(inputImageTexture, vec2(textureCoordinate.x, textureCoordinate.y + dy)).rgb;\n" +
            "vec3 sample4 = texture2D(inputImageTexture, vec2(textureCoordinate.x, textureCoordinate.y)).rgb;\n" +
            "vec3 sample5 = texture2D(inputImageTexture, vec2(textureCoordinate.x, textureCoordinate.y - dy)).rgb;\n" +
            "vec3 sample6 = texture2D(inputImageTexture, vec2(textureCoordinate.x + dx, textureCoordinate.y + dy)).rgb;\n" +
            "vec3 sample7 = texture2D(inputImageTexture, vec2(textureCoordinate.x + dx, textureCoordinate.y)).rgb;\n" +
            "vec3 sample8 = texture2D(inputImageTexture, vec2(textureCoordinate.x + dx, textureCoordinate.y - dy)).rgb;\n" +
            "\n" +
            "vec3 horizEdge = sample2 + sample5 + sample8 - (sample0 + sample3 + sample6);\n" +
            "vec3 vertEdge = sample0 + sample1 + sample2 - (sample6 + sample7 + sample8);\n" +
            "\n" +
            "border = sqrt((horizEdge * horizEdge) + (vertEdge * vertEdge));\n" +
            "\n" +
            "float gray = dot(sample4, W);\n" +
            "\n" +
            "if (border.r > 0.5 || border.g > 0.5 || border.b > 0.5){\n" +
            "color = vec3(0.0) ;\n" +
            "}else{\n" +
            "if(gray < 0.25)\n" +
            "color = vec3(20./255., 20./255., 20./255.);\n" +
            "else if(gray >= 0.25 && gray < 0.4)\n" +
            "color = StripsPattern(textureCoordinate);\n" +
            "else \n" +
            "color = vec3(1.);\n" +
            "}\n" +
            "\n" +
            "gl_FragColor = vec4(color, 1.0);\n" +
            "}\n" +
            "";

    /**
     * Takes no arguments because the thresholds, the 1/720 step and the stripe scale are literals
     * inside MANGA_FRAGMENT_SHADER; changing them means editing that string.
     */
    public GPUImageManga() {
        super(NO_FILTER_VERTEX_SHADER, MANGA_FRAGMENT_SHADER);
    }
}
