package com.quaterix.story_photo_lab.Collage;

import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The collage layouts. For each piece count (2..9) the themes are every way of sharing the pieces
 * over at most three rows of one to three areas, each also turned into columns; type 0 cuts the
 * areas with slanted lines (SlantPuzzleLayout), any other type with straight ones.
 */
public class PuzzleUtils {
    private static final float SLANT = 0.08f;

    public static PuzzleLayout getPuzzleLayout(int type, int pieceCount, int themeId) {
        // themeId indexes the list built for that type and piece count; an index outside it throws
        // IndexOutOfBoundsException.
        return getLayouts(type, pieceCount).get(themeId);
    }

    public static List<PuzzleLayout> getAllPuzzleLayouts() {
        List<PuzzleLayout> layouts = new ArrayList<>();
        // For each count the straight layouts come before the slanted ones.
        for (int count = 2; count <= 9; count++) {
            layouts.addAll(getLayouts(1, count));
            layouts.addAll(getLayouts(0, count));
        }
        return layouts;
    }

    private static List<PuzzleLayout> getLayouts(int type, int pieceCount) {
        List<int[]> splits = new ArrayList<>();
        // Splits that need more than three rows are dropped. Four pieces give [1,1,2], [1,2,1],
        // [1,3], [2,1,1], [2,2], [3,1]; nine give only [3,3,3].
        split(pieceCount, new int[0], splits);
        List<PuzzleLayout> layouts = new ArrayList<>();
        for (int[] rows : splits) {
            // The theme is the layout's position in this list, which is what getPuzzleLayout
            // indexes by.
            layouts.add(build(type, rows, false, layouts.size()));
            // rows of equal size turned are another entry of the list already
            int[] even = new int[rows.length];
            Arrays.fill(even, rows[0]);
            if (!Arrays.equals(rows, even)) {
                layouts.add(build(type, rows, true, layouts.size()));
            }
        }
        return layouts;
    }

    private static void split(int count, int[] rows, List<int[]> out) {
        if (count == 0) {
            out.add(rows);
            return;
        }
        // At most three rows and at most three areas per row.
        for (int n = 1; rows.length < 3 && n <= Math.min(3, count); n++) {
            int[] next = Arrays.copyOf(rows, rows.length + 1);
            next[rows.length] = n;
            split(count - n, next, out);
        }
    }

    private static PuzzleLayout build(int type, int[] rows, boolean turn, int theme) {
        PuzzleLayout layout = type == 0 ? new SlantPuzzleLayout(theme) : new PuzzleLayout(theme);
        float tilt = type == 0 ? SLANT : 0;
        for (int r = 0; r < rows.length; r++) {
            float[] top = line(r, rows.length, tilt), bottom = line(r + 1, rows.length, tilt);
            for (int c = 0; c < rows[r]; c++) {
                float[] left = line(c, rows[r], tilt), right = line(c + 1, rows[r], tilt);
                // Corners as x,y pairs: top-left, top-right, bottom-right, bottom-left. Each y is
                // read off the row line at that corner's x.
                float[] area = {left[0], at(top, left[0]), right[0], at(top, right[0]),
                        right[1], at(bottom, right[1]), left[1], at(bottom, left[1])};
                // Swapping x and y mirrors the area over the diagonal, turning rows into columns.
                for (int k = 0; turn && k < area.length; k += 2) {
                    float x = area[k];
                    area[k] = area[k + 1];
                    area[k + 1] = x;
                }
                layout.addArea(area);
            }
        }
        return layout;
    }

    /** Cut line i of n across the unit square: its position at the start and at the end, inner lines tilted. */
    private static float[] line(int i, int n, float tilt) {
        // Outer edges stay straight so the areas fill the square, and inner lines alternate their
        // tilt. For example, line(1, 2, 0.08) gives {0.42, 0.58}.
        float pos = (float) i / n, d = i == 0 || i == n ? 0 : i % 2 == 0 ? tilt : -tilt;
        return new float[]{pos - d, pos + d};
    }

    private static float at(float[] line, float t) {
        return line[0] + (line[1] - line[0]) * t;
    }
}
