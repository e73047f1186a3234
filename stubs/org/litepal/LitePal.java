// Stand-in for LitePal (org.litepal): keeps model objects in one SQLite table per class, a column per
// int or String field; a field "id" is the primary key, so saving a row with a known id replaces it.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class LitePal {
    private static SQLiteDatabase db;

    public static void initialize(Context context) {
        // The file is always litepal.db, where the library takes the name and version from
        // litepal.xml.
        db = context.getApplicationContext().openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
    }

    public static void saveAll(Collection<?> models) {
        for (Object model : models) {
            ContentValues values = new ContentValues();
            try {
                for (Field f : fields(model.getClass())) {
                    Object v = f.get(model);
                    values.put(f.getName(), v == null ? null : v.toString());
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            db.insertWithOnConflict(table(model.getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static class FluentQuery {
        private final String[] conditions;

        FluentQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> type) {
            List<T> list = new ArrayList<>();
            String[] args = Arrays.copyOfRange(conditions, 1, conditions.length);
            try (Cursor c = db.query(table(type), null, conditions[0], args, null, null, null)) {
                while (c.moveToNext()) {
                    T model = type.newInstance();
                    for (Field f : fields(type)) {
                        int i = c.getColumnIndex(f.getName());
                        if (c.isNull(i)) continue;
                        if (f.getType() == int.class) f.setInt(model, c.getInt(i));
                        else f.set(model, c.getString(i));
                    }
                    list.add(model);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return list;
        }
    }

    /**
     * Only instance int and String fields are stored, where the library also maps long, boolean,
     * double, Date and others.
     */
    private static List<Field> fields(Class<?> type) {
        List<Field> list = new ArrayList<>();
        for (Field f : type.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || !(f.getType() == int.class || f.getType() == String.class)) continue;
            f.setAccessible(true);
            list.add(f);
        }
        return list;
    }

    /**
     * The table is made on first use from those fields and an existing one is never altered, where
     * the library builds and upgrades tables from the classes listed in litepal.xml.
     */
    private static String table(Class<?> type) {
        String name = type.getSimpleName().toLowerCase();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
        List<Field> fields = fields(type);
        for (int i = 0; i < fields.size(); i++) {
            String col = fields.get(i).getName();
            sql.append(i > 0 ? ", " : "").append(col).append(col.equals("id") ? " INTEGER PRIMARY KEY" : "");
        }
        db.execSQL(sql.append(")").toString());
        return name;
    }
}
