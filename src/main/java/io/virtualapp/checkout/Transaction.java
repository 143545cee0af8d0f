/*
 * Gson fills mMessage from the JSON message field; only a getter exposes it.
 */
package io.virtualapp.checkout;

import com.google.gson.annotations.SerializedName;

public class Transaction {
    @SerializedName("message")
    private String mMessage;

    public String getMessage() {
        return mMessage;
    }
}
