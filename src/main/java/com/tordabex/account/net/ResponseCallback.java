/*
 * Turns HTTP outcomes into ResultListener calls. b takes the data field of the response body,
 * decrypts it with CryptoUtils' key, parses it as ApiException and routes the result by its error
 * code. a reports an error without reading any body, and when there is no listener, neither method
 * calls anything.
 */
package com.tordabex.account.net;

import android.text.TextUtils;

import com.tordabex.utils.CryptoUtils;
import com.tordabex.utils.NetworkUtils;
import com.tordabex.utils.ResourceUtils;
import com.tordabex.utils.StringUtils;
import com.location.jiaotu.R;
import com.alibaba.fastjson.JSON;

/**
 * http请求回调
 */

public class ResponseCallback extends com.d.a.c.c_2 {
    private ResultListener listener;

    private void showMessage(final String aMessage) {
    }

    public ResponseCallback(ResultListener aListener) {

        listener = aListener;
    }

    @Override
    public void a(com.d.a.j.d_2<String> aResponse) {
        if (listener != null) {
            if (aResponse != null) {
                // The code is -2 while connected and -5 when not. Only a null response gets the
                // resource message; a non-null one gets empty text.
                listener.onError(NetworkUtils.isConnected() ? -2 : -5, "");
            } else {
                listener.onError(NetworkUtils.isConnected() ? -2 : -5, ResourceUtils.getString(R.string.i6));
            }
        }
    }

    @Override
    public void b(com.d.a.j.d_2<String> aResponse) {
        if (listener != null && aResponse != null) {
            if (!TextUtils.isEmpty(aResponse.a())) {
                try {
                    String newData = JSON.parseObject(aResponse.a()).getString("data");
                    String jsonData = CryptoUtils.decrypt(newData, CryptoUtils.getKey());
                    ApiException result = JSON.parseObject(jsonData, ApiException.class);
                    if (StringUtils.isNotNull(result)) {
                        // Code 0 is success, and 2 passes the server message on. For 4 and 5,
                        // showMessage gets the text and the listener gets an empty message. Any
                        // other code falls to the onError below, with the server's code and
                        // message.
                        switch (result.getError()) {
                            case 0:
                                listener.onSuccess(result);
                                return;
                            case 2:
                                listener.onError(result.getError(), result.getMessage());
                                return;
                            case 4:
                            case 5:
                                showMessage(result.getMessage());
                                listener.onError(result.getError(), "");
                                return;
                            default:
                                break;
                        }
                    }
                    listener.onError(result.getError(), result.getMessage());
                } catch (Exception aE) {
                    // A body that is not JSON, lacks data, or fails to decrypt or parse ends here
                    // as -10 with the exception text, or "null" if the exception has none.
                    listener.onError(-10, aE.getMessage() + "");
                }
            } else {
                listener.onError(-10, "");
            }
        } else if (listener != null) {
            // A null response always gives -5, even while connected.
            listener.onError(-5, ResourceUtils.getString(R.string.i6));
        }
    }

    public interface ResultListener {
        void onSuccess(final ApiException aResult);

        void onError(int aCode, final String aMessage);
    }
}
