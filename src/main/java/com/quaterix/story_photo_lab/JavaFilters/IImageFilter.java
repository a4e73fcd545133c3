package com.quaterix.story_photo_lab.JavaFilters;

/**
 * A filter written in plain Java: it changes the pixel buffer of the image and returns it.
 */
public interface IImageFilter {
    /**
     * The filters here edit colorArray in place and return the same Image.
     */
    Image process(Image image);
}
