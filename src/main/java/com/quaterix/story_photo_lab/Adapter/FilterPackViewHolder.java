/*
 * Holds the text, badge and card views of one filter pack button and passes taps on the whole item
 * view to the ItemClickListener with the item's adapter position.
 */
package com.quaterix.story_photo_lab.Adapter;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quaterix.story_photo_lab.Interface.ItemClickListener;
import com.quaterix.story_photo_lab.R;

import ru.nikartm.support.ImageBadgeView;

class FilterPackViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener
{
    public TextView textView;

    public ImageBadgeView imageBadgeView;

    public CardView cardView;

    ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public FilterPackViewHolder(View itemView)
    {
        super(itemView);

        textView = itemView.findViewById(R.id.tvCategory);
        cardView = itemView.findViewById(R.id.cvCategory);
        imageBadgeView = itemView.findViewById(R.id.categoryBadge);

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // FilterPackAdapter sets the listener on each bind; a tap before any listener is set would
        // hit a null listener, and NO_POSITION (-1) is passed on unchanged if positions are being
        // recomputed.
        itemClickListener.onClick(view,getAdapterPosition());
    }
}
