/*
 * Pairs a bitmap with a boolean flag. Each is read and replaced through plain accessors, with no
 * validation.
 */
package com.quaterix.story_photo_lab.model;

import android.graphics.Bitmap;

public class BlendItem {

    private Bitmap thumpnail;
    private boolean isChecked;

    /**
     * Leaves the bitmap null and the flag false until the setters are called.
     */
    public BlendItem(){}

    public BlendItem(Bitmap thumpnail, boolean isChecked){
        this.thumpnail = thumpnail;
        this.isChecked = isChecked;
    }

    public Bitmap getThumpnail() {
        return thumpnail;
    }

    public void setThumpnail(Bitmap thumpnail) {
        this.thumpnail = thumpnail;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
