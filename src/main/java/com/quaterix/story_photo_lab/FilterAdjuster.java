/*
 * Wraps one GPUImageFilter and, on each call, writes parameters for the first type in the
 * instanceof chain the filter matches. A filter matching no branch is left unchanged. adjust and
 * adjust2 both lead to adjust3, so there is one mapping per filter type. Each call writes absolute
 * values computed from the bar positions, never increments, so repeating a call with the same
 * numbers changes nothing further. When adding a branch, a subclass has to be tested before any
 * listed parent type, or it takes the parent's branch.
 */
package com.quaterix.story_photo_lab;

import com.quaterix.story_photo_lab.MyGPUImageFilters.GPUImageBeautyFilter;
import com.quaterix.story_photo_lab.MyGPUImageFilters.GPUImageMosaicBlur;
import com.quaterix.story_photo_lab.MyGPUImageFilters.GPUImageZoomBlurFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3TextureSamplingFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLaplacianFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceThresholdFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSolarizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSphereRefractionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageThresholdEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVibranceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Maps seek bar values onto the parameters of a filter. Two-way bars (the adjust tools that
 * use them) give -100..100 with 0 leaving the photo unchanged; one-way bars give 0..100 and
 * start at 100, which maps to the value the filter list builds the filter with (see AllFilters).
 * A filter with fewer parameters than values ignores the rest; adjust uses its value for every
 * parameter, adjust2 its second value for the third one.
 */
public class FilterAdjuster {

    /**
     * The only state: every call writes into this filter.
     */
    private final GPUImageFilter filter;

    /**
     * The filter is kept by reference, so the values set here act on the instance the caller
     * passed in.
     */
    public FilterAdjuster(GPUImageFilter filter) {
        this.filter = filter;
    }

    /**
     * For single-bar use, two-parameter filters get the same value twice. For example, swirl at
     * 100 gets angle 2 and radius 0.5.
     */
    public void adjust(int value) {
        adjust3(value, value, value);
    }

    public void adjust2(int value, int value2) {
        // Example: adjust2(20, 60) on the haze filter gives distance 0.06 and slope 0.18.
        adjust3(value, value2, value2);
    }

