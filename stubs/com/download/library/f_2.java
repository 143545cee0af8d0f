// Stand-in for the Downloader library's listener (com.download.library, not on Maven Central): hears a download start, progress and end.
package com.download.library;

import android.net.Uri;

/**
 * Does nothing by itself; callers override what they need.
 */
public class f_2 {

    public void onStart(String url, String userAgent, String contentDisposition, String mimeType,
                        long contentLength, m downloader) {
    }

    public void onProgress(String url, long loaded, long length, long usedTime) {
    }

    /**
     * The end: e is null and path is the file on success. Returns whether the listener handled it.
     */
    public boolean onResult(Throwable e, Uri path, String url, m downloader) {
        return false;
    }
}
