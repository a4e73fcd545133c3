/*
 * Shows one button per filter pack from CommonFields.currentFilterPackItems, each labelled with
 * the pack name up to its first underscore, with a badge on new packs and a highlight on the
 * checked pack. A tap unchecks every pack and checks the tapped one. For a new pack it starts a
 * DownloadFileManager; for any other pack it scrolls the separate filter list to that pack's first
 * filter. It then records the pack in CommonFields.currentFilterPack and rebinds all buttons.
 */
package com.quaterix.story_photo_lab.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaterix.story_photo_lab.Common.CommonFields;
import com.quaterix.story_photo_lab.Database.DownloadFileManager;
import com.quaterix.story_photo_lab.Interface.ItemClickListener;
import com.quaterix.story_photo_lab.R;

public class FilterPackAdapter extends RecyclerView.Adapter<FilterPackViewHolder>
{
    int column_index = -1;

    Context context;

    /**
     * The filter list that is scrolled on a tap, not the list this adapter fills.
     */
    RecyclerView recyclerView;

    public FilterPackAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public FilterPackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.category_button,parent,false);

        return new FilterPackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterPackViewHolder holder, int position)
    {
        // Each pack name must contain '_'; without one, indexOf returns -1 and substring(0,-1)
        // throws StringIndexOutOfBoundsException. A name such as "Retro_2" is shown as "Retro".
        int delimiterIndex = CommonFields.currentFilterPackItems.get(position).getPackName().indexOf('_');

        String tempPackName = CommonFields.currentFilterPackItems.get(position).getPackName().substring(0,delimiterIndex);

        holder.textView.setText(tempPackName);

        if(CommonFields.currentFilterPackItems.get(position).isNewPack() == true)
            holder.imageBadgeView.visibleBadge(true);
        else
            holder.imageBadgeView.visibleBadge(false);

        if(CommonFields.currentFilterPackItems.get(position).isChecked() == true)
        {
            holder.textView.setTextColor(Color.parseColor("#FFCC1A"));
            holder.cardView.setCardBackgroundColor(Color.parseColor("#4A6491"));
        }
        else
        {
            holder.textView.setTextColor(Color.parseColor("#FFFFFF"));
            holder.cardView.setCardBackgroundColor(Color.parseColor("#223040"));
        }

        holder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int clickIndex)
            {
                // Every flag is cleared first, so after the tap exactly one pack is checked.
                for(int i=0;i<getItemCount();i++)
                    CommonFields.currentFilterPackItems.get(i).setChecked(false);

                CommonFields.currentFilterPackItems.get(clickIndex).setChecked(true);


                if(CommonFields.currentFilterPackItems.get(clickIndex).isNewPack())
                {
                    if(CommonFields.currentFilterPackItems.get(clickIndex).getPackName() != null)
                    {
                        String packName = CommonFields.currentFilterPackItems.get(clickIndex).getPackName();
                        // A new pack only starts the download with its name and index; the filter
                        // list is not scrolled.
                        new DownloadFileManager(context,packName,clickIndex);
                    }
                }
                else
                {
                    int sumOfItemCounter = 0;

                    // The scroll happens only while the filter list shows a FilterAdapter, and its
                    // layout manager must be a LinearLayoutManager for the cast to work.
                    if(recyclerView.getAdapter() instanceof FilterAdapter && CommonFields.currentFilterPackItems.get(clickIndex).isNewPack() == false)
                    {
                        for (int i = 0; i < CommonFields.currentFilterPackItems.size(); i++) {
                            if (clickIndex == i) {
                                for (int k = 0; k < i; k++) {
                                    // The target position is the sum of the item counts of all
                                    // earlier packs. For example, with counts 5, 8 and 4, a tap on
                                    // index 2 gives 13, so filter 13 is scrolled to the top with
                                    // offset 0.
                                    sumOfItemCounter += CommonFields.currentFilterPackItems.get(k).getItemCount();
                                }
                                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(sumOfItemCounter, 0);
                            }
                        }
                    }
                }

                column_index = clickIndex;
                CommonFields.currentFilterPack = CommonFields.currentFilterPackItems.get(clickIndex);
                // Rebinding every button makes the highlight follow the checked flags just set.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return CommonFields.currentFilterPackItems.size();
    }
}
