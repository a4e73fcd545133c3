/*
 * Holds one sticker thumbnail cell of the sticker grid. A tap anywhere on the cell is forwarded,
 * with the cell's current adapter position, to the ItemClickListener that StickerAdapter sets on
 * each bind.
 */
package com.quaterix.story_photo_lab.Adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaterix.story_photo_lab.Interface.ItemClickListener;
import com.quaterix.story_photo_lab.R;

class StickViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    ItemClickListener itemClickListener;
    public ImageView imageView;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public StickViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.img_Stick);
        itemView.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        // The listener must already be set; NO_POSITION (-1) is passed while the holder has no
        // current position.
        itemClickListener.onClick(view, getAdapterPosition());

    }
}
