// Stand-in for Hawk 1.x's HawkBuilder: the set-up chain; build() opens the store, kept in an
// SQLite table (key, value). Encryption and logging are not done.
package com.orhanobut.hawk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * build() closes any store Hawk already holds and installs the one given to setStorage, or else a
 * new one on hawk.db, so it must run before Hawk.put or get; each key is one row, and a second put
 * replaces it.
 */
public class HawkBuilder {
    public enum EncryptionMethod { MEDIUM }

    private final Context context;
    private SqliteStorage storage;

    HawkBuilder(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SqliteStorage newSqliteStorage(Context context) {
        return new SqliteStorage(context);
    }

    public HawkBuilder setEncryptionMethod(EncryptionMethod method) {
        return this;
    }

    public HawkBuilder setStorage(SqliteStorage storage) {
        this.storage = storage;
        return this;
    }

    public HawkBuilder setLogLevel(LogLevel level) {
        return this;
    }

    public HawkBuilder build() {
        if (Hawk.storage != null) Hawk.storage.close();
        Hawk.storage = storage != null ? storage : newSqliteStorage(context);
        return this;
    }

    public static class SqliteStorage extends SQLiteOpenHelper {
        SqliteStorage(Context context) {
            super(context.getApplicationContext(), "hawk.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE hawk (key TEXT PRIMARY KEY, value TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        boolean put(String key, String value) {
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", value);
            return getWritableDatabase().insertWithOnConflict("hawk", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
        }

        String get(String key) {
            Cursor c = getReadableDatabase().query("hawk", new String[]{"value"}, "key = ?", new String[]{key}, null, null, null);
            try {
                return c.moveToFirst() ? c.getString(0) : null;
            } finally {
                c.close();
            }
        }

        boolean remove(String key) {
            getWritableDatabase().delete("hawk", "key = ?", new String[]{key});
            return true;
        }
    }
}
