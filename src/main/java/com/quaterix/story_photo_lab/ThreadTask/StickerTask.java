/*
 * Loads every file in the named pack folder under the app's external files directory as a bitmap
 * and appends each to the caller's list as an unselected StickItem, in listFiles order.
 */
package com.quaterix.story_photo_lab.ThreadTask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quaterix.story_photo_lab.Adapter.StickerAdapter;
import com.quaterix.story_photo_lab.model.StickItem;

import java.io.File;
import java.util.List;

public class StickerTask implements Runnable {

    private Context context;
    private List<StickItem> items;
    private StickerAdapter adapter;
    private String packName;

    public StickerTask(Context context, String packName, List<StickItem> items, StickerAdapter adapter)
    {
        this.context = context;
        this.items  =items;
        this.adapter = adapter;
        this.packName = packName;
    }


    @Override
    public void run() {


        String mainRoot = context.getExternalFilesDir(null).getPath() +"/" + packName;
        File folder = new File(mainRoot);
        File files[] = folder.listFiles();

        // A missing or unreadable folder gives no stickers. Files that are not images are added
        // with a null bitmap.
        if (files == null) return;
        for (File file : files)
        {
            // Decoding runs on whatever thread runs this task, and each file becomes exactly one
            // item.
            Bitmap b = BitmapFactory.decodeFile(file.getPath());

            StickItem stickItem = new StickItem(b, false);
            items.add(stickItem);

        }

    }

}
