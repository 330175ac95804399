// Replacement for LitePal (not served).
package org.litepal.crud;

import android.content.ContentValues;

import com.google.gson.Gson;

import org.litepal.LitePal;

public class LitePalSupport {
    /**
     * Writes every field as text; LitePal types columns.
     */
    public boolean save() {
        ContentValues values = new ContentValues();
        new Gson().toJsonTree(this).getAsJsonObject().entrySet().forEach(field -> values.put(field.getKey(), field.getValue().getAsString()));
        return LitePal.table(getClass()).insert(getClass().getSimpleName(), null, values) != -1;
    }
}
