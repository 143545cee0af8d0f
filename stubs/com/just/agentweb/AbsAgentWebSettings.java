// Stand-in for AgentWeb's AbsAgentWebSettings (com.just.agentweb, not on Maven Central): the settings a subclass tailors.
package com.just.agentweb;

import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Turns on what pages need (JavaScript, DOM storage); AgentWeb binds itself, then asks for the
 * download listener through setDownloader, which a subclass may replace.
 */
public abstract class AbsAgentWebSettings implements IAgentWebSettings, WebListenerManager {

    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        // Only JavaScript and DOM storage are turned on here, whereas AgentWeb's settings class
        // also sets caching, zoom, file access and other WebSettings.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        return this;
    }

    @Override
    public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
        webView.setDownloadListener(downloadListener);
        return this;
    }
}
