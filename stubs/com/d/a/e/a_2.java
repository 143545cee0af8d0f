// Stand-in for the HTTP client library the API code calls (not served): its cookie jar.
package com.d.a.e;

import com.d.a.e.a.b_2;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Stand-in (small working replacement): the HTTP client library's cookie jar over a cookie store.
 */
public class a_2 implements CookieJar {

    private final b_2 store;

    public a_2(b_2 store) {
        this.store = store;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        store.save(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return store.load(url);
    }
}
