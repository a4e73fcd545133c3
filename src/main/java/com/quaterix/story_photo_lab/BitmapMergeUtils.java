/*
 * Merges two bitmaps into a new RGB_565 bitmap: an overlay stretched into a box on a resized
 * background, or two images placed side by side or stacked after one is scaled to match the other.
 * Every method returns null when either input is null or recycled, and none of them recycles its
 * inputs.
 */
package com.quaterix.story_photo_lab;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

public class BitmapMergeUtils {
    /**
     * 两张图片合并
     *
     * @param backgroundBitmap 背景图
     * @param bitmap           另一张图
     */
    public static Bitmap mergeBitmap(Bitmap backgroundBitmap, int width, int height, Bitmap bitmap, int left, int top, int overlayWidth, int overlayHeight) {
        if (backgroundBitmap == null || backgroundBitmap.isRecycled()
                || bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Bitmap resizeBitmap;
        // When the background already has the target size width x height, it is used as is;
        // otherwise it is scaled to that size.
        if (backgroundBitmap.getWidth() == width && backgroundBitmap.getHeight() == height) {
            resizeBitmap = backgroundBitmap;
        } else {
            float scaleWidth = (float) width / backgroundBitmap.getWidth();
            float scaleHeight = (float) height / backgroundBitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // The two axes scale on their own, so the aspect ratio can change: 1000x500 to 500x500
            // uses scales 0.5 and 1.0.
            resizeBitmap = Bitmap.createBitmap(backgroundBitmap, 0, 0, backgroundBitmap.getWidth(),
                    backgroundBitmap.getHeight(), matrix, true);
        }
        // The copy leaves the caller's background untouched even when it was used as is; RGB_565
        // keeps no alpha, so the result is opaque.
        Bitmap mergedBitmap = resizeBitmap.copy(Bitmap.Config.RGB_565, true);
        Canvas canvas = new Canvas(mergedBitmap);
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The overlay is stretched into the box at (left, top) of size overlayWidth x overlayHeight,
        // whatever its own size is.
        Rect dst = new Rect(left, top, left + overlayWidth, top + overlayHeight);
        // drawBitmap 绘图
        canvas.drawBitmap(bitmap, src, dst, null);
        return mergedBitmap;
    }

    /**
     * Joins the images left to right; isBaseMax takes the taller height as the shared height,
     * otherwise the shorter, and the other image is scaled to it keeping its aspect ratio.
     */
    public static Bitmap mergeBitmap_LR(Bitmap first, Bitmap second, boolean isBaseMax) {
        if (first == null || first.isRecycled()
                || second == null || second.isRecycled()) {
            return null;
        }

        int width = 0, height = 0;
        if (isBaseMax) {
            height = first.getHeight() > second.getHeight() ? first.getHeight() : second.getHeight();
        } else {
            height = first.getHeight() < second.getHeight() ? first.getHeight() : second.getHeight();
        }

        // The height is one of the two heights, so at most one image needs scaling and the else-if
        // covers every case. Example: first 400x300, second 200x600, isBaseMax true gives height
        // 600; first becomes (int)(600 * 1.3333334) = 800 wide, total width 1000.
        if (first.getHeight() != height) {
            float scale = 1f * first.getWidth() / first.getHeight();
            // The int cast truncates the width, and filtering is off for this scale.
            first = Bitmap.createScaledBitmap(first, (int) (height * scale), height, false);
        } else if (second.getHeight() != height) {
            float scale = 1f * second.getWidth() / second.getHeight();
            second = Bitmap.createScaledBitmap(second, (int) (height * scale), height, false);
        }

        width = first.getWidth() + second.getWidth();

        Bitmap bitmap
                = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);

        Rect firstRect, secondRect, bounds;
        firstRect = new Rect(0, 0, first.getWidth(), first.getHeight());
        secondRect = new Rect(0, 0, second.getWidth(), second.getHeight());
        // The second image fills x from the first image's width to the total width, at its own
        // size since both now share the height.
        bounds = new Rect(first.getWidth(), 0, width, height);

        // Using firstRect as both source and target draws the first image unscaled at the origin.
        canvas.drawBitmap(first, firstRect, firstRect, null);
        canvas.drawBitmap(second, secondRect, bounds, null);

        return bitmap;
    }

    /**
     * Same scheme as mergeBitmap_LR turned on its side: the widths are matched and the images
     * stacked top to bottom.
     */
    public static Bitmap mergeBitmap_TB(Bitmap first, Bitmap second, boolean isBaseMax) {
        if (first == null || first.isRecycled()
                || second == null || second.isRecycled()) {
            return null;
        }

        int width = 0, height = 0;
        if (isBaseMax) {
            width = first.getWidth() > second.getWidth() ? first.getWidth() : second.getWidth();
        } else {
            width = first.getWidth() < second.getWidth() ? first.getWidth() : second.getWidth();
        }

        // Example: first 300x600, second 600x200, isBaseMax false gives width 300; second becomes
        // 300 x (int)(300 * 0.33333334) = 300x100, total height 700.
        if (first.getWidth() != width) {
            float scale = 1f * first.getHeight() / first.getWidth();
            first = Bitmap.createScaledBitmap(first, width, (int) (width * scale), false);
        } else if (second.getWidth() != width) {
            float scale = 1f * second.getHeight() / second.getWidth();
            second = Bitmap.createScaledBitmap(second, width, (int) (width * scale), false);
        }

        height = first.getHeight() + second.getHeight();

        Bitmap bitmap
                = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);

        Rect firstRect, secondRect, bounds;
        firstRect = new Rect(0, 0, first.getWidth(), first.getHeight());
        secondRect = new Rect(0, 0, second.getWidth(), second.getHeight());
        // The second image fills the band from y equal to the first image's height down to the
        // total height.
        bounds = new Rect(0, first.getHeight(), width, height);

        canvas.drawBitmap(first, firstRect, firstRect, null);
        canvas.drawBitmap(second, secondRect, bounds, null);

        return bitmap;
    }
}
