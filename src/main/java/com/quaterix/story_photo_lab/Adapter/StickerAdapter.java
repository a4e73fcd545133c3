/*
 * Shows the decoded stickers of one pack in the dialog grid. Tapping one closes the dialog through
 * StickPackAdapter's static field, wraps the bitmap in a DrawableSticker at half its size and adds
 * it to the editor's sticker view. The tapped item is recorded in CommonFields and in
 * column_index, so rebinding leaves only it checked.
 */
package com.quaterix.story_photo_lab.Adapter;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaterix.story_photo_lab.EditorFragment;
import com.quaterix.story_photo_lab.Common.CommonFields;
import com.quaterix.story_photo_lab.Interface.ItemClickListener;
import com.quaterix.story_photo_lab.R;
import com.quaterix.story_photo_lab.model.StickItem;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;

import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickViewHolder> {


    Context context;
    List<StickItem> items;

    public StickerAdapter(Context context, List<StickItem> items) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public StickViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.stick_item, parent, false);
        return new StickViewHolder(itemView);
    }

    /**
     * -1 means no sticker has been tapped yet, so every bind clears the checked flag.
     */
    int column_index = -1;

    @Override
    public void onBindViewHolder(@NonNull final StickViewHolder holder, final int position) {

        holder.imageView.setImageBitmap(items.get(position).getThumpnail());


        holder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int pos) {

                StickPackAdapter.bottomdialog.dismiss();
                Sticker sticker = new DrawableSticker(new BitmapDrawable(context.getResources(), items.get(pos).getThumpnail()));
                // Passing half the sticker's own size makes both scales 0.5, so a 400x200 bitmap
                // is drawn at 200x100.
                sticker.setMatrix(freshInsetMatrix(sticker, sticker.getWidth() / 2, sticker.getHeight() / 2));
                EditorFragment.stickerView.addSticker(sticker);
                // Drops the fourth, options icon that StickPackAdapter adds for a custom sticker,
                // keeping the first three.
                if (EditorFragment.stickerView.getIcons().size() == 4) {
                    EditorFragment.stickerView.getIcons().remove(3);
                }

                column_index = pos;
                CommonFields.currentStick = items.get(pos);
                items.get(pos).setChecked(true);
                notifyDataSetChanged();

            }
        });

        if (column_index != position) {
            items.get(position).setChecked(false);

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<StickItem> getItemList() {
        return items;
    }

    /**
     * Scales from the sticker's current size to width by height; the matrix holds only that scale,
     * with no translation.
     */
    public Matrix freshInsetMatrix(Sticker sticker, float width, float height) {
        float oldW = sticker.getWidth();
        float oldH = sticker.getHeight();

        float mTextSize = dp2px(32);

        float scaleX = width / oldW;
        float scaleY = height / oldH;

        Matrix mMatrix = new Matrix();
        mMatrix.postScale(scaleX, scaleY);
        return mMatrix;
    }

    private int dp2px(float dp) {
        float density = context.getResources().getDisplayMetrics().density;

        return (int) (dp * density + 0.5f);
    }
}
