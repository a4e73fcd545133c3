/*
 * Renders a just-downloaded LUT filter pack onto the current scaled photo and merges it into the
 * shared filter state. The constructor captures the scaled image and records the pack as
 * CommonFields.currentFilterPack_name; run lists the pack folder, renders each file as an @adjust
 * lut config, places the items in CommonFields.filterItems, prepends the pack's config list to
 * CommonFields.basedFilters, and then posts adapter refreshes to the main thread.
 */
package com.quaterix.story_photo_lab.ThreadTask;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.quaterix.story_photo_lab.EditorFragment;
import com.quaterix.story_photo_lab.Common.CommonFields;
import com.quaterix.story_photo_lab.CurrentPhoto;
import com.quaterix.story_photo_lab.model.FilterItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.wysaid.common.SharedContext;
import org.wysaid.nativePort.CGEImageHandler;

public class NewFilterTask implements Runnable {

    private Context context;
    private String pack;
    private Bitmap scaledBitmap;
    /**
     * Built like a built-in group: slot 0 holds the pack name and each later slot the config of
     * one file, so the first file's config is rendered but not stored here; the list joins
     * basedFilters only after the last file, so an empty folder adds nothing.
     */
    private List<Object> filterList;

    public NewFilterTask(Context context, String pack)
    {
        this.context = context;
        this.pack = pack;
        scaledBitmap = CurrentPhoto.getScaledImage();
        CommonFields.currentFilterPack_name = pack;
        filterList = new ArrayList<>();
    }

    @Override
    public void run() {

        // The pack folder must exist, since the loop uses the listFiles result directly; files
        // come in listFiles order, which is not sorted.
        File files[] = imageFileList();
        int fileIndex = -1;

        for(File file: files)
        {
            fileIndex++;

            FilterItem filterItem = new FilterItem();
            // The display name is the text before the first underscore plus a 1-based number, so a
            // pack named Retro_pack with three files gives Retro 1, Retro 2 and Retro 3; a name
            // without an underscore makes substring throw.
            int delimiterIndex = pack.indexOf("_");
            String name = pack.substring(0,delimiterIndex);
            String type = name +" ";
            filterItem.setName(type+(fileIndex+1));

            SharedContext sharedContext = SharedContext.create();
            sharedContext.makeCurrent();
            CGEImageHandler handler = new CGEImageHandler();
            handler.initWithBitmap(scaledBitmap);

            String config = "@adjust lut " + file.getName();
            handler.setFilterWithConfig(config);

            //save the filter config name.
            if(fileIndex==0)
                filterList.add(pack);
            else
                filterList.add(config);

            filterItem.setThumpnail(handler.getResultBitmap());
            handler.release();
            sharedContext.release();
            filterItem.setGpuImageFilter(null);
            filterItem.setConfigs(config);
            filterItem.setEasyLutFilter(null);
            filterItem.setJavaCodeFilter(null);
            filterItem.setChecked(false);
            filterItem.setLastItemOfCat(fileIndex == files.length - 1);

            // Inserting at fileIndex keeps the new pack's items in file order at the head of the list.
            CommonFields.filterItems.add(fileIndex,filterItem);

            //if item index is last
            if(fileIndex == files.length - 1)
                CommonFields.basedFilters.add(0,filterList);
        }


        // Touches adapters, so it is posted to the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EditorFragment.filterAdapter.notifyDataSetChanged();
                EditorFragment.categoryFilterAdapter.notifyDataSetChanged();
            }
        });
    }

    private File[] imageFileList()
    {
        String packPath =  context.getExternalFilesDir(null).getPath() + "/" + pack;
        File fPack = new File(packPath);
        return  fPack.listFiles();
    }
}
