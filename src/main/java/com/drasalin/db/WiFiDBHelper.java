/*
 * SQLite helper for one table of ssid and password text columns, created the first time the
 * database opens.
 */
package com.drasalin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Saved Wi-Fi credentials: table wifilist(ssid, password); password may be null.
 */
public class WiFiDBHelper extends SQLiteOpenHelper {

    public WiFiDBHelper(Context context) {
        // Schema version 1: onUpgrade runs only if this number is raised above the version stored
        // in wifi.db.
        super(context, "wifi.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table wifilist(ssid text, password text);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
