/*
 * Pairs a string with a boolean flag, both mutable. The only constructor requires both values up
 * front.
 */
package com.quaterix.story_photo_lab.model;

public class BlendTypeItem {

    private String blendType;
    private boolean isChecked;

    /**
     * Stores the string reference as given, null included, with no check.
     */
    public BlendTypeItem(String blendType, boolean isChecked){
        this.blendType = blendType;
        this.isChecked = isChecked;
    }

    public String getBlendType() {
        return blendType;
    }

    public void setBlendType(String blendType) {
        this.blendType = blendType;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
