package com.lorrevo.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorrevo.classes.Advertisement;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the ads list of the ad configuration service, every size in one table, in the order the
 * service listed them. The managers pass a null name: the database has its own.
 */
public class AdvertisementDBHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "lorrevo_ads.db";
    private static final String TABLE = "advertisements";

    public AdvertisementDBHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DATABASE_NAME, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (Id INTEGER PRIMARY KEY AUTOINCREMENT, TypeName TEXT, "
                + "Key1 TEXT, Key2 TEXT, ScriptDescription TEXT, Size TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** Replaces the stored ads with these, keeping their order. */
    public void replaceAllAds(List<Advertisement> ads) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE, null, null);
            for (Advertisement ad : ads) {
                ContentValues values = new ContentValues();
                values.put("TypeName", ad.getTypeName());
                values.put("Key1", ad.getKey1());
                values.put("Key2", ad.getKey2());
                values.put("ScriptDescription", ad.getScriptDescription());
                values.put("Size", ad.getSize());
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The stored ads of this size in list order, or null when there are none. */
    public Advertisement[] getAllAds(String size) {
        List<Advertisement> ads = new ArrayList<Advertisement>();
        Cursor cursor = getReadableDatabase().query(TABLE,
                new String[]{"TypeName", "Key1", "Key2", "ScriptDescription", "Size"},
                "Size = ?", new String[]{size}, null, null, "Id");
        try {
            while (cursor.moveToNext()) {
                ads.add(new Advertisement(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4)));
            }
        } finally {
            cursor.close();
        }
        return ads.isEmpty() ? null : ads.toArray(new Advertisement[0]);
    }
}
