/*
 * Stores followed places in table area of weather_area.db, at schema version 1, keeping only the
 * code, name, lat, lng, type and cid of each row. Adds and deletes are written at once.
 * selectAreaItem then reads every row in _id order and, when notify is true, passes the list to
 * the DBCallback taken from the Context.
 */
package com.weather.spt.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The places a logged-out user follows, in a SQLite table. Each operation runs at once; when asked
 * to notify, it hands the whole list to the callback afterwards.
 */
public class OperationDB extends SQLiteOpenHelper {

    public interface DBCallback {
        void DBOperationFinish(List<Area> areas);
    }

    private static final String DB_NAME = "weather_area.db";
    private static final String TABLE = "area";

    private final DBCallback callback;

    public OperationDB(Context context) {
        super(context, DB_NAME, null, 1);
        // The Context given here must implement DBCallback, or this cast throws
        // ClassCastException.
        callback = (DBCallback) context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, area_code TEXT,"
                + " name TEXT, lat TEXT, lng TEXT, area_type INTEGER, cid INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * With notify false no query runs and nothing is reported.
     */
    public void selectAreaItem(boolean notify) {
        if (notify) {
            callback.DBOperationFinish(selectAll());
        }
    }

    public void addAreaItem(Area area, boolean notify) {
        ContentValues values = new ContentValues();
        values.put("area_code", area.getAreaCode());
        values.put("name", area.getName());
        values.put("lat", area.getLat());
        values.put("lng", area.getLng());
        values.put("area_type", area.getAreaType());
        values.put("cid", area.getCid());
        // Nothing checks for uniqueness, so adding the same area code twice stores two rows.
        // Setting, placeholder flag, province, cityNmae and district are not stored, so rows read
        // back have them null or false.
        getWritableDatabase().insert(TABLE, null, values);
        selectAreaItem(notify);
    }

    public void deleteAreaItem(String areaCode, boolean notify) {
        // Removes every row with that code, duplicates included. A code with no row deletes
        // nothing but still notifies when asked.
        getWritableDatabase().delete(TABLE, "area_code = ?", new String[]{areaCode});
        selectAreaItem(notify);
    }

    private List<Area> selectAll() {
        List<Area> areas = new ArrayList<>();
        // Ordered by _id, so the list follows insertion order. An empty table gives an empty list,
        // not null.
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                Area area = new Area();
                area.setAreaCode(cursor.getString(cursor.getColumnIndexOrThrow("area_code")));
                area.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                area.setLat(cursor.getString(cursor.getColumnIndexOrThrow("lat")));
                area.setLng(cursor.getString(cursor.getColumnIndexOrThrow("lng")));
                area.setAreaType(cursor.getInt(cursor.getColumnIndexOrThrow("area_type")));
                area.setCid(cursor.getInt(cursor.getColumnIndexOrThrow("cid")));
                areas.add(area);
            }
        } finally {
            // Closed in finally so a failing column lookup does not leave the cursor open.
            cursor.close();
        }
        return areas;
    }
}
