/*
 * Carries five independent text settings, each behind a plain getter and setter with no checks or
 * defaults, so any value never set reads back as null.
 */
package io.virtualapp.bean;

import io.virtualapp.base.net.BaseBean;

public class ConfigBean extends BaseBean {
    private String bottomText;
    private String faq;
    private String serverWechat;
    private String serverQQ;
    private String share;

    /**
     * Each setter touches only its own field, so setting one value leaves the other four as they
     * were.
     */
    public String getServerWechat() {
        return serverWechat;
    }

    public void setServerWechat(String serverWechat) {
        this.serverWechat = serverWechat;
    }

    public String getFaq() {
        return faq;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getServerQQ() {
        return serverQQ;
    }

    public void setServerQQ(String serverQQ) {
        this.serverQQ = serverQQ;
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }
}
