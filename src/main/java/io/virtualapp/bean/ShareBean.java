/*
 * Holds the three parts of the share text as plain strings, with the inherited error, message and
 * data alongside.
 */
package io.virtualapp.bean;

import io.virtualapp.base.net.BaseBean;

/**
 * The server's share text: title, message and the URL that follows the message.
 */
public class ShareBean extends BaseBean {
    private String tit;
    private String msg;
    /**
     * Kept apart from msg, so whoever builds the shared text joins the two.
     */
    private String url;

    public String getTit() {
        return tit;
    }

    public void setTit(String tit) {
        this.tit = tit;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
