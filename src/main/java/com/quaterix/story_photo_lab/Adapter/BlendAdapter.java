/*
 * Shows each BlendItem as a pack cell with only its thumbnail, and turns a tap into a single
 * selection. The tap unchecks every item, checks the tapped one and stores it as
 * CommonFields.currentBlend, then branches on position. Position 0 sets
 * MainActivity.isClickAddBlend and then opens a one-image gallery picker. Any other position
 * writes the thumbnail into the static EditorFragment.selectedBlendImage and shows
 * EditorFragment.llBlendTypeContainer. The screens share the choice only through these static
 * fields.
 */
package com.quaterix.story_photo_lab.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.quaterix.story_photo_lab.Common.CommonFields;
import com.quaterix.story_photo_lab.EditorFragment;
import com.quaterix.story_photo_lab.Interface.ItemClickListener;
import com.quaterix.story_photo_lab.MainActivity;
import com.quaterix.story_photo_lab.PicassoEngine;
import com.quaterix.story_photo_lab.R;
import com.quaterix.story_photo_lab.model.BlendItem;

import java.util.List;

/**
 * The blend overlays, shown as pack cells. Item 0 picks an own photo from the gallery (MainActivity
 * blends it in); any other item becomes the blend image and opens the blend-mode picker.
 */
public class BlendAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Inflates the cells and, cast to Activity, launches the gallery, so it must be an Activity
     * context.
     */
    Context context;
    /**
     * The checked flags of this list are rewritten on every tap, and position 0 is treated as the
     * own-photo entry.
     */
    List<BlendItem> items;

    public BlendAdapter(Context context, List<BlendItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.pack_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.imageView.setImageBitmap(items.get(position).getThumpnail());
        // Blend cells hide the label and the first animation, so only the thumbnail is visible.
        holder.textView.setVisibility(View.GONE);
        holder.lottieAnimationView.setVisibility(View.GONE);
        // As in the sticker packs, the second animation marks the own-photo entry.
        holder.lottieAnimationView2.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                // Clearing every flag first leaves exactly one item checked after the tap.
                for (BlendItem item : items) {
                    item.setChecked(false);
                }
                items.get(pos).setChecked(true);
                CommonFields.currentBlend = items.get(pos);
                if (pos == 0) {
                    MainActivity.isClickAddBlend = true;
                    // The picker is limited to images, a single selection and compressed output,
                    // and its result is delivered under PictureConfig.CHOOSE_REQUEST.
                    PictureSelector.create((Activity) context).openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_default_style)
                            .imageEngine(PicassoEngine.get())
                            .selectionMode(PictureConfig.SINGLE)
                            .compress(true)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                } else {
                    // EditorFragment's static fields must already be set when a cell is tapped,
                    // because they are used without a check.
                    EditorFragment.selectedBlendImage = items.get(pos).getThumpnail();
                    EditorFragment.llBlendTypeContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
