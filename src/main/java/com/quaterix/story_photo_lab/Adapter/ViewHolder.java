/*
 * Holds one sticker pack row: its thumbnail, its title and two Lottie animation views whose
 * visibility StickPackAdapter switches on every bind. A tap on the row is forwarded, with its
 * adapter position, to the ItemClickListener set during binding.
 */
package com.quaterix.story_photo_lab.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.quaterix.story_photo_lab.Interface.ItemClickListener;
import com.quaterix.story_photo_lab.R;

class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    TextView textView;
    ImageView imageView;
    LottieAnimationView lottieAnimationView;
    LottieAnimationView lottieAnimationView2;

    public ViewHolder(View itemView) {
        super(itemView);
        imageView =  itemView.findViewById(R.id.ivPackThumpnail);
        textView =  itemView.findViewById(R.id.tvPackTitle);
        lottieAnimationView = itemView.findViewById(R.id.newPackAnimationView);
        lottieAnimationView2 = itemView.findViewById(R.id.newPackAnimationView2);

        itemView.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        // getAdapterPosition returns NO_POSITION (-1) while the holder has no current position.
        itemClickListener.onClick(view, getAdapterPosition());

    }
}
