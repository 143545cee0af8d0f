/*
 * Gson maps the JSON client_token field into mClientToken; with no setter, it can only be read.
 */
package io.virtualapp.checkout;

import com.google.gson.annotations.SerializedName;

public class ClientToken {
    @SerializedName("client_token")
    private String mClientToken;

    public String getClientToken() {
        return mClientToken;
    }
}
