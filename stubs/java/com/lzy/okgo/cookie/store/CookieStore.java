// Replacement of the OkGo HTTP library, handing on to OkHttp; only the members this SDK calls.
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Where CookieJarImpl keeps the cookies.
 */
public interface CookieStore {

    void saveCookie(HttpUrl url, List<Cookie> cookies);

    List<Cookie> loadCookie(HttpUrl url);
}
