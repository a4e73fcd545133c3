package com.quaterix.story_photo_lab;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared static state holding the edit history bitmaps and the current image.
 */
public class CurrentPhoto {
    public static List<Bitmap> BitmapList = new ArrayList<Bitmap>();
    public static Bitmap currentImage;
    public static Bitmap scaledImage;

    public CurrentPhoto() {

        setScaledImage();
    }

    public static void setBitmapToList(Bitmap bitmap) {
        // With six entries and the index on the last, the oldest is dropped so the new one can be
        // added. Otherwise entries are added while there are fewer than seven.
        if (BitmapList.size() == 6 && EditorFragment.picListState == BitmapList.size() - 1) {
            BitmapList.remove(0);
            BitmapList.add(bitmap);
        } else if (BitmapList.size() < 7) {
            BitmapList.add(bitmap);
        }
    }

    public static Bitmap getScaledImage() {
        return scaledImage;
    }

    //resmi küçült.
    public static void setScaledImage() {
        // Throws if picListState is not a valid index into BitmapList.
        scaledImage = BitmapUtil.getScaledDownBitmap(BitmapList.get(EditorFragment.picListState), 320);
    }

}
