// Stand-in for the AgentWeb library (com.just.agentweb, not on Maven Central): puts a WebView in a parent and drives it.
package com.just.agentweb;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * A WebView placed in the caller's parent, with the caller's clients and settings, loading a URL.
 */
public class AgentWeb {

    private final WebView webView;
    private final WebLifeCycle webLifeCycle;

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    private AgentWeb(Builder builder) {
        webView = new WebView(builder.activity);
        builder.parent.addView(webView, builder.layoutParams);
        if (builder.webViewClient != null) {
            webView.setWebViewClient(builder.webViewClient);
        }
        if (builder.webChromeClient != null) {
            webView.setWebChromeClient(builder.webChromeClient);
        }
        if (builder.agentWebSettings != null) {
            builder.agentWebSettings.toSetting(webView);
        }
        if (builder.agentWebSettings instanceof AbsAgentWebSettings) {
            AbsAgentWebSettings settings = (AbsAgentWebSettings) builder.agentWebSettings;
            settings.bindAgentWebSupport(this);
            settings.setDownloader(webView, new DefaultDownloadImpl(builder.activity, webView, getPermissionInterceptor()));
        }
        webLifeCycle = new WebLifeCycle(webView);
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    /**
     * Back goes one page back in the history; returns whether the key was used.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    /**
     * Goes one page back; false when there is no page to go back to.
     */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    /**
     * Asked before a page gets a permission; the callers set none.
     */
    public PermissionInterceptor getPermissionInterceptor() {
        return null;
    }

    public interface PermissionInterceptor {
    }

    /**
     * Follows the screen's life: pauses, resumes and destroys the WebView.
     */
    public static class WebLifeCycle {

        private final WebView webView;

        WebLifeCycle(WebView webView) {
            this.webView = webView;
        }

        public void onPause() {
            // Pauses only this WebView, whereas AgentWeb's life cycle also pauses the JavaScript
            // timers, which keep running in this stub.
            webView.onPause();
        }

        public void onResume() {
            // Resumes only this WebView, whereas AgentWeb's life cycle also resumes the JavaScript
            // timers.
            webView.onResume();
        }

        public void onDestroy() {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }

    public static class Builder {

        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        // The defaults when the caller gives no settings of its own.
        private IAgentWebSettings agentWebSettings = new AbsAgentWebSettings() {
            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
            }
        };
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /**
         * The page's loading line; this stand-in draws none.
         */
        public Builder useDefaultIndicator() {
            return this;
        }

        public Builder setAgentWebWebSettings(IAgentWebSettings agentWebSettings) {
            this.agentWebSettings = agentWebSettings;
            return this;
        }

        public Builder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
