/*
 * Builds the sticker pack list in CommonFields.currentStickPackItems. run inserts the own-photo
 * entry at index 0, then appends one unchecked, not-new entry per pack recorded in
 * CommonFields.stickPackDBItems, taking its thumbnail from the file of the same name in the
 * StickerPacks folder under the app's external files directory.
 */
package com.quaterix.story_photo_lab.ThreadTask;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.quaterix.story_photo_lab.Adapter.StickPackAdapter;
import com.quaterix.story_photo_lab.Common.CommonFields;
import com.quaterix.story_photo_lab.Database.DatabaseModel.StickPack;

import java.io.File;

public class StickerPackTask implements Runnable {

    private Context context;
    private StickPackAdapter adapter;

    public StickerPackTask(Context context, StickPackAdapter adapter)
    {
        this.context = context;
        this.adapter = adapter;
    }

    private final String STICKER_PACKS = "StickerPacks";

    /**
     * run iterates the result directly, so the folder must exist whenever the database lists a
     * pack.
     */
    private File[] imageFileList()
    {
        String stickerPack =  context.getExternalFilesDir(null).getPath() + "/" + STICKER_PACKS;
        File fPack = new File(stickerPack);
        return  fPack.listFiles();
    }


    @Override
    public void run() {
        // Entry 0: the own-photo sticker (see StickPackAdapter).
        CommonFields.currentStickPackItems.add(0, new StickPack(0, "Your_Photo", null));

        if(CommonFields.stickPackDBItems.size()>0)
        {
            for(StickPack stickPackItem:CommonFields.stickPackDBItems)
            {
                StickPack stickPack = new StickPack();
                stickPack.setPackName(stickPackItem.getPackName());

                // The folder is listed again for each database pack; a pack with no matching file
                // gets no thumbnail or file name set here.
                for (File file : imageFileList()) {

                    if (stickPackItem.getFileName().equals(file.getName())) { //If downloaded and DB item are same
                        String packThumbnail = file.getPath(); // Sticker Pack Thumbnail Photo...
                        stickPack.setThumbnail(BitmapFactory.decodeFile(packThumbnail));
                        stickPack.setFileName(file.getName());
                    }
                }

                stickPack.setChecked(false);
                stickPack.setNewPack(false);

                CommonFields.currentStickPackItems.add(stickPack);
            }

        }


    }
}
