/*
 * Holds the two halves of the authorization value, and nothing here joins or checks them.
 */
package io.virtualapp.bean;

import io.virtualapp.base.net.BaseBean;

/**
 * The login's token; requests send it as "tokenType accessToken".
 */
public class TokenBean extends BaseBean {
    /**
     * The scheme word, which goes before a space and the access token.
     */
    private String tokenType;
    private String accessToken;

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
