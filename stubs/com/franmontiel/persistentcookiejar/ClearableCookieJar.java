// Stand-in for PersistentCookieJar's ClearableCookieJar: the okhttp3 CookieJar type the app
// declares its jars with.
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {
}
