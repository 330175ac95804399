// Replacement for LitePal (not served): a model class is a SQLite table, a field a column.
package org.litepal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

public class LitePal {
    public static SQLiteDatabase table(Class<?> type) {
        SQLiteDatabase db = LitePalApplication.context.openOrCreateDatabase("litepal.db", 0, null);
        String columns = "id integer primary key";
        for (Field field : type.getDeclaredFields()) {
            columns += ", " + field.getName();
        }
        db.execSQL("create table if not exists " + type.getSimpleName() + " (" + columns + ")");
        return db;
    }

    public static <T> T findFirst(Class<T> type) {
        try (Cursor cursor = table(type).query(type.getSimpleName(), null, null, null, null, null, "id", "1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getDeclaredFields()) {
                field.setAccessible(true);
                String value = cursor.getString(cursor.getColumnIndex(field.getName()));
                field.set(model, field.getType() == boolean.class ? (Object) Boolean.parseBoolean(value) : value);
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
