// Stand-in for PersistentCookieJar's SetCookieCache: the jar's in-memory cookies, one per
// name/domain/path; expired ones are dropped when matched.
package com.franmontiel.persistentcookiejar.cache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SetCookieCache {
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public void addAll(List<Cookie> list) {
        for (Cookie c : list) {
            // Unlike PersistentCookieJar's cache, this key leaves out the secure and host-only
            // flags.
            cookies.put(c.name() + "@" + c.domain() + c.path(), c);
        }
    }

    public List<Cookie> matching(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Iterator<Cookie> it = cookies.values().iterator(); it.hasNext(); ) {
            Cookie c = it.next();
            if (c.expiresAt() < System.currentTimeMillis()) it.remove();
            else if (c.matches(url)) result.add(c);
        }
        return result;
    }
}
