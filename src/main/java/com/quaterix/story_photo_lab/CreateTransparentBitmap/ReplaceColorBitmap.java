/*
 * Makes pixels of one exact color transparent where they touch a row's left or right edge, and
 * returns them as a new bitmap.
 */
package com.quaterix.story_photo_lab.CreateTransparentBitmap;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ReplaceColorBitmap {

    // Clears runs of the given color from the left and right edge of each row
    public static Bitmap createTransparentBitmapFromBitmap(Bitmap bitmap,int replaceThisColor)
    {
        if(bitmap != null)
        {

            int width = bitmap.getWidth(),
                    height = bitmap.getHeight();

            int[] pixels = new int[width*height];

            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

            // Each row is scanned inward from both ends and stops at the first pixel that differs,
            // so matching pixels inside the picture stay. Example: a row C C X C C becomes T T X T
            // T.
            for(int i = 0;i < height; i++) {

                for (int k = 0; k < width; k++) {
                    // The match is exact on the whole ARGB int, so a near-identical shade stops
                    // the scan.
                    if(pixels[width*i+k] == replaceThisColor)
                    {
                        pixels[width*i+k] = Color.TRANSPARENT;
                    }else {

                        break;
                    }


                }

                for (int k = width-1; k>=0; k--) {

                    if(pixels[width*i+k] == replaceThisColor)
                    {
                        pixels[width*i+k] = Color.TRANSPARENT;
                    }else {
                        break;
                    }

                }

            }

            // ARGB_4444 keeps only 4 bits per channel, so colors in the result lose precision.
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_4444);
        }
        // A null input gives null rather than an empty bitmap.
        return null;
    }
}
