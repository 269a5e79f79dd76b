/*
 * Names the SQLite file "yw_union.db" at schema version 1; SQLiteOpenHelper calls onCreate the
 * first time the file is opened.
 */
package com.brivovex.sdk.union.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The union SDK's local database: the "user" table of accounts used on this device. */
public class DBOpenHelper extends SQLiteOpenHelper {
    public DBOpenHelper(Context context) {
        super(context, "yw_union.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // One row per saved account; id autoincrements, and PersonService sorts on time, then on
        // id.
        db.execSQL("CREATE TABLE IF NOT EXISTS user (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, pass TEXT,"
                + " status INTEGER, time INTEGER, normalPass TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
