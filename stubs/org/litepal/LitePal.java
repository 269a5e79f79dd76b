/* Replacement for LitePal over SQLite: one database file, a TEXT-column table per model class, queries with SQL parameters. */
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {
    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<Class<?>> tables = new HashSet<>();

    public static synchronized void initialize(Context ctx) {
        context = ctx.getApplicationContext();
        database = null;
        tables.clear();
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return db(modelClass).delete(modelClass.getSimpleName(), conditions.length == 0 ? null : conditions[0], args(conditions));
    }

    public static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field f : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    public static synchronized SQLiteDatabase db(Class<?> modelClass) {
        if (database == null) {
            // The file name is fixed at litepal.db here, while LitePal takes it from litepal.xml.
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        if (tables.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + modelClass.getSimpleName() + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(modelClass)) {
                sql.append(", ").append(f.getName()).append(" TEXT");
            }
            database.execSQL(sql.append(")").toString());
        }
        return database;
    }

    private static String[] args(String[] conditions) {
        return conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    public static class FluentQuery {
        private final String[] conditions;
        private String orderBy;

        FluentQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public FluentQuery order(String column) {
            orderBy = column;
            return this;
        }

        public <T> List<T> find(Class<T> modelClass) {
            List<T> list = new ArrayList<>();
            List<Field> fields = columns(modelClass);
            try (Cursor c = db(modelClass).query(modelClass.getSimpleName(), null,
                    conditions.length == 0 ? null : conditions[0], args(conditions), null, null, orderBy)) {
                while (c.moveToNext()) {
                    T row = modelClass.newInstance();
                    for (Field f : fields) {
                        // Every column is read back as a string, so a model field of another type
                        // fails here with IllegalArgumentException, while LitePal converts to the
                        // field's type.
                        f.set(row, c.getString(c.getColumnIndexOrThrow(f.getName())));
                    }
                    list.add(row);
                }
            } catch (InstantiationException | IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            return list;
        }
    }
}
