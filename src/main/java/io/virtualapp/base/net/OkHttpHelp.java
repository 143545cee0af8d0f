/*
 * A thin pass-through: URL, body and callback go unchanged to ApiClient.postWithToken, and its
 * answer arrives on the callback.
 */
package io.virtualapp.base.net;

import com.tordabex.account.net.ApiClient;

/**
 * The io half's requests go through the one {@link ApiClient}, with the stored login.
 */
public class OkHttpHelp {

    public static void postOkUserHttp(String url, String data, BaseCallback callback) {
        ApiClient.postWithToken(url, data, callback);
    }
}
