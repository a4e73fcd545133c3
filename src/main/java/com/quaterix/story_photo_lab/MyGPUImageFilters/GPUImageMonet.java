/*
 * Gives a photo a painted look by replacing each pixel with the brightest of several nearby
 * samples, then posterizing the result. The fragment shader does all the work. The class only
 * passes it, with the library's pass-through vertex shader, to GPUImageFilter, and sets no
 * uniforms, so it needs no init overrides. Taking the maximum spreads bright areas outward by up
 * to two offsets. As a result, dark details thinner than that vanish and flat color patches remain
 * after quantization.
 */
package com.quaterix.story_photo_lab.MyGPUImageFilters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Brightness is ranked with the weights in W, which favour green: pure green scores 0.7154 and
 * beats pure red at 0.2125, although both channels are 1.0. Only rgb is read and alpha is written
 * as 1.0, so any transparency in the input is lost. Offsets are in texture coordinates, so one
 * step equals one texel only along a 720-texel dimension; on a 1440-wide image the samples skip
 * every other column.
 */
public class GPUImageMonet extends GPUImageFilter {

    /**
     * Thirteen offsets within two texels are tested, not the full 5x5 patch. The offsets are a
     * fixed spread, not random, and they use 1/720 steps like the Manga filter. maxLumi starts at
     * -1 so the first sample always wins and color is always set before use. Ties keep the earlier
     * sample, so sample order decides between equally bright pixels. The final floor makes ten
     * levels per channel: 0.87 becomes 0.8, while 1.0 stays 1.0, giving eleven possible values.
     * Quantize is declared but the literal 10.0 is the value applied.
     */
    public static final String MONET_FRAGMENT_SHADER = "" +
            "" +
            "precision mediump float; \n" +
            "uniform sampler2D inputImageTexture;\n" +
            "varying vec2 textureCoordinate; \n" +
            "\n" +
            "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            "\n" +
            "void main() {\n" +
            "\n" +
            "float dx = 1./720.;\n" +
            "float dy = 1./720.;\n" +
            "\n" +
            "float tempLumi;\n" +
            "float maxLumi = -1.0;\n" +
            "float Quantize = 10.;\n" +
            "vec3 color;\n" +
            "\n" +
            "//Go through all the the random selected pixels in a 5x5 patch to find the hightest\n" +
            "\n" +
            "vec3 sample0 = texture2D(inputImageTexture, vec2(textureCoordinate.x - dx, textureCoordinate.y + dy)).rgb;\n" +
            "tempLumi = dot(sample0, W);\n" +
            "if(tempLumi > maxLumi){\n" +
            "maxLumi = tempLumi;\n" +
            "color = sample0;\n" +
            "}\n" +
            "\n" +
            "vec3 sample1 = texture2D(inputImageTexture, vec2(textureCoordinate.x - dx, textureCoordinate.y)).rgb;\n" +
            "tempLumi = dot(sample1, W);\n" +
            "if(tempLumi > maxLumi){\n" +
            "maxLumi = tempLumi;\n" +
            "color = sample1;\n" +
            "}\n" +
            "\n" +
            "vec3 sample2 = texture2D(inputImageTexture, vec2(textureCoordinate.x - dx, textureCoordinate.y - dy)).rgb;\n" +
            "tempLumi = dot(sample2, W);\n" +
            "if(tempLumi > maxLumi){\n" +
            "maxLumi = tempLumi;\n" +
            "color = sample2;\n" +
            "}\n" +
            "\n" +
            "vec3 sample4 = texture2D(inputImageTexture, vec2(textureCoordinate.x, textureCoordinate.y)).rgb;\n" +
            "tempLumi = dot(sample4, W);\n" +
            "if(tempLumi > maxLumi){\n" +
            "maxLumi = tempLumi;\n" +
            "color = sample4;\n" +
            "}\n" +
            "\n" +
            "vec3 sample6 = texture2D(inputImageTexture, vec2(textureCoordinate.x + dx, textureCoordinate.y + dy)).rgb;\n" +
            "tempLumi = dot(sample6, W);\n" +
            "if(tempLumi > maxLumi){\n" +
            "maxLumi = tempLumi;\n" +
            "color = sample6;\n" +
            "}\n" +
            "\n" +
            "vec3 sample7 = texture2D(inputImageTexture, vec2(textureCoordinate.x + dx, textureCoordinate.y)).rgb;\n" +
            "tempLumi = dot(sample7, W);\n" +
            "if(tempLumi > maxLumi){\n" +
            "maxLumi = tempLumi;\n" +
            "color = sample7;\n" +
            "}\n" +
            "\n" +
            "vec3 sample9 = texture2D(inputImageTexture, vec2(textureCoordinate.x + 2.*dx, textureCoordinate.y)).rgb;\n" +
            "tempLumi = dot(sample9, W);\n" +
            "if(tempLumi > maxLumi){\n" +
            "maxLumi = tempLumi;\n" +
            "color = sample9;\n" +
            "}\n" +
            "\n" +
            "vec3 sample10 = texture2D(inputImageTexture, vec2(textureCoordinate.x - 2.* dx, textureCoordinate.y)).rgb;\n" +
            "tempLumi = dot(sample10, W);\n" +
            "if(tempLumi > maxLumi){\n" +
            "maxLumi = tempLumi;\n" +
            "color = sample10;\n" +
            "}\n" +
            "\n" +
            "vec3 sample11 = texture2D(inputImageTexture, vec2(textureCoordinate.x, textureCoordinate.y - 2.* dy)).rgb;\n" +
            "tempLumi = dot(sample11, W);\n" +
            "if(tempLumi > maxLumi){\n" +
            "maxLumi = tempLumi;\n" +
            "color = sample11;\n" +
            "}\n" +
            "\n" +
            "vec3 sample12 = texture2D(inputImageTexture, vec2(textureCoordinate.x, textureCoordinate.y + 2.* dy)).rgb;\n" +
            "tempLumi = dot(sample12, W);\n" +
            "if(tempLumi > maxLumi){\n" +
            "maxLumi = tempLumi;\n" +
            "color = sample12;\n" +
            "}\n" +
            "\n" +
            "vec3 sample13 = texture2D(inputImageTexture, vec2(textureCoordinate.x + 2.*dx, textureCoordinate.y + 2.* dy)).rgb;\n" +
            "tempLumi = dot(sample13, W);\n" +
            "if(tempLumi > maxLumi){\n" +
            "maxLumi = tempLumi;\n" +
            "color = sample13;\n" +
            "}\n" +
            "\n" +
            "vec3 sample14 = texture2D(inputImageTexture, vec2(textureCoordinate.x - dx, textureCoordinate.y + 2.* dy)).rgb;\n" +
            "tempLumi = dot(sample14, W);\n" +
            "if(tempLumi > maxLumi){\n" +
            "maxLumi = tempLumi;\n" +
            "color = sample14;\n" +
            "}\n" +
            "\n" +
            "vec3 sample15 = texture2D(inputImageTexture, vec2(textureCoordinate.x + dx, textureCoordinate.y + 2. *dy)).rgb;\n" +
            "tempLumi = dot(sample15, W);\n" +
            "if(tempLumi > maxLumi){\n" +
            "maxLumi = tempLumi;\n" +
            "color = sample15;\n" +
            "}\n" +
            "\n" +
            "vec3 sample16 = texture2D(inputImageTexture, vec2(textureCoordinate.x- 2.*dx, textureCoordinate.y + dy)).rgb;\n" +
            "tempLumi = dot(sample16, W);\n" +
            "if(tempLumi > maxLumi){\n" +
            "maxLumi = tempLumi;\n" +
            "color = sample16;\n" +
            "}\n" +
            "\n" +
            "color = floor(color * 10.0) * 0.1;\n" +
            "\n" +
            "gl_FragColor = vec4(color, 1.0);\n" +
            "}\n" +
            "";

    /**
     * Builds the filter with fixed settings. The sample pattern, the step size and the
     * quantization are all literals in MONET_FRAGMENT_SHADER, so there is no setter, and any
     * change requires editing that string.
     */
    public GPUImageMonet() {
        // For the posterize step, a winning sample of (0.93, 0.45, 0.06) becomes (0.9, 0.4, 0.0).
        // Because floor truncates rather than rounds, each output channel is at or below the
        // chosen sample, darkening it by less than one tenth.
        super(NO_FILTER_VERTEX_SHADER, MONET_FRAGMENT_SHADER);
    }
}
