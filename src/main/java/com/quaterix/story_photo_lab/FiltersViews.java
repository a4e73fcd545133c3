/*
 * Keeps one static table of 28 filter entries, each a name paired with an integer of 0, 1 or 2,
 * plus an Activity given to the constructor.
 */
package com.quaterix.story_photo_lab;

import android.app.Activity;

public class FiltersViews {


    /**
     * Public and static, so every caller shares this single array; an entry's position is its
     * index, so reordering changes which filter an index names.
     */
    public static HelperFilterObject[] filterHelperArray = {
            new HelperFilterObject("Pop", 0),
            new HelperFilterObject("VanGogh", 0),
            new HelperFilterObject("MosaicBlur", 1),
            new HelperFilterObject("Manga", 0),
            new HelperFilterObject("Monet", 0),
            new HelperFilterObject("Beautiy", 2),
            new HelperFilterObject("Zoom", 1),
            new HelperFilterObject("Lookup", 1),
            new HelperFilterObject("Vignette", 2),
            new HelperFilterObject("Sharpen", 1),
            new HelperFilterObject("Toon", 2),
            new HelperFilterObject("Posterize", 1),
            new HelperFilterObject("Sketch", 1),
            new HelperFilterObject("Kuwahara", 1),
            new HelperFilterObject("Emboss", 1),
            new HelperFilterObject("Crosshatch", 2),
            new HelperFilterObject("Pixelation", 1),
            new HelperFilterObject("Laplacian", 1),
            new HelperFilterObject("SobelEdge", 1),
            new HelperFilterObject("ThresholdEdge", 2),
            new HelperFilterObject("Luminance", 1),
            new HelperFilterObject("Colorspace", 1),
            new HelperFilterObject("BilateralBlur", 2),
            new HelperFilterObject("GaussianBlur", 1),
            new HelperFilterObject("Swirl", 2),
            new HelperFilterObject("Bulge", 2),
            new HelperFilterObject("GlassSphere", 2),
            new HelperFilterObject("Sphere", 2)};

    Activity activity;

    /**
     * The Activity is only stored in a package-private field.
     */
    public FiltersViews(final Activity activity) {
        this.activity = activity;
    }
}
