package com.rallavik.staff.utils.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file of string values.
 */
public class ShareStorage {
    private final SharedPreferences sp;

    public ShareStorage(Context context, String prefsName) {
        sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Never null: "" when the key is absent.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, String value) {
        if (value == null) {
            sp.edit().remove(key).apply();
        } else {
            sp.edit().putString(key, value).apply();
        }
    }
}
