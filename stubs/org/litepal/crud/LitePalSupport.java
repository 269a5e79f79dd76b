/* Replacement for LitePal's LitePalSupport over SQLite: a model's save() inserts its declared fields as a row. */
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {
    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : LitePal.columns(getClass())) {
                Object v = f.get(this);
                values.put(f.getName(), v == null ? null : String.valueOf(v));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        // Always inserts a new row here, while LitePal updates a model it has already saved.
        return LitePal.db(getClass()).insert(getClass().getSimpleName(), null, values) != -1;
    }
}
