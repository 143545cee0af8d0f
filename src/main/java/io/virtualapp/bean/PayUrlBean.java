/*
 * Keeps both payment fields beside the inherited error, message and data, and the caller picks the
 * field that fits its chosen channel.
 */
package io.virtualapp.bean;

import io.virtualapp.base.net.BaseBean;

/**
 * An order's payment: payurl is a page to open, body what the chosen channel takes (a pay string,
 * an HTML page or a text).
 */
public class PayUrlBean extends BaseBean {
    private String payurl;
    private String body;

    public String getPayurl() {
        return payurl;
    }

    public void setPayurl(String payurl) {
        this.payurl = payurl;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
