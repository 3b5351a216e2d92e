// Stand-in for Hawk 1.x: a persistent key -> value store. Each value is kept as its class name
// and its Gson text, so it comes back with its own type; put(key, null) removes the key.
package com.orhanobut.hawk;

import android.content.Context;

import com.google.gson.Gson;

public final class Hawk {
    private static final Gson GSON = new Gson();
    static HawkBuilder.SqliteStorage storage;

    public static HawkBuilder init(Context context) {
        return new HawkBuilder(context);
    }

    public static <T> boolean put(String key, T value) {
        if (value == null) return remove(key);
        return storage.put(key, value.getClass().getName() + ":" + GSON.toJson(value));
    }

    public static <T> T get(String key) {
        return get(key, null);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        String stored = storage.get(key);
        if (stored == null) return defaultValue;
        int i = stored.indexOf(':');
        try {
            return (T) GSON.fromJson(stored.substring(i + 1), Class.forName(stored.substring(0, i)));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static boolean remove(String key) {
        return storage.remove(key);
    }
}