    /**
     * Two-way bars: brightness spans -0.5..0.5, contrast and saturation 0..2, and exposure -2..2.
     * Levels and gamma use 2^(v/100), so 100 doubles and -100 halves. Hue 100 is 180 degrees, and
     * white balance runs from 3000 to 7000 K. At one-way bar 0: mosaic blur size 135, posterize 2
     * levels, Kuwahara radius 1, pixel size 1. Integer division truncates, so posterize at 37
     * gives 2 + 296 / 100 = 4 levels and Kuwahara at 49 stays at 1.
     */
    public void adjust3(int v, int v2, int v3) {
        // Adjust tools
        if (filter instanceof GPUImageBrightnessFilter) {
            ((GPUImageBrightnessFilter) filter).setBrightness(v / 200f);
        } else if (filter instanceof GPUImageContrastFilter) {
            ((GPUImageContrastFilter) filter).setContrast(1 + v / 100f);
        } else if (filter instanceof GPUImageHighlightShadowFilter) {
            ((GPUImageHighlightShadowFilter) filter).setShadows(1 - v / 100f);
            ((GPUImageHighlightShadowFilter) filter).setHighlights(v2 / 100f);
        } else if (filter instanceof GPUImageLevelsFilter) {
            ((GPUImageLevelsFilter) filter).setMin(0f, (float) Math.pow(2, v / 100.0), 1f);
        } else if (filter instanceof GPUImageRGBFilter) {
            ((GPUImageRGBFilter) filter).setRed(v / 100f);
            ((GPUImageRGBFilter) filter).setGreen(v2 / 100f);
            ((GPUImageRGBFilter) filter).setBlue(v3 / 100f);
        } else if (filter instanceof GPUImageHueFilter) {
            ((GPUImageHueFilter) filter).setHue(v * 1.8f);
        } else if (filter instanceof GPUImageWhiteBalanceFilter) {
            ((GPUImageWhiteBalanceFilter) filter).setTemperature(5000 + v * 20);
            ((GPUImageWhiteBalanceFilter) filter).setTint(v2);
        } else if (filter instanceof GPUImageGammaFilter) {
            ((GPUImageGammaFilter) filter).setGamma((float) Math.pow(2, v / 100.0));
        } else if (filter instanceof GPUImageSaturationFilter) {
            ((GPUImageSaturationFilter) filter).setSaturation(1 + v / 100f);
        } else if (filter instanceof GPUImageVibranceFilter) {
            ((GPUImageVibranceFilter) filter).setVibrance(v / 100f);
        } else if (filter instanceof GPUImageExposureFilter) {
            ((GPUImageExposureFilter) filter).setExposure(v / 50f);
        } else if (filter instanceof GPUImageHazeFilter) {
            ((GPUImageHazeFilter) filter).setDistance(v * 0.003f);
            ((GPUImageHazeFilter) filter).setSlope(v2 * 0.003f);
        } else if (filter instanceof GPUImageSolarizeFilter) {
            ((GPUImageSolarizeFilter) filter).setThreshold(v / 100f);

            // Filter list (one-way bars)
        } else if (filter instanceof GPUImageMosaicBlur) {
            ((GPUImageMosaicBlur) filter).setBlurSize(135 - v);
        } else if (filter instanceof GPUImageBeautyFilter) {
            ((GPUImageBeautyFilter) filter).setSmoothing(v / 100f);
            ((GPUImageBeautyFilter) filter).setBrightness(v2 * 0.003f);
        } else if (filter instanceof GPUImageZoomBlurFilter) {
            ((GPUImageZoomBlurFilter) filter).setBlurSize(v / 100f);
        } else if (filter instanceof GPUImageLookupFilter) {
            ((GPUImageLookupFilter) filter).setIntensity(v / 100f);
        } else if (filter instanceof GPUImageVignetteFilter) {
            ((GPUImageVignetteFilter) filter).setVignetteStart(v * 0.003f);
            ((GPUImageVignetteFilter) filter).setVignetteEnd(0.3f + v2 * 0.0045f);
        } else if (filter instanceof GPUImageSharpenFilter) {
            ((GPUImageSharpenFilter) filter).setSharpness(v / 50f);
        } else if (filter instanceof GPUImageToonFilter) {
            ((GPUImageToonFilter) filter).setThreshold(0.6f - v * 0.004f);
            ((GPUImageToonFilter) filter).setQuantizationLevels(2 + v2 * 0.08f);
        } else if (filter instanceof GPUImagePosterizeFilter) {
            ((GPUImagePosterizeFilter) filter).setColorLevels(2 + v * 8 / 100);
        } else if (filter instanceof GPUImageSketchFilter) {
            ((GPUImage3x3TextureSamplingFilter) ((GPUImageSketchFilter) filter).getFilters().get(1)).setLineSize(lineSize(v));
        } else if (filter instanceof GPUImageKuwaharaFilter) {
            ((GPUImageKuwaharaFilter) filter).setRadius(1 + v / 50);
        } else if (filter instanceof GPUImageEmbossFilter) {
            ((GPUImageEmbossFilter) filter).setIntensity(v / 100f);
        } else if (filter instanceof GPUImageCrosshatchFilter) {
            ((GPUImageCrosshatchFilter) filter).setCrossHatchSpacing(0.01f + v * 0.0002f);
            ((GPUImageCrosshatchFilter) filter).setLineWidth(0.001f + v2 * 0.00002f);
        } else if (filter instanceof GPUImagePixelationFilter) {
            ((GPUImagePixelationFilter) filter).setPixel(1 + v * 0.11f);
        } else if (filter instanceof GPUImageLaplacianFilter) {
            ((GPUImageLaplacianFilter) filter).setLineSize(lineSize(v));
        } else if (filter instanceof GPUImageSobelEdgeDetectionFilter) {
            ((GPUImageSobelEdgeDetectionFilter) filter).setLineSize(lineSize(v));
        } else if (filter instanceof GPUImageThresholdEdgeDetectionFilter) {
            ((GPUImageThresholdEdgeDetectionFilter) filter).setLineSize(lineSize(v));
            ((GPUImageThresholdEdgeDetectionFilter) filter).setThreshold(v2 * 0.009f);
        } else if (filter instanceof GPUImageLuminanceThresholdFilter) {
            ((GPUImageLuminanceThresholdFilter) filter).setThreshold(0.2f + v * 0.003f);
        } else if (filter instanceof GPUImageBilateralBlurFilter) {
            ((GPUImageBilateralBlurFilter) filter).setDistanceNormalizationFactor(1 + v * 0.07f);
        } else if (filter instanceof GPUImageGaussianBlurFilter) {
            ((GPUImageGaussianBlurFilter) filter).setBlurSize(v / 100f);
        } else if (filter instanceof GPUImageSwirlFilter) {
            ((GPUImageSwirlFilter) filter).setAngle(v / 50f);
            ((GPUImageSwirlFilter) filter).setRadius(v2 / 200f);
        } else if (filter instanceof GPUImageBulgeDistortionFilter) {
            ((GPUImageBulgeDistortionFilter) filter).setScale(v / 100f - 0.5f);
            ((GPUImageBulgeDistortionFilter) filter).setRadius(v2 / 200f);
        } else if (filter instanceof GPUImageGlassSphereFilter) {
            ((GPUImageGlassSphereFilter) filter).setRadius(v / 200f);
            ((GPUImageGlassSphereFilter) filter).setRefractiveIndex(v2 * 0.0071f);
        } else if (filter instanceof GPUImageSphereRefractionFilter) {
            ((GPUImageSphereRefractionFilter) filter).setRadius(v / 200f);
            ((GPUImageSphereRefractionFilter) filter).setRefractiveIndex(v2 * 0.0071f);
        }
    }

    // Edge line width in texels: 0.2 at 0, 1 (the filters' default) at 100.
    private static float lineSize(int v) {
        // Example: bar 50 gives 0.2 + 50 × 0.008 = 0.6. This width is shared by the sketch,
        // Laplacian, Sobel and threshold-edge branches.
        return 0.2f + v * 0.008f;
    }
}
