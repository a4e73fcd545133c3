/*
 * Describes one filter pack row: the constants name the TB_FILTER_PACKS table and its four
 * columns, and CREATE_TABLE builds that table. An instance holds one row's values plus display
 * state. Only the id, pack name, file name and item count map to columns; the thumbnail, checked
 * and new-pack flags exist only on the object.
 */
package com.quaterix.story_photo_lab.Database.DatabaseModel;

import android.graphics.Bitmap;

public class FilterPack {

    public static final String TABLE_NAME = "TB_FILTER_PACKS";

    public static final String COLUMN_ID = "ID";
    public static final String COLUMN_PACK_NAME = "PACK_NAME";
    public static final String COLUMN_FILE_NAME= "FILE_NAME";
    public static final String COLUMN_ITEM_COUNT= "ITEM_COUNT";

    /**
     * Mirrors the AUTOINCREMENT primary key; it stays 0 on an object built with the no-argument
     * constructor until setId runs.
     */
    private int id;
    private String packName;
    private String fileName;
    private Bitmap thumbnail;
    private boolean isChecked;
    private boolean isNewPack;
    /**
     * Number of filter files in the pack, matching the INTEGER ITEM_COUNT column.
     */
    private int itemCount;

    public FilterPack() {
    }

    public FilterPack(int id, String packName, String fileName, int itemCount) {
        this.id = id;
        this.packName = packName;
        this.fileName = fileName;
        this.itemCount = itemCount;
    }

    /**
     * The table name is written out here instead of using TABLE_NAME, so a change to one must be
     * repeated in the other or the two names diverge.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + "TB_FILTER_PACKS("+
            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            COLUMN_PACK_NAME + " TEXT," +
            COLUMN_FILE_NAME + " TEXT," +
            COLUMN_ITEM_COUNT + " INTEGER" +
            ")";

    public int getId() {
        return id;
    }
    public String getPackName() {
        return packName;
    }
    public void setPackName(String packName) {
        this.packName = packName;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getFileName() {
        return fileName;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    public Bitmap getThumbnail() {
        return thumbnail;
    }
    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }
    public boolean isChecked() {
        return isChecked;
    }
    public void setChecked(boolean checked) {
        isChecked = checked;
    }
    public boolean isNewPack() {
        return isNewPack;
    }
    public void setNewPack(boolean newPack) {
        isNewPack = newPack;
    }
    public int getItemCount() {
        return itemCount;
    }
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }
}
