/*
 * Owns the city.db SQLite database of cities. On the first open, onCreate creates an untyped city
 * table and fills it from the city.csv asset, one row per line. getObscureData then runs a
 * substring LIKE search on the name column and turns each row into a CityInfo. The application
 * Context is kept in a static field so later instances can be built without one.
 */
package com.ralrorix.weather.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralrorix.weather.bean.CityInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class DBHelper extends SQLiteOpenHelper {
    private static Context context;

    public DBHelper(Context context) {
        super(DBHelper.context = context.getApplicationContext(), "city.db", null, 1);
    }

    /**
     * Reuses the saved static context, so the one-argument constructor must have run earlier in
     * the process; before that, context is null and the call throws.
     */
    public DBHelper() {
        this(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table city (code, name, province, district)");
        // split with limit -1 keeps trailing empty fields, so a line such as "a,b,c," still gives
        // four values, the last one empty, for the four placeholders.
        try (Scanner scanner = new Scanner(context.getAssets().open("city.csv"), "UTF-8")) {
            while (scanner.hasNextLine()) {
                db.execSQL("insert into city values (?, ?, ?, ?)", scanner.nextLine().split(",", -1));
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public List<CityInfo> getObscureData(String name) {
        List<CityInfo> list = new ArrayList<>();
        // The name is wrapped in % on both sides, so "广州" matches any name that contains it; any %
        // or _ the user types also acts as a wildcard.
        try (Cursor cursor = getReadableDatabase().rawQuery("select * from city where name like ?", new String[]{"%" + name + "%"})) {
            while (cursor.moveToNext()) {
                // Column indexes follow the create order: code, name, province, district.
                list.add(new CityInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
        }
        return list;
    }
}
