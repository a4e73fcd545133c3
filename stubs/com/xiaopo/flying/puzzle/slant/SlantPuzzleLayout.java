// Stand-in for the puzzle library (com.xiaopo.flying.puzzle): a layout whose areas are cut by slanted lines.
package com.xiaopo.flying.puzzle.slant;

import com.xiaopo.flying.puzzle.PuzzleLayout;

public class SlantPuzzleLayout extends PuzzleLayout {
    public SlantPuzzleLayout(int theme) {
        super(theme);
    }
}
