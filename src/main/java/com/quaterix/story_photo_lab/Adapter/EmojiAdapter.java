/*
 * Shows EmojiItems in emoji_item cells whose card colour marks the checked one. A tap unchecks
 * every item and checks the tapped one. It then stores that item as CommonFields.currentEmoji and
 * its drawable as CommonFields.selectedEmoji. Finally it rebinds the whole list so the highlight
 * moves.
 */
package com.quaterix.story_photo_lab.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaterix.story_photo_lab.Common.CommonFields;
import com.quaterix.story_photo_lab.Interface.ItemClickListener;
import com.quaterix.story_photo_lab.R;
import com.quaterix.story_photo_lab.model.EmojiItem;

import java.util.List;

/**
 * The emoji grid: a tap checks that emoji (and unchecks the others) and makes it the selected
 * emoji in CommonFields.
 */
public class EmojiAdapter extends RecyclerView.Adapter<EmojiViewHolder> {

    Context context;
    List<EmojiItem> items;

    public EmojiAdapter(Context context, List<EmojiItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public EmojiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EmojiViewHolder(LayoutInflater.from(context).inflate(R.layout.emoji_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EmojiViewHolder holder, int position) {
        holder.imageView.setImageDrawable(items.get(position).getThumpnail());
        // Checked cells get the lighter colour and the others the dark one. The colour is set on
        // every bind, so a recycled cell never keeps an old highlight.
        holder.cardView.setCardBackgroundColor(Color.parseColor(items.get(position).isChecked() ? "#4A6491" : "#223040"));
        holder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                for (EmojiItem item : items) {
                    item.setChecked(false);
                }
                items.get(pos).setChecked(true);
                CommonFields.currentEmoji = items.get(pos);
                CommonFields.selectedEmoji = items.get(pos).getThumpnail();
                // A full rebind repaints both the old and the new checked cell, since the old
                // position is not tracked.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
