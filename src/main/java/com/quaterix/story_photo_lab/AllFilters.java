/*
 * The constructor fills allBasedFilters once, in the order of the group calls: Picas, Polish,
 * Gleam, Sense, Tatty, Dist. Each group call wraps its arguments in a new list headed by a String
 * label, so filters start at index 1 of every inner list. Elements have mixed types, so a consumer
 * has to check the type of each one. The Activity is passed only to the Polish filters. The warm
 * lookup table is generated in code.
 */
package com.quaterix.story_photo_lab;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import com.quaterix.story_photo_lab.JavaFilters.ColorMatrixFilter;
import com.quaterix.story_photo_lab.JavaFilters.NoiseFilter;
import com.quaterix.story_photo_lab.MyGPUImageFilters.GPUImageBeautyFilter;
import com.quaterix.story_photo_lab.MyGPUImageFilters.GPUImageManga;
import com.quaterix.story_photo_lab.MyGPUImageFilters.GPUImageMonet;
import com.quaterix.story_photo_lab.MyGPUImageFilters.GPUImageMosaicBlur;
import com.quaterix.story_photo_lab.MyGPUImageFilters.GPUImageZoomBlurFilter;
import com.quaterix.story_photo_lab.MyGPUImageFilters.InstaFilters.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCGAColorspaceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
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

/**
 * The built-in filter groups, one per EnumFilterType. Each group is a list whose first element is
 * the group name ("Picas_pack": the label shown is the text before the underscore), followed by
 * its filters: GPUImageFilters, CGE config strings or Java IImageFilters. Parameters are the
 * ones FilterAdjuster gives a one-way bar at 100.
 */
public class AllFilters {

    /**
     * The outer index follows the group calls below, and inner index 0 is the label, not a filter.
     */
    public List<List<Object>> allBasedFilters = new ArrayList<>();

