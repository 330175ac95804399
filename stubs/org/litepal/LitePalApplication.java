// Replacement for LitePal (not served).
package org.litepal;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

/**
 * On creation, this stub opens or creates a private litepal.db and keeps it in a static field,
 * unlike LitePal's class, which only stores the application context.
 */
public class LitePalApplication extends Application {
    static SQLiteDatabase db;

    @Override
    public void onCreate() {
        super.onCreate();
        db = openOrCreateDatabase("litepal.db", MODE_PRIVATE, null);
    }
}
