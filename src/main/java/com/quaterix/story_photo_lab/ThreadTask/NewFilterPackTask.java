package com.quaterix.story_photo_lab.ThreadTask;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.quaterix.story_photo_lab.Adapter.FilterPackAdapter;
import com.quaterix.story_photo_lab.Common.CommonFields;
import com.quaterix.story_photo_lab.Database.DatabaseModel.FilterPack;

public class NewFilterPackTask implements Runnable {

    private BaseDownloadTask task;
    private FilterPackAdapter adapter;

    /**
     * Builds the list entry for a pack whose download has just finished. The download tag is used
     * as the pack name.
     */
    public NewFilterPackTask(BaseDownloadTask task, FilterPackAdapter adapter)
    {
        this.task = task;
        this.adapter = adapter;
    }

    @Override
    public void run() {

        FilterPack filterPack = new FilterPack();
        filterPack.setPackName((String)task.getTag());
        filterPack.setChecked(false);
        filterPack.setNewPack(true);
        filterPack.setThumbnail(null);
        filterPack.setFileName(task.getFilename());
        // The count stays 0 because no filter files are present for this pack yet.
        filterPack.setItemCount(0);


        // Put at the front so the new pack is listed before the existing ones.
        CommonFields.currentFilterPackItems.add(0,filterPack);

    }
}
