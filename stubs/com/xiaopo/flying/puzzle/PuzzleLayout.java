// Stand-in for the puzzle library (com.xiaopo.flying.puzzle): a layout is a list of convex areas,
// each a polygon in unit coordinates (0..1 across and down the view), plus the theme it was made as.
package com.xiaopo.flying.puzzle;

import java.util.ArrayList;
import java.util.List;

public class PuzzleLayout {
    private final List<float[]> areas = new ArrayList<>();
    private final int theme;

    public PuzzleLayout(int theme) {
        this.theme = theme;
    }

    /** Adds an area given as x0, y0, x1, y1, ... around its outline. */
    public void addArea(float... xy) {
        areas.add(xy);
    }

    public float[] getArea(int index) {
        return areas.get(index);
    }

    public int getAreaCount() {
        return areas.size();
    }

    public int getTheme() {
        return theme;
    }
}
