// Replacement for LitePal (not served).
package org.litepal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

public class LitePal {
    /**
     * Creates untyped tables on demand; real LitePal creates typed tables for the classes listed
     * in litepal.xml.
     */
    public static SQLiteDatabase table(Class<?> type) {
        SQLiteDatabase db = LitePalApplication.db;
        String columns = "id integer primary key";
        for (Field field : type.getDeclaredFields()) {
            columns += ", " + field.getName();
        }
        db.execSQL("create table if not exists " + type.getSimpleName() + " (" + columns + ")");
        return db;
    }

    public static <T> T findFirst(Class<T> type) {
        try (Cursor cursor = table(type).rawQuery("select * from " + type.getSimpleName() + " limit 1", null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            JsonObject row = new JsonObject();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                row.addProperty(cursor.getColumnName(i), cursor.getString(i));
            }
            return new Gson().fromJson(row, type);
        }
    }
}
