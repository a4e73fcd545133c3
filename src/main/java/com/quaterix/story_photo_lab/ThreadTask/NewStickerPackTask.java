/*
 * Turns a finished sticker pack download into a new, unchecked entry appended to
 * CommonFields.currentStickPackItems, naming it by the download tag and using the downloaded file
 * itself, decoded as a bitmap, as its thumbnail.
 */
package com.quaterix.story_photo_lab.ThreadTask;

import android.graphics.BitmapFactory;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.quaterix.story_photo_lab.Adapter.StickPackAdapter;
import com.quaterix.story_photo_lab.Common.CommonFields;
import com.quaterix.story_photo_lab.Database.DatabaseModel.StickPack;

public class NewStickerPackTask implements Runnable {

    private BaseDownloadTask task;
    private StickPackAdapter adapter;

    public NewStickerPackTask(BaseDownloadTask task, StickPackAdapter adapter)
    {
        this.task = task;
        this.adapter = adapter;
    }


    @Override
    public void run() {

        StickPack stickPack = new StickPack();
        stickPack.setPackName((String) task.getTag());
        stickPack.setFileName(task.getFilename());

        String packThumbnail = task.getTargetFilePath(); // Sticker Pack Thumbnail Photo...
        // decodeFile returns null when the file cannot be decoded as an image, leaving the entry
        // without a thumbnail.
        stickPack.setThumbnail(BitmapFactory.decodeFile(packThumbnail));

        stickPack.setNewPack(true);
        stickPack.setChecked(false);

        CommonFields.currentStickPackItems.add(stickPack);



    }
}
