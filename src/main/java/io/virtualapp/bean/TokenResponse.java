/*
 * Serializable response with a public int code and a TokenBean payload.
 */
package io.virtualapp.bean;

import java.io.Serializable;

public class TokenResponse implements Serializable {
    public int code;
    public TokenBean data;
}
