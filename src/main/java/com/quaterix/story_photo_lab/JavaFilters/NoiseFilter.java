package com.quaterix.story_photo_lab.JavaFilters;

import java.util.Random;

/**
 * Film grain: adds the same random offset in -amount..amount to the three channels of each pixel.
 * The seed is fixed, so the grain is the same on every run.
 */
public class NoiseFilter implements IImageFilter {

    private final int amount;

    public NoiseFilter(int amount) {
        this.amount = amount;
    }

    @Override
    public Image process(Image image) {
        // Seeded anew on each call, so equal inputs always get equal grain.
        Random random = new Random(7);
        int[] px = image.colorArray;
        for (int i = 0; i < px.length; i++) {
            // amount 20 gives -20..20. amount must not be negative, or nextInt throws.
            int c = px[i], n = random.nextInt(2 * amount + 1) - amount;
            px[i] = (c & 0xff000000) | clamp(((c >> 16) & 0xff) + n) << 16 | clamp(((c >> 8) & 0xff) + n) << 8 | clamp((c & 0xff) + n);
        }
        return image;
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }
}
