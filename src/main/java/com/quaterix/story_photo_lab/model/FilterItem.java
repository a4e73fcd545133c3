/*
 * Bundles three filter objects from different libraries (a GPUImage filter, an EasyLUT resource
 * filter and an IImageFilter) with a name, a bitmap, two boolean flags and a configuration string.
 * There is no constructor, so every field starts null or false and is filled through setters.
 * Nothing here requires that exactly one filter kind is set, so readers must check which filter
 * getter returns non-null.
 */
package com.quaterix.story_photo_lab.model;

import android.graphics.Bitmap;

import com.quaterix.story_photo_lab.JavaFilters.IImageFilter;

import hu.don.easylut.filter.LutFilterFromResource;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class FilterItem {

    private GPUImageFilter gpuImageFilter;
    private LutFilterFromResource easyLutFilter;
    private IImageFilter javaCodeFilter;
    private String name;
    private boolean isChecked;
    private Bitmap thumpnail;
    /**
     * This flag is kept apart from isChecked. It starts false and changes only through
     * setLastItemOfCat.
     */
    private boolean isLastItemOfCat;
    /**
     * Free-form string stored as given; this class never parses it.
     */
    private String configs;

    // get & set methods
    public GPUImageFilter getGpuImageFilter() {
        return gpuImageFilter;
    }
    public void setGpuImageFilter(GPUImageFilter gpuImageFilter) {
        this.gpuImageFilter = gpuImageFilter;
    }
    public String getConfigs() {
        return configs;
    }
    public void setConfigs(String configs) {
        this.configs = configs;
    }
    public LutFilterFromResource getEasyLutFilter() {
        return easyLutFilter;
    }
    public void setEasyLutFilter(LutFilterFromResource easyLutFilter) {
        this.easyLutFilter = easyLutFilter;
    }
    public Bitmap getThumpnail() {
        return thumpnail;
    }
    public void setThumpnail(Bitmap thumpnail) {
        this.thumpnail = thumpnail;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public boolean isChecked() {
        return isChecked;
    }
    public void setChecked(boolean checked) {
        isChecked = checked;
    }
    public IImageFilter getJavaCodeFilter() {
        return javaCodeFilter;
    }
    public void setJavaCodeFilter(IImageFilter javaCodeFilter) {
        this.javaCodeFilter = javaCodeFilter;
    }
    public boolean isLastItemOfCat() {
        return isLastItemOfCat;
    }
    public void setLastItemOfCat(boolean lastItemOfCat) {
        isLastItemOfCat = lastItemOfCat;
    }
}
