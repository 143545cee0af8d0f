/*
 * Shows one web page in an AgentWeb view below a toolbar, with the page address and an optional
 * fixed title taken from the "URL" and "TITLE" intent extras that start() puts there. onCreate
 * wires the toolbar, builds the AgentWeb with the custom view client, chrome client and settings,
 * and loads getUrl(); the lifecycle and key callbacks then forward to that AgentWeb. When no title
 * was passed, the page's own title fills the title view as it arrives. Downloads started from the
 * page go through a DefaultDownloadImpl subclass that builds its own request and shows a toast
 * when a download starts.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordabex.util.ActivityTracker;
import com.tordabex.util.ToastUtils;
import com.download.library.m;
import com.download.library.p;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultDownloadImpl;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebListenerManager;
import com.just.agentweb.WebViewClient;
import com.location.jiaotu.R;

import io.virtualapp.base.BaseActivity;

public class WebActivity extends BaseActivity {

    protected FrameLayout contentFrame;
    protected AgentWeb agentWeb;
    protected TextView titleView;
    protected Toolbar toolbar;
    private String title;

    /**
     * Passing an empty or null title lets the loaded page supply the title instead.
     */
    public static void start(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("URL", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.track(this);
        setContentView(getLayoutId());
        toolbar = findViewById(R.id.s6);
        titleView = findViewById(R.id.tw);
        contentFrame = findViewById(R.id.g5);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            // The bar's own title is a single space, leaving titleView as the only title text
            // shown.
            getSupportActionBar().setTitle(" ");
        }
        // Kept in a field so onReceivedTitle can tell whether a fixed title was given.
        title = getIntent().getStringExtra("TITLE");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // AgentWeb fills contentFrame and loads getUrl() right away.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(contentFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setAgentWebWebSettings(createWebSettings())
                .setWebViewClient(webViewClient)
                .setWebChromeClient(webChromeClient)
                .createAgentWeb()
                .ready()
                .go(getUrl());
    }

    /**
     * Field initializers run before onCreate, so both client objects already exist when the
     * builder receives them.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only main-frame errors for the URL the view currently shows reach the default
            // handling; errors for subresources or for an earlier URL are dropped.
            if (request.isForMainFrame()) {
                if (request.getUrl().toString().equals(view.getUrl())) {
                    super.onReceivedError(view, request, error);
                }
            }
        }

    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String pageTitle) {
            super.onReceivedTitle(view, pageTitle);
            // Does nothing when a title came with the intent, or before titleView is bound.
            if (titleView != null && TextUtils.isEmpty(title)) {
                titleView.setText(pageTitle);
            }
        }
    };

    public String getUrl() {
        return getIntent().getStringExtra("URL");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the first chance at each key; the activity's default handling sees only
        // keys it does not consume.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The web view is paused before the activity's own pause, and in onResume it is resumed
        // before the activity's resume.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        agentWeb.getWebLifeCycle().onDestroy();
        ActivityTracker.untrack(this);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!agentWeb.back())
            finish();

    }

    /**
     * Subclasses can override this to use another layout, which must still contain the toolbar,
     * title and frame ids looked up in onCreate.
     */
    protected int getLayoutId() {
        return R.layout.ai;
    }

    /**
     * Returns new settings on each call; setDownloader reads the instance stored by
     * bindAgentWebSupport for its permission interceptor, so it needs that call to have happened
     * first.
     */
    public IAgentWebSettings createWebSettings() {
        return new AbsAgentWebSettings() {
            private AgentWeb mAgentWeb;

            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
                this.mAgentWeb = agentWeb;
            }

            /**
             * Replaces the given download listener with a custom download handler.
             */
            @Override
            public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
                // The incoming listener is not used; the handler built here is the one registered
                // instead.
                return super.setDownloader(webView,
                        new DefaultDownloadImpl(WebActivity.this, webView, mAgentWeb.getPermissionInterceptor()) {

                            /**
                             * Builds the download request for the given link.
                             *
                             * @param originUrl the link to download
                             */
                            @Override
                            protected p createResourceRequest(String originUrl) {
                                return com.download.library.d_2
                                        .a()
                                        .a(WebActivity.this.getApplicationContext())
                                        .a(originUrl)
                                        .b()
                                        .a("", "")
                                        .b(true)
                                        .a()
                                        .a(5)
                                        .a(100000L);
                            }


                            @Override
                            protected void taskEnqueue(p request) {
                                // The listener added here passes every callback on to the default
                                // behaviour and only adds the start toast.
                                request.b(new com.download.library.f_2() {

                                    @Override
                                    public void onStart(String url, String userAgent, String contentDisposition, String mimeType,
                                                        long contentLength, com.download.library.m downloader) {
                                        super.onStart(url, userAgent, contentDisposition, mimeType, contentLength, downloader);
                                        // Shown once for each download that starts.
                                        ToastUtils.show("下载开始...");
                                    }

                                    @Override
                                    @com.download.library.j.a_2
                                    public void onProgress(String url, long loaded, long length, long usedTime) {
                                        super.onProgress(url, loaded, length, usedTime);
                                    }

                                    @Override
                                    public boolean onResult(Throwable e, Uri path, String url, m downloader) {
                                        return super.onResult(e, path, url, downloader);
                                    }
                                });
                            }
                        });
            }

        };
    }
}
