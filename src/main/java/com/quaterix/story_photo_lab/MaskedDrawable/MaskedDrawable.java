/*
 * Abstract drawable that takes a mask bitmap and a picture bitmap through setters, with a factory
 * interface for making instances. How the two are combined is left to subclasses.
 */
package com.quaterix.story_photo_lab.MaskedDrawable;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public abstract class MaskedDrawable extends Drawable
{
    public abstract void setMaskBitmap(Bitmap bitmap);
    public abstract void setPictureBitmap(Bitmap bitmap);

    public static interface MaskedDrawableFactory
    {
        public MaskedDrawable createMaskedDrawable();
    }
}
