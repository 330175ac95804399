// Replacement for LitePal (not served): a model saved as a row.
package org.litepal.crud;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.litepal.LitePal;

import java.util.Map;

public class LitePalSupport {
    public boolean save() {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, JsonElement> field : new Gson().toJsonTree(this).getAsJsonObject().entrySet()) {
            values.put(field.getKey(), field.getValue().getAsString());
        }
        return LitePal.table(getClass()).insert(getClass().getSimpleName(), null, values) != -1;
    }
}
