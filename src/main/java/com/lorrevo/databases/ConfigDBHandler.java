/*
 * Keeps at most one configuration row, always with Id 1, so each save overwrites the one before
 * and a read returns that single row or null. Rebuilding the table on a version change drops it,
 * and reads answer null until the next save.
 */
package com.lorrevo.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorrevo.classes.MPConfigurations;

/**
 * Keeps the configuration that the stored ads came with (one row). The managers pass a null
 * name: the database has its own.
 */
public class ConfigDBHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "lorrevo_config.db";
    private static final String TABLE = "configuration";

    public ConfigDBHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The name argument is ignored, so every instance opens the same DATABASE_NAME file.
        super(context, DATABASE_NAME, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (Id INTEGER PRIMARY KEY, ConfigurationVersion INTEGER, "
                + "AdsModuleVersion INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The stored row is discarded on any version change, so getConfiguration answers null
        // until saveConfiguration runs again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void saveConfiguration(MPConfigurations configuration) {
        ContentValues values = new ContentValues();
        // The fixed Id 1 with CONFLICT_REPLACE below turns each save into an overwrite: two saves
        // leave one row holding the second one's versions.
        values.put("Id", 1);
        values.put("ConfigurationVersion", configuration.getConfigurationVersion());
        values.put("AdsModuleVersion", configuration.getAdsModuleVersion());
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The stored configuration, or null when none is stored yet. */
    public MPConfigurations getConfiguration() {
        Cursor cursor = getReadableDatabase().query(TABLE,
                new String[]{"ConfigurationVersion", "AdsModuleVersion"}, null, null, null, null, null);
        try {
            // An empty table makes moveToFirst false, which gives null; with only Id 1 ever
            // written, the first row is the only one.
            return cursor.moveToFirst() ? new MPConfigurations(cursor.getInt(0), cursor.getInt(1)) : null;
        } finally {
            cursor.close();
        }
    }
}
