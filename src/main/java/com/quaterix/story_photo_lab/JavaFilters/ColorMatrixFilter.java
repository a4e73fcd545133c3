package com.quaterix.story_photo_lab.JavaFilters;

/**
 * Maps every pixel through a 3x4 colour matrix: one row (red, green, blue factors and an offset
 * in 0..255 units) per output channel. Alpha is kept.
 */
public class ColorMatrixFilter implements IImageFilter {

    public static final float[] GREY = {0.299f, 0.587f, 0.114f, 0, 0.299f, 0.587f, 0.114f, 0, 0.299f, 0.587f, 0.114f, 0};
    public static final float[] SEPIA = {0.393f, 0.769f, 0.189f, 0, 0.349f, 0.686f, 0.168f, 0, 0.272f, 0.534f, 0.131f, 0};
    public static final float[] INVERT = {-1, 0, 0, 255, 0, -1, 0, 255, 0, 0, -1, 255};
    public static final float[] FADED = {0.85f, 0, 0, 40, 0, 0.8f, 0, 35, 0, 0, 0.7f, 30};

    private final float[] matrix;

    /**
     * The array is kept as given, not copied.
     */
    public ColorMatrixFilter(float[] matrix) {
        this.matrix = matrix;
    }

    @Override
    public Image process(Image image) {
        int[] px = image.colorArray;
        for (int i = 0; i < px.length; i++) {
            int c = px[i], r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            // Rows start at 0, 4 and 8; the top alpha byte is carried over unchanged.
            px[i] = (c & 0xff000000) | channel(r, g, b, 0) << 16 | channel(r, g, b, 4) << 8 | channel(r, g, b, 8);
        }
        return image;
    }

    private int channel(int r, int g, int b, int row) {
        // Rounded and clamped to 0..255. With INVERT, a red of 200 gives -200 + 255 = 55.
        return Math.max(0, Math.min(255, Math.round(matrix[row] * r + matrix[row + 1] * g + matrix[row + 2] * b + matrix[row + 3])));
    }
}