    public AllFilters(Activity activity) {
        // Normalised coordinates for the image centre, shared by the vignette and the four
        // distortion filters.
        PointF center = new PointF(0.5f, 0.5f);
        // Intensity 1 applies the table fully, the same value FilterAdjuster gives this filter at
        // bar 100 (100 / 100).
        GPUImageLookupFilter lookup = new GPUImageLookupFilter(1f);
        lookup.setBitmap(warmLookupTable());

        // Each argument equals FilterAdjuster's value at 100. For example, the toon threshold is
        // 0.6 - 100 × 0.004 = 0.2 with 2 + 100 × 0.08 = 10 levels. Crosshatch gets 0.01 + 100 ×
        // 0.0002 = 0.03, Kuwahara 1 + 100 / 50 = 3, and posterize 2 + 100 × 8 / 100 = 10.
        group(EnumFilterType.Picas, new GPUImageManga(), new GPUImageMonet(), new GPUImageToonFilter(0.2f, 10f),
                new GPUImageSketchFilter(), new GPUImageKuwaharaFilter(3), new GPUImageCrosshatchFilter(0.03f, 0.003f),
                new GPUImageEmbossFilter(1f), new GPUImagePosterizeFilter(10), new GPUImageCGAColorspaceFilter(),
                new GPUImageLaplacianFilter(), new GPUImageSobelEdgeDetectionFilter(),
                new GPUImageThresholdEdgeDetectionFilter(), new GPUImageLuminanceThresholdFilter(0.5f));
        group(EnumFilterType.Polish, new IFNormalFilter(activity), new IF1977Filter(activity), new IFAmaroFilter(activity),
                new IFBrannanFilter(activity), new IFEarlybirdFilter(activity), new IFHefeFilter(activity),
                new IFHudsonFilter(activity), new IFInkwellFilter(activity), new IFLomofiFilter(activity),
                new IFLordKelvinFilter(activity), new IFNashvilleFilter(activity), new IFRiseFilter(activity),
                new IFSierraFilter(activity), new IFSutroFilter(activity), new IFToasterFilter(activity),
                new IFValenciaFilter(activity), new IFWaldenFilter(activity), new IFXproIIFilter(activity));
        // Gleam entries are CGE config strings rather than filter objects.
        group(EnumFilterType.Gleam, "@adjust brightness 0.1 @adjust contrast 1.25",
                "@adjust saturation 1.5 @adjust contrast 1.1", "@adjust saturation 0.5 @adjust brightness 0.08",
                "@adjust exposure 0.5 @adjust contrast 0.9", "@adjust exposure -0.4 @adjust contrast 1.3",
                "@adjust saturation 0 @adjust contrast 1.4");
        // These arguments are also bar-100 values: sharpen 100 / 50 = 2 and bilateral 1 + 100 ×
        // 0.07 = 8. The vignette runs from 100 × 0.003 = 0.3 to 0.3 + 100 × 0.0045 = 0.75.
        group(EnumFilterType.Sense, new GPUImageBeautyFilter(), new GPUImageSharpenFilter(2f),
                new GPUImageGaussianBlurFilter(1f), new GPUImageBilateralBlurFilter(8f), new GPUImageZoomBlurFilter(),
                new GPUImageVignetteFilter(center, new float[]{0f, 0f, 0f}, 0.3f, 0.75f), lookup);
        // Java colour-matrix and noise filters sit in the same list as GPUImage filters.
        group(EnumFilterType.Tatty, new ColorMatrixFilter(ColorMatrixFilter.GREY), new ColorMatrixFilter(ColorMatrixFilter.SEPIA),
                new ColorMatrixFilter(ColorMatrixFilter.FADED), new ColorMatrixFilter(ColorMatrixFilter.INVERT),
                new NoiseFilter(40), new GPUImageMosaicBlur(),
                new GPUImagePixelationFilter() {
                    // Set once the uniform exists; the default of 1 pixel would change nothing.
                    @Override
                    public void onInitialized() {
                        super.onInitialized();
                        // 12 is FilterAdjuster's pixel size at 100: 1 + 100 × 0.11.
                        setPixel(12f);
                    }
                });
        // The swirl gets radius 0.5 and angle 2 (100 / 200 and 100 / 50), and the bulge gets
        // radius 0.5 and scale 100 / 100 - 0.5 = 0.5. Both spheres get radius 0.5 and refractive
        // index 100 × 0.0071 = 0.71.
        group(EnumFilterType.Dist, new GPUImageSwirlFilter(0.5f, 2f, center), new GPUImageBulgeDistortionFilter(0.5f, 0.5f, center),
                new GPUImageGlassSphereFilter(center, 0.5f, 0.71f), new GPUImageSphereRefractionFilter(center, 0.5f, 0.71f));
    }

    /**
     * The label comes from the enum constant's name, so renaming a constant changes the text
     * shown.
     */
    private void group(EnumFilterType type, Object... filters) {
        List<Object> group = new ArrayList<>();
        group.add(type.name() + "_pack");
        group.addAll(Arrays.asList(filters));
        allBasedFilters.add(group);
    }

    /**
     * A 512x512 lookup table (8x8 tiles of 64x64, blue picks the tile, red and green the pixel
     * in it) that warms the photo: more red, less blue.
     */
    private static Bitmap warmLookupTable() {
        int[] pixels = new int[512 * 512];
        for (int i = 0; i < pixels.length; i++) {
            // Example: i = 600 gives x = 88 and y = 1, hence red 24, green 1 and blue tile 0 × 8 +
            // 1 = 1, and the pixel becomes rgb(112, 4, 3).
            int x = i % 512, y = i / 512;
            int red = x % 64, green = y % 64, blue = y / 64 * 8 + x / 64;
            // Red is raised by 16 and clamped (63 would give 268, stored as 255). Blue is 7/2 of
            // the tile index with integer division, so it tops out at 220 where a neutral 4× scale
            // would reach 252.
            pixels[i] = Color.rgb(Math.min(255, red * 4 + 16), green * 4, blue * 7 / 2);
        }
        // ARGB_8888 keeps 8 bits for each channel of the table.
        return Bitmap.createBitmap(pixels, 512, 512, Bitmap.Config.ARGB_8888);
    }
}
