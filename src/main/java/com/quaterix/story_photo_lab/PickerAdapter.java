/*
 * Builds each cell's TextView in code and binds the mode name by position. Holds the RecyclerView
 * the cells live in so a tap can scroll it. The names list is read as given, so a change to it
 * shows only after the adapter is notified.
 */
package com.quaterix.story_photo_lab;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The blend-mode picker: one TextView per mode name. A tap scrolls that name to the centre of
 * the picker, whose scroll-stop listener then applies it.
 */
public class PickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<String> names;
    private RecyclerView recyclerView;

    public PickerAdapter(Context context, List<String> names, RecyclerView recyclerView) {
        this.context = context;
        this.names = names;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // 12 dp across and 6 dp down; at density 3 this is 36 px and 18 px.
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad / 2, pad, pad / 2);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(16);
        // Cells fill the picker's height, and the width follows the name's length.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The distance is the cell centre minus the list centre. A cell at left 300 px,
                // 100 px wide, in a 1000 px list gives 350 − 500 = −150, which scrolls 150 px left
                // so the cell is centred.
                recyclerView.smoothScrollBy(v.getLeft() + v.getWidth() / 2 - recyclerView.getWidth() / 2, 0);
            }
        });
        // ViewHolder is abstract, so an empty anonymous subclass wraps the TextView.
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(names.get(position));
    }

    @Override
    public int getItemCount() {
        return names.size();
    }
}
