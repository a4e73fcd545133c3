/*
 * Builds the filter pack list in CommonFields.currentFilterPackItems: first one entry per pack
 * recorded in the database, then one per built-in group in CommonFields.basedFilters, and finally
 * marks the entry at index 0 as checked. Entries carry only a name and an item count; thumbnail
 * and file name are left null.
 */
package com.quaterix.story_photo_lab.ThreadTask;

import com.quaterix.story_photo_lab.Adapter.FilterPackAdapter;
import com.quaterix.story_photo_lab.Common.CommonFields;
import com.quaterix.story_photo_lab.Database.DatabaseModel.FilterPack;

import java.util.List;

public class FilterPackTask implements Runnable {

    private FilterPackAdapter adapter;

    public FilterPackTask(FilterPackAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void run() {

        //You have DB items.
        if(CommonFields.filterPackDBItems.size()>0)
        {
            for(FilterPack filterPack:CommonFields.filterPackDBItems)
            {
                FilterPack listEntry = new FilterPack();
                listEntry.setPackName(filterPack.getPackName());
                listEntry.setChecked(false);
                listEntry.setNewPack(false);
                listEntry.setThumbnail(null);
                listEntry.setFileName(null);
                listEntry.setItemCount(filterPack.getItemCount());

                CommonFields.currentFilterPackItems.add(listEntry);
            }
        }

            // A group's item count excludes its name, so a group holding a name and three filters
            // gives 3.
            for(List<Object> filterAry: CommonFields.basedFilters)
            {
                FilterPack filterPack = new FilterPack();
                filterPack.setPackName((String) filterAry.get(0));
                filterPack.setChecked(false);
                filterPack.setNewPack(false);
                filterPack.setThumbnail(null);
                filterPack.setFileName(null);
                filterPack.setItemCount(filterAry.size()-1); //first element is the pack name

                CommonFields.currentFilterPackItems.add(filterPack);
            }

        // At least one entry must exist by now, otherwise get(0) throws IndexOutOfBoundsException;
        // entries already in the list before this run change which one gets checked.
        CommonFields.currentFilterPackItems.get(0).setChecked(true);
    }

}
