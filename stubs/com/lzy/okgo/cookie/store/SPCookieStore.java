// Stand-in for OkGo's SPCookieStore: keeps cookies in SharedPreferences, one entry per
// name/domain/path, stored in Set-Cookie form; expired ones are dropped when read.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SPCookieStore {
    private final SharedPreferences prefs;

    public SPCookieStore(Context context) {
        this(context, "okgo_cookies");
    }

    protected SPCookieStore(Context context, String prefsName) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public void saveCookies(List<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie c : cookies) {
            String key = c.name() + "@" + c.domain() + c.path();
            if (c.expiresAt() < System.currentTimeMillis()) editor.remove(key);
            else editor.putString(key, c.toString());
        }
        editor.apply();
    }

    /** All stored cookies that have not expired. */
    public List<Cookie> loadAll() {
        List<Cookie> result = new ArrayList<>();
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            String key = e.getKey();
            // Unlike OkGo, which keeps cookies in an in-memory map loaded once, this stub rereads
            // and reparses the Set-Cookie text from SharedPreferences on every call.
            Cookie c = Cookie.parse(HttpUrl.get("http://" + key.substring(key.indexOf('@') + 1)), String.valueOf(e.getValue()));
            if (c == null || c.expiresAt() < System.currentTimeMillis()) editor.remove(key);
            else result.add(c);
        }
        editor.apply();
        return result;
    }
}
