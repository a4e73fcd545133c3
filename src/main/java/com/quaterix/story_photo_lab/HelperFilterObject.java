package com.quaterix.story_photo_lab;

/**
 * A filter name paired with the number of seek bars it takes.
 */
public class HelperFilterObject {
    /**
     * Both fields are public and mutable; the constructor stores them unchecked.
     */
    public String filterName;
    public int seekbarCount;

    public HelperFilterObject(String filterName, int seekbarCount) {
        this.filterName = filterName;
        this.seekbarCount = seekbarCount;
    }
}
