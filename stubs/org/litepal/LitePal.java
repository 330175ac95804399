// Small replacement for LitePal (not served): each model class is a SQLite table, a column a field.
package org.litepal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class LitePal {
    public static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    public static SQLiteDatabase table(Class<?> type) {
        SQLiteDatabase db = LitePalApplication.context.openOrCreateDatabase("litepal.db", 0, null);
        StringBuilder columns = new StringBuilder("id integer primary key");
        for (Field field : fields(type)) {
            columns.append(", ").append(field.getName());
        }
        db.execSQL("create table if not exists " + type.getSimpleName() + " (" + columns + ")");
        return db;
    }

    public static <T> T findFirst(Class<T> type) {
        try (Cursor cursor = table(type).rawQuery("select * from " + type.getSimpleName() + " order by id limit 1", null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = type.getDeclaredConstructor().newInstance();
            for (Field field : fields(type)) {
                String value = cursor.getString(cursor.getColumnIndex(field.getName()));
                field.set(model, field.getType() == boolean.class ? (Object) Boolean.parseBoolean(value) : value);
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
