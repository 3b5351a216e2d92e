// Stand-in for PersistentCookieJar's SharedPrefsCookiePersistor: the SharedPreferences cookie
// file, sharing its code with the OkGo stand-in's SPCookieStore.
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;

import com.lzy.okgo.cookie.store.SPCookieStore;

public class SharedPrefsCookiePersistor extends SPCookieStore {
    public SharedPrefsCookiePersistor(Context context) {
        super(context, "cookie_jar");
    }
}
