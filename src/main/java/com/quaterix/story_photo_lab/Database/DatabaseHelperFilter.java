/*
 * Keeps filter pack records (pack name, file name, item count) in a local SQLite table and offers
 * insert, read, count, update and delete over it. SQLiteOpenHelper calls onCreate when the
 * database file is first made and onUpgrade when DATABASE_VERSION rises. Rows are keyed by the ID
 * that insertFilterPack returns, and the other methods take that ID. Insert, read-all and delete
 * close the database after use, while the single read, the count and the update leave it open.
 */
package com.quaterix.story_photo_lab.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quaterix.story_photo_lab.Database.DatabaseModel.FilterPack;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelperFilter extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "filter_packs_db";

    public DatabaseHelperFilter(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // AUTOINCREMENT means an ID, once used, is not handed out again, even after its row is
        // deleted.
        String CREATE_FILTER_PACKS_TABLE = "CREATE TABLE TB_FILTER_PACKS("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT," + "PACK_NAME TEXT,"
                + "FILE_NAME TEXT," + "ITEM_COUNT INTEGER" + ")";
        db.execSQL(CREATE_FILTER_PACKS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table with all its rows and then rebuilds an empty one.
        db.execSQL("DROP TABLE IF EXISTS TB_FILTER_PACKS");
        onCreate(db);
    }

    public long insertFilterPack(String pack_name, String file_name, int item_count) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("PACK_NAME", pack_name);
        values.put("FILE_NAME", file_name);
        values.put("ITEM_COUNT", item_count);

        // SQLiteDatabase.insert returns the new row ID, or -1 if the insert failed.
        long id = db.insert("TB_FILTER_PACKS", null, values);
        db.close();
        return id;
    }

    public FilterPack getFilterPacks(long id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The ID is passed as a bound argument to "ID=?" rather than joined into the SQL text.
        Cursor cursor = db.query("TB_FILTER_PACKS", new String[]{"ID",
                        "PACK_NAME", "FILE_NAME",
                        "ITEM_COUNT"}, "ID=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        // Column indexes are looked up by name, so the order of the projection does not matter.
        FilterPack filterPack = new FilterPack(cursor.getInt(cursor.getColumnIndex("ID")), cursor.getString(cursor.getColumnIndex("PACK_NAME")), cursor.getString(cursor.getColumnIndex("FILE_NAME")), cursor.getInt(cursor.getColumnIndex("ITEM_COUNT")));
        cursor.close();
        return filterPack;
    }

    /**
     * A table with no rows gives an empty list. The cursor and the database are closed here.
     */
    public List<FilterPack> getAllFilterPacks() {
        List<FilterPack> filterPacks = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT * FROM TB_FILTER_PACKS";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst returns false on an empty table, which skips the loop; otherwise the
        // do-while builds one FilterPack per row.
        if (cursor.moveToFirst()) {
            do {
                FilterPack filterPack = new FilterPack();
                filterPack.setId(cursor.getInt(cursor.getColumnIndex("ID")));
                filterPack.setPackName(cursor.getString(cursor.getColumnIndex("PACK_NAME")));
                filterPack.setFileName(cursor.getString(cursor.getColumnIndex("FILE_NAME")));
                filterPack.setItemCount(cursor.getInt(cursor.getColumnIndex("ITEM_COUNT")));

                filterPacks.add(filterPack);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return filterPacks;
    }

    public int getFilterPacksCount() {
        // Counts by fetching every row and reading the cursor's row count.
        String countQuery = "SELECT  * FROM TB_FILTER_PACKS";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public int updateFilterPack(FilterPack filterPack) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("PACK_NAME", filterPack.getPackName());
        values.put("FILE_NAME", filterPack.getFileName());
        values.put("ITEM_COUNT", filterPack.getItemCount());
        // Returns the number of rows changed, which is 0 when no row has the pack's ID.
        return db.update("TB_FILTER_PACKS", values, "ID = ?",
                new String[] { String.valueOf(filterPack.getId()) });
    }

    public void deleteFilterPack(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deleting an ID that does not exist removes nothing and raises no error.
        db.delete("TB_FILTER_PACKS", "ID = ?",
                new String[] { String.valueOf(id) });
        db.close();
    }

}
