/*
 * Holds the image and card views of one emoji row and passes any tap on the whole row to the
 * ItemClickListener that the adapter sets, together with the row's adapter position.
 */
package com.quaterix.story_photo_lab.Adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quaterix.story_photo_lab.Interface.ItemClickListener;
import com.quaterix.story_photo_lab.R;

class EmojiViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener
{
    public ImageView imageView;

    public CardView cardView;

    ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    public EmojiViewHolder(View itemView)
    {
        super(itemView);

        imageView = itemView.findViewById(R.id.ImgEmoji);
        cardView = itemView.findViewById(R.id.cvEmoji);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // The listener must be set before the first tap because it is called without a null check;
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while positions are being
        // recomputed, and that value is passed on as it is.
        itemClickListener.onClick(view,getAdapterPosition());
    }
}
