/*
 * Pairs a bitmap with a boolean flag, like the other item types, but has no no-argument
 * constructor, so both values must be given at creation.
 */
package com.quaterix.story_photo_lab.model;

import android.graphics.Bitmap;

public class StickItem {

    private Bitmap thumpnail;
    private boolean isChecked;

    public StickItem(Bitmap thumpnail, boolean isChecked){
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
