/*
 * Describes one sticker pack row: the constants name the TB_STICKER_PACKS table and its three
 * columns, and CREATE_TABLE builds that table. An instance holds one row's values plus display
 * state. Unlike the filter pack table there is no item count column, and the thumbnail, checked
 * and new-pack flags exist only on the object.
 */
package com.quaterix.story_photo_lab.Database.DatabaseModel;

import android.graphics.Bitmap;

public class StickPack {


    public static final String TABLE_NAME = "TB_STICKER_PACKS";

    public static final String COLUMN_ID = "ID";
    public static final String COLUMN_PACK_NAME = "PACK_NAME";
    public static final String COLUMN_FILE_NAME= "FILE_NAME";

    /**
     * Mirrors the AUTOINCREMENT key; it stays 0 after the no-argument constructor until setId
     * runs.
     */
    private int id;
    private String packName;
    private String fileName;
    private Bitmap thumbnail;
    private boolean isChecked;
    private boolean isNewPack;

    public StickPack() {
    }

    public StickPack(int id, String packName, String fileName) {
        this.id = id;
        this.packName = packName;
        this.fileName = fileName;
    }

    /**
     * The table name is spelled out instead of using TABLE_NAME, so both must be changed together.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + "TB_STICKER_PACKS("+
            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            COLUMN_PACK_NAME + " TEXT," +
            COLUMN_FILE_NAME + " TEXT" +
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
}
