/*
 * Wraps DBOpenHelper for account rows: checkUserInfo queries, delete removes every row with a
 * name, and save inserts a new row. Each method opens the database and closes the helper before it
 * returns, so no connection is held between calls.
 */
package com.brivovex.sdk.union.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Reads and writes the stored accounts in the "user" table, newest first. */
public class PersonService {
    private final DBOpenHelper helper;

    public PersonService(Context context) {
        helper = new DBOpenHelper(context);
    }

    /** Rows of the table whose column equals value (every row when column is null), newest first. */
    public List<Map<String, Object>> checkUserInfo(String table, String column, String value) {
        List<Map<String, Object>> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // A null column leaves both the selection and its argument null, so every row is returned.
        Cursor c = db.query(table, null, column == null ? null : column + " = ?",
                column == null ? null : new String[]{value}, null, null, "time DESC, id DESC");
        while (c.moveToNext()) {
            Map<String, Object> row = new HashMap<>();
            for (int i = 0; i < c.getColumnCount(); i++) {
                // Every value is read as text and SQL NULL becomes "", so status and time come
                // back as strings, for example status 1 as "1".
                row.put(c.getColumnName(i), c.isNull(i) ? "" : c.getString(i));
            }
            list.add(row);
        }
        c.close();
        helper.close();
        return list;
    }

    public void delete(String name) {
        helper.getWritableDatabase().delete("user", "name = ?", new String[]{name});
        helper.close();
    }

    public void save(String name, String pass, int status, long time, String normalPass) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("pass", pass);
        values.put("status", status);
        values.put("time", time);
        values.put("normalPass", normalPass);
        // save always inserts and never updates, so saving an existing name adds a second row, and
        // checkUserInfo then returns both, newest first.
        helper.getWritableDatabase().insert("user", null, values);
        helper.close();
    }
}
