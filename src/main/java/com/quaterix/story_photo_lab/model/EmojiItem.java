/*
 * Pairs a drawable with a boolean flag, like the bitmap-holding item types but storing a Drawable
 * instead.
 */
package com.quaterix.story_photo_lab.model;

import android.graphics.drawable.Drawable;

public class EmojiItem {

    private Drawable thumpnail;
    private boolean isChecked;

    /**
     * Leaves the drawable null and the flag false until the setters run.
     */
    public EmojiItem(){}

    public EmojiItem(Drawable thumpnail, boolean isChecked){
        this.thumpnail = thumpnail;
        this.isChecked = isChecked;
    }

    public Drawable getThumpnail() {
        return thumpnail;
    }

    public void setThumpnail(Drawable thumpnail) {
        this.thumpnail = thumpnail;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
