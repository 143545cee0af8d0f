// Stand-in for the Downloader library's request (com.download.library, not on Maven Central): what to download and how.
package com.download.library;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One download: the URL, headers, retries and the longest wait for data; b(listener) starts it.
 */
public class p {

    final Context context;
    final Map<String, String> headers = new LinkedHashMap<>();
    String url;
    boolean quickProgress;
    int retry;
    long blockMaxTime;

    p(Context context) {
        this.context = context;
    }

    /** The URL to download. */
    public p a(String url) {
        this.url = url;
        return this;
    }

    /** Reports progress for every piece received instead of about once a second. */
    public p b() {
        quickProgress = true;
        return this;
    }

    /** A request header; one with an empty name is not sent. */
    public p a(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** Shows a notification while downloading; this stand-in shows none. */
    public p b(boolean indicator) {
        return this;
    }

    /** Opens the file when it arrives; this stand-in leaves that to the listener. */
    public p a() {
        return this;
    }

    /** How many more times a failed download is tried. */
    public p a(int retry) {
        this.retry = retry;
        return this;
    }

    /** The longest time in milliseconds the download may wait for data. */
    public p a(long blockMaxTime) {
        this.blockMaxTime = blockMaxTime;
        return this;
    }

    /** Starts the download on its own thread; the listener hears of it on the main thread. */
    public void b(f_2 listener) {
        new Thread(new m(this, listener), "download").start();
    }
}
