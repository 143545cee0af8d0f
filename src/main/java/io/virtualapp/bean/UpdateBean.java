/*
 * A plain holder for the update endpoint's answer, with all three fields kept as text and nothing
 * compared or parsed here.
 */
package io.virtualapp.bean;

import io.virtualapp.base.net.BaseBean;

/**
 * A newer version of the app: its version name, what it brings, and where to download it.
 */
public class UpdateBean extends BaseBean {
    private String version;
    private String content;
    /**
     * The download location is stored as received and is not checked in this class.
     */
    private String url;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
