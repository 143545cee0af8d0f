// Stand-in for the HTTP client library the API code calls (not served): its POST request.
package com.d.a.k;

import com.d.a.c.c_2;
import com.d.a.j.d_2;

import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in (small working replacement): a POST request of the HTTP client library, with retries,
 * headers and a JSON body; the answer goes to the callback on the thread that sent it (the main
 * thread, or the worker that waits for it).
 */
public class a_2 {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Request.Builder builder;
    private int retryCount;
    private String body = "";

    public a_2(String url) {
        builder = new Request.Builder().url(url);
    }

    /** How many times a failed connection is tried again. */
    public a_2 a(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    /** A request header. */
    public a_2 a(String name, String value) {
        builder.header(name, value);
        return this;
    }

    /** The JSON body. */
    public a_2 a(String json) {
        body = json;
        return this;
    }

    /**
     * Sends the request: b(..) gets a successful answer, a(..) a failure or an error status. Sent
     * from the main thread it answers there later; sent from another thread it runs to its end on
     * that thread and answers there before returning.
     */
    public void a(final c_2 callback) {
        final Request request = builder.post(RequestBody.create(JSON, body)).build();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            send(request, retryCount, callback);
            return;
        }
        String text = null;
        boolean success = false;
        for (int attempt = 0; attempt <= retryCount; attempt++) {
            try (Response response = com.d.a.a_2.a().getClient().newCall(request).execute()) {
                text = response.body() == null ? null : response.body().string();
                success = response.isSuccessful();
                break;
            } catch (IOException e) {
                text = null;
            }
        }
        if (success) {
            callback.b(new d_2<>(text));
        } else {
            callback.a(new d_2<>(text));
        }
    }

    private void send(final Request request, final int retriesLeft, final c_2 callback) {
        com.d.a.a_2.a().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (retriesLeft > 0) {
                    send(request, retriesLeft - 1, callback);
                } else {
                    deliver(callback, new d_2<String>(null), false);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response answer = response) {
                    String text = answer.body() == null ? null : answer.body().string();
                    deliver(callback, new d_2<>(text), answer.isSuccessful());
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    private static void deliver(final c_2 callback, final d_2<String> response, final boolean success) {
        com.d.a.a_2.a().runOnMain(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.b(response);
                } else {
                    callback.a(response);
                }
            }
        });
    }
}
