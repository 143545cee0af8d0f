// Stand-in for the Downloader library's entry point (com.download.library, not on Maven Central): makes download requests.
package com.download.library;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * The downloader: a(context) starts a request (p) whose b(listener) downloads it with okhttp.
 */
public class d_2 {

    private static final d_2 INSTANCE = new d_2();

    final OkHttpClient client = new OkHttpClient();

    public static d_2 a() {
        return INSTANCE;
    }

    public p a(Context context) {
        return new p(context);
    }
}
