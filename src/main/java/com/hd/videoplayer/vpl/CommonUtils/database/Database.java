/*
 * Keeps the Library's items in table favourite of status.db, keyed by item id. addFavouriteStatus
 * writes a row, getAllFavouriteStatus reads every row back in rowid order into ModelVideoList
 * items holding only six of their fields, and deleteFavouriteStatus removes one id.
 */
package com.hd.videoplayer.vpl.CommonUtils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hd.videoplayer.vpl.model.ModelVideoList;

import java.util.ArrayList;

/**
 * The downloaded videos ("favourites") that the Library tab lists, one row per item id.
 */
public class Database extends SQLiteOpenHelper {
    private static final String TABLE = "favourite";
    /**
     * The order must match the cursor indices 0 to 5 read in getAllFavouriteStatus.
     */
    private static final String[] COLUMNS = {"id", "name", "imgurl", "videourl", "likes", "dislikes"};

    public Database(Context context) {
        // Version 1; onCreate builds the table the first time the database is opened.
        super(context, "status.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE favourite (id TEXT PRIMARY KEY, name TEXT, imgurl TEXT, videourl TEXT, likes TEXT, dislikes TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Downloading the same item again replaces its row.
     */
    public void addFavouriteStatus(ModelVideoList item) {
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("name", item.getName());
        values.put("imgurl", item.getImgurl());
        values.put("videourl", item.getVideourl());
        values.put("likes", item.getLike());
        values.put("dislikes", item.getDislike());
        // REPLACE deletes the old row and inserts a new one, which takes a new rowid, so a
        // re-downloaded item moves to the end of the list order.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<ModelVideoList> getAllFavouriteStatus() {
        ArrayList<ModelVideoList> list = new ArrayList<>();
        // Sorting by rowid lists items in the order they were last written.
        Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            ModelVideoList item = new ModelVideoList();
            item.setId(cursor.getString(0));
            item.setName(cursor.getString(1));
            item.setImgurl(cursor.getString(2));
            item.setVideourl(cursor.getString(3));
            item.setLike(cursor.getString(4));
            item.setDislike(cursor.getString(5));
            list.add(item);
        }
        cursor.close();
        return list;
    }

    public void deleteFavouriteStatus(String id) {
        // The id is bound as an argument; an id with no row deletes nothing.
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{id});
    }
}
