// Stand-in for the HTTP client library the API code calls (not served): its entry point.
package com.d.a;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

/**
 * Stand-in (small working replacement) for the HTTP client library the API code calls: holds the
 * OkHttpClient it was given and makes POST requests that report on the main thread.
 */
public class a_2 {

    private static final a_2 instance = new a_2();

    private OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static a_2 a() {
        return instance;
    }

    /** A POST request to url. */
    public static com.d.a.k.a_2 a(String url) {
        return new com.d.a.k.a_2(url);
    }

    /** The application: its main thread is where answers go. */
    public a_2 a(Application application) {
        return this;
    }

    public a_2 a(OkHttpClient client) {
        this.client = client;
        return this;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public void runOnMain(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
