/*
 * Each row is a 60 dp PuzzleView built in code with touch and border lines turned off, so it only
 * previews. refreshData replaces the layout list and the optional bitmap list and rebinds every
 * row. Binding sets the row's layout and, when bitmaps exist, gives it that same list. A tap
 * reports the layout together with the theme number stored in it.
 */
package com.quaterix.story_photo_lab.Collage;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The template list of the collage screen: each item is a small PuzzleView previewing one layout
 * (with the given bitmaps, or grey areas without them); a tap hands the layout and its theme on.
 */
public class PuzzleAdapter extends RecyclerView.Adapter<PuzzleAdapter.PuzzleViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(PuzzleLayout puzzleLayout, int theme);
    }

    /**
     * Starts empty, so getItemCount returns 0 until refreshData is called.
     */
    private List<PuzzleLayout> layouts = new ArrayList<>();
    /**
     * Null means previews are bound without pieces.
     */
    private List<Bitmap> bitmaps;
    private OnItemClickListener onItemClickListener;

    public void refreshData(List<PuzzleLayout> layouts, List<Bitmap> bitmaps) {
        this.layouts = layouts;
        this.bitmaps = bitmaps;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public PuzzleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        float density = parent.getResources().getDisplayMetrics().density;
        // Converts dp to px with rounding, e.g. density 2.75 gives 165.5 → 165 px for the size and
        // 11.5 → 11 px for the margin.
        int size = (int) (60 * density + 0.5f), margin = (int) (4 * density + 0.5f);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        PuzzleView puzzleView = new PuzzleView(parent.getContext());
        puzzleView.setLayoutParams(params);
        puzzleView.setTouchEnable(false);
        puzzleView.setNeedDrawLine(false);
        puzzleView.setLineSize(2 * density);
        return new PuzzleViewHolder(puzzleView);
    }

    @Override
    public void onBindViewHolder(@NonNull PuzzleViewHolder holder, int position) {
        final PuzzleLayout layout = layouts.get(position);
        holder.puzzleView.setPuzzleLayout(layout);
        if (bitmaps != null) {
            // Every preview receives the same list.
            holder.puzzleView.addPieces(bitmaps);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A listener must be set before any tap. The theme reported comes from the layout,
                // not from the adapter position.
                onItemClickListener.onItemClick(layout, layout.getTheme());
            }
        });
    }

    @Override
    public int getItemCount() {
        return layouts.size();
    }

    static class PuzzleViewHolder extends RecyclerView.ViewHolder {
        final PuzzleView puzzleView;

        PuzzleViewHolder(PuzzleView puzzleView) {
            super(puzzleView);
            this.puzzleView = puzzleView;
        }
    }
}
