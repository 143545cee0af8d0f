/*
 * Lets PayResult read the raw map, then splits its result text at & and keeps the values of
 * result_code and auth_code; other keys are ignored.
 */
package io.virtualapp.pay;

import java.util.Map;

/**
 * The result map of an Alipay authorization: besides resultStatus and memo, result is a
 * "key=value&key=value" text holding result_code ("200" is success) and auth_code.
 */
public class AuthResult extends PayResult {
    private String resultCode;
    private String authCode;

    /**
     * With removeBrackets, the quotes around each value in result are dropped.
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        super(rawResult);
        // With no result text, both codes stay null.
        if (getResult() == null) {
            return;
        }
        for (String pair : getResult().split("&")) {
            // Everything after the first = is the value, so a value may itself contain =, as in
            // auth_code="a=b", which gives a=b once the quotes are dropped. A pair with no = is
            // kept whole and matches neither key.
            String value = pair.substring(pair.indexOf('=') + 1);
            // The length check keeps a lone quote from counting as both the opening and the
            // closing quote.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            if (pair.startsWith("result_code=")) {
                resultCode = value;
            } else if (pair.startsWith("auth_code=")) {
                authCode = value;
            }
        }
    }

    public String getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return super.toString() + ";resultCode={" + resultCode + "};authCode={" + authCode + "}";
    }
}
