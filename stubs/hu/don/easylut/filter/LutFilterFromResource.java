// Stand-in for the LUT filter library (hu.don.easylut): a colour lookup table image from a drawable
// resource (n*n tiles of n*n pixels, e.g. 512x512 for n = 64, or one n*n by n strip) applied to
// every pixel: blue picks the tile, red the column and green the row in it.
package hu.don.easylut.filter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class LutFilterFromResource {
    private final Resources resources;
    private final int lutResId;
    private int[] lut;
    private int lutWidth, size, tilesPerRow;

    public LutFilterFromResource(Resources resources, int lutResId) {
        this.resources = resources;
        this.lutResId = lutResId;
    }

    public Bitmap apply(Bitmap src) {
        if (lut == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            Bitmap table = BitmapFactory.decodeResource(resources, lutResId, options);
            lutWidth = table.getWidth();
            int h = table.getHeight();
            int[] pixels = new int[lutWidth * h];
            table.getPixels(pixels, 0, lutWidth, 0, 0, lutWidth, h);
            size = (int) Math.round(Math.cbrt((double) lutWidth * h));
            tilesPerRow = lutWidth / size;
            lut = pixels;
        }
        int w = src.getWidth(), h = src.getHeight();
        int[] p = new int[w * h];
        src.getPixels(p, 0, w, 0, 0, w, h);
        for (int i = 0; i < p.length; i++) {
            int c = p[i], m = size - 1;
            int r = (c >> 16 & 255) * m / 255, g = (c >> 8 & 255) * m / 255, b = (c & 255) * m / 255;
            int x = b % tilesPerRow * size + r, y = b / tilesPerRow * size + g;
            p[i] = c & 0xFF000000 | lut[y * lutWidth + x] & 0xFFFFFF;
        }
        return Bitmap.createBitmap(p, w, h, Bitmap.Config.ARGB_8888);
    }
}
