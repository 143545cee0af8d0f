// Stand-in for the Downloader library's download task (com.download.library, not on Maven Central): downloads one request with okhttp.
package com.download.library;

import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the request's URL into the app's download folder, trying again up to the request's
 * retry count, and tells the listener (on the main thread) of the start, progress and result.
 */
public class m implements Runnable {

    private final p request;
    private final f_2 listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean started;

    m(p request, f_2 listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void run() {
        IOException error = null;
        Uri path = null;
        for (int attempt = 0; attempt <= request.retry; attempt++) {
            try {
                path = download();
                error = null;
                break;
            } catch (IOException e) {
                error = e;
            }
        }
        final Throwable result = error;
        final Uri file = path;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result, file, request.url, m.this);
            }
        });
    }

    private Uri download() throws IOException {
        OkHttpClient client = d_2.a().client;
        if (request.blockMaxTime > 0) {
            client = client.newBuilder().readTimeout(request.blockMaxTime, TimeUnit.MILLISECONDS).build();
        }
        Request.Builder builder = new Request.Builder().url(request.url);
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            if (!TextUtils.isEmpty(header.getKey())) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + request.url);
            }
            final String contentDisposition = response.header("Content-Disposition");
            final String mimeType = response.body().contentType() == null ? null : response.body().contentType().toString();
            final long length = response.body().contentLength();
            final String userAgent = response.networkResponse() == null ? null
                    : response.networkResponse().request().header("User-Agent");
            if (!started) {
                started = true;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart(request.url, userAgent, contentDisposition, mimeType, length, m.this);
                    }
                });
            }
            File file = new File(folder(), URLUtil.guessFileName(request.url, contentDisposition, mimeType));
            long begin = SystemClock.uptimeMillis();
            long reported = 0;
            long loaded = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                    loaded += read;
                    long now = SystemClock.uptimeMillis();
                    if (request.quickProgress || now - reported >= 1000) {
                        reported = now;
                        progress(loaded, length, now - begin);
                    }
                }
            }
            progress(loaded, length, SystemClock.uptimeMillis() - begin);
            return Uri.fromFile(file);
        }
    }

    private void progress(final long loaded, final long length, final long usedTime) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(request.url, loaded, length, usedTime);
            }
        });
    }

    private File folder() throws IOException {
        File folder = request.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (folder == null) {
            folder = new File(request.context.getFilesDir(), "download");
        }
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot make " + folder);
        }
        return folder;
    }
}
