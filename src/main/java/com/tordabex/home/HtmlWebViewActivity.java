/*
 * Shows the HTML passed as an extra by start in a WebView built in code and added to a frame of
 * the layout. The toolbar serves as the action bar. Its own title is set to a blank so only the
 * TextView shows the given title, and its up arrow finishes the screen. The WebView is destroyed
 * along with the screen.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.location.jiaotu.R;

import io.virtualapp.base.BaseActivity;

/**
 * Shows an HTML text (an order's pay page) in a WebView under a toolbar with the given title.
 */
public class HtmlWebViewActivity extends BaseActivity {

    private WebView webView;

    /**
     * type (the pay way's openPayType) is not needed to show the page.
     */
    public static void start(Activity activity, String title, String html, String type) {
        // Only the title and the HTML go into the intent; type is not stored.
        Intent intent = new Intent(activity, HtmlWebViewActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("HTML", html);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai);
        Toolbar toolbar = findViewById(R.id.s6);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(" ");
        }
        ((TextView) findViewById(R.id.tw)).setText(getIntent().getStringExtra("TITLE"));
        // The navigation click simply finishes, so back and up behave alike.
        toolbar.setNavigationOnClickListener(view -> finish());

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links and form posts of the page load in this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        ((FrameLayout) findViewById(R.id.g5)).addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The HTML extra is loaded as a whole page in UTF-8 with no base URL, so relative links in
        // it have nothing to resolve against.
        webView.loadDataWithBaseURL(null, getIntent().getStringExtra("HTML"), "text/html", "utf-8", null);
    }

    @Override
    protected void onDestroy() {
        // The WebView is made in onCreate, so it is set by the time onDestroy runs.
        webView.destroy();
        super.onDestroy();
    }
}
