// Stand-in for OkGo's CookieJarImpl: an okhttp3 CookieJar over an SPCookieStore that serves
// the matching, unexpired cookies.
package com.lzy.okgo.cookie;

import com.lzy.okgo.cookie.store.SPCookieStore;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieJarImpl implements CookieJar {
    private final SPCookieStore store;

    public CookieJarImpl(SPCookieStore store) {
        this.store = store;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        store.saveCookies(cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie c : store.loadAll()) {
            if (c.matches(url)) result.add(c);
        }
        return result;
    }
}
