/*
 * Decides how many adjustment sliders a GPUImage filter should get, from zero to two, by testing
 * the filter's runtime type once in the constructor against a fixed list of filter classes. The
 * result is kept in one field and read back through count(), so a caller creates one helper per
 * filter and asks it for the number. The filter itself is never stored or consulted again after
 * construction.
 */
package com.quaterix.story_photo_lab;

import com.quaterix.story_photo_lab.MyGPUImageFilters.GPUImageBeautyFilter;
import com.quaterix.story_photo_lab.MyGPUImageFilters.GPUImageMosaicBlur;
import com.quaterix.story_photo_lab.MyGPUImageFilters.GPUImageZoomBlurFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLaplacianFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceThresholdFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSphereRefractionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageThresholdEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

public class GPUImageSeekBarHelper {
    /**
     * Number of sliders for the filter given to the constructor; only the constructor writes it,
     * so it never changes afterwards.
     */
    private int seekBarCount = 0;

    /**
     * The first instanceof test that matches sets the count, so a filter that is an instance of
     * two listed classes takes the count of whichever class is tested earlier, and reordering the
     * chain can change results. A null filter matches no test and gets 0.
     */
    public GPUImageSeekBarHelper(GPUImageFilter filter) {

        // Types from the app's own MyGPUImageFilters package are tested before the library
        // filters; every matching branch assigns 1 or 2.
        if (filter instanceof GPUImageMosaicBlur) {
            seekBarCount = 1;
        } else if (filter instanceof GPUImageBeautyFilter) {
            seekBarCount = 2;
        }else if (filter instanceof GPUImageZoomBlurFilter) {
            seekBarCount = 1;
        } else if (filter instanceof GPUImageLookupFilter) {
            seekBarCount = 1;
        } else if (filter instanceof GPUImageVignetteFilter) {
            seekBarCount = 2;
        } else if (filter instanceof GPUImageSharpenFilter) {
            seekBarCount = 1;
        } else if (filter instanceof GPUImageToonFilter) {
            seekBarCount = 2;
        } else if (filter instanceof GPUImagePosterizeFilter) {
            seekBarCount = 1;
        } else if (filter instanceof GPUImageSketchFilter) {
            seekBarCount = 1;
        } else if (filter instanceof GPUImageKuwaharaFilter) {
            seekBarCount = 1;
        } else if (filter instanceof GPUImageEmbossFilter) {
            seekBarCount = 1;
        } else if (filter instanceof GPUImageCrosshatchFilter) {
            seekBarCount = 2;
        } else if (filter instanceof GPUImagePixelationFilter) {
            seekBarCount = 1;
        } else if (filter instanceof GPUImageLaplacianFilter) {
            seekBarCount = 1;
        } else if (filter instanceof GPUImageSobelEdgeDetectionFilter) {
            seekBarCount = 1;
        } else if (filter instanceof GPUImageThresholdEdgeDetectionFilter) {
            seekBarCount = 2;
        } else if (filter instanceof GPUImageLuminanceThresholdFilter) {
            seekBarCount = 1;
        } else if (filter instanceof GPUImageBilateralBlurFilter) {
            seekBarCount = 2;
        } else if (filter instanceof GPUImageGaussianBlurFilter) {
            seekBarCount = 1;
        } else if (filter instanceof GPUImageSwirlFilter) {
            seekBarCount = 2;
        } else if (filter instanceof GPUImageBulgeDistortionFilter) {
            seekBarCount = 2;
        } else if (filter instanceof GPUImageGlassSphereFilter) {
            seekBarCount = 2;
        } else if (filter instanceof GPUImageSphereRefractionFilter) {
            seekBarCount = 2;
        } else {
            seekBarCount = 0;
        }
    }

    /**
     * Returns the value fixed at construction, always 0, 1 or 2.
     */
    public int count() {
        return seekBarCount;
    }
}
