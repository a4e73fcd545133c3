/*
 * Keeps sticker pack records (pack name and file name) in a local SQLite table and offers insert,
 * read, count, update and delete over it. SQLiteOpenHelper calls onCreate when the database file
 * is first made and onUpgrade when DATABASE_VERSION rises. Rows are keyed by the ID that
 * insertStickPack returns. Insert, read-all and delete close the database after use, while
 * getStick, the count and the update leave it open.
 */
package com.quaterix.story_photo_lab.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quaterix.story_photo_lab.Database.DatabaseModel.StickPack;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelperStickPack extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "sticker_packs_db";

    public DatabaseHelperStickPack(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Unlike the filter table, this one has no item count column; AUTOINCREMENT keeps deleted
        // IDs from being reused.
        String CREATE_STICK_PACKS_TABLE = "CREATE TABLE TB_STICKER_PACKS("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT," + "PACK_NAME TEXT,"
                + "FILE_NAME TEXT" + ")";
        db.execSQL(CREATE_STICK_PACKS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops every stored sticker pack and then recreates an empty table.
        db.execSQL("DROP TABLE IF EXISTS TB_STICKER_PACKS");
        onCreate(db);
    }

    public long insertStickPack(String pack_name, String file_name) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("PACK_NAME", pack_name);
        values.put("FILE_NAME", file_name);

        // The result is the new row ID, or -1 if SQLite rejected the insert.
        long id = db.insert("TB_STICKER_PACKS", null, values);
        db.close();
        return id;
    }

    public StickPack getStick(long id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The ID is passed as a bound argument to the "ID=?" clause.
        Cursor cursor = db.query("TB_STICKER_PACKS", new String[]{"ID",
                        "PACK_NAME", "FILE_NAME"}, "ID" +
                        "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        // Columns are read by name, so the StickPack gets its ID, name and file name whatever
        // order the projection uses.
        StickPack stickPack = new StickPack(cursor.getInt(cursor.getColumnIndex("ID")), cursor.getString(cursor.getColumnIndex("PACK_NAME")), cursor.getString(cursor.getColumnIndex("FILE_NAME")));
        cursor.close();
        return stickPack;
    }

    /**
     * Gives an empty list for an empty table; the cursor and the database are closed.
     */
    public List<StickPack> getAllStickPacks() {
        List<StickPack> stickPacks = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT * FROM TB_STICKER_PACKS";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // An empty table makes moveToFirst false, so the list returns empty; otherwise each row
        // becomes one StickPack.
        if (cursor.moveToFirst()) {
            do {
                StickPack stickPack = new StickPack();
                stickPack.setId(cursor.getInt(cursor.getColumnIndex("ID")));
                stickPack.setPackName(cursor.getString(cursor.getColumnIndex("PACK_NAME")));
                stickPack.setFileName(cursor.getString(cursor.getColumnIndex("FILE_NAME")));

                stickPacks.add(stickPack);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return stickPacks;
    }

    public int getStickPacksCount() {
        // Counts by loading every row and reading the cursor's row count.
        String countQuery = "SELECT  * FROM TB_STICKER_PACKS";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public int updateStickPack(StickPack stickPack) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("PACK_NAME", stickPack.getPackName());
        values.put("FILE_NAME", stickPack.getFileName());
        // Returns how many rows changed, which is 0 if no row has the pack's ID.
        return db.update("TB_STICKER_PACKS", values, "ID = ?",
                new String[] { String.valueOf(stickPack.getId()) });
    }

    public void deleteStickPack(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // A missing ID deletes nothing and raises no error.
        db.delete("TB_STICKER_PACKS", "ID = ?",
                new String[] { String.valueOf(id) });
        db.close();
    }

}
