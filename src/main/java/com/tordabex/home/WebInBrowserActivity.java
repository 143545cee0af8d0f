/*
 * Shows the page named by the "URL" intent extra in an AgentWeb view that fills the layout's
 * frame, using AgentWeb's default clients and settings. Key presses, pause, resume and destroy are
 * passed on to that AgentWeb, and the activity registers with ActivityTracker on create and
 * unregisters on destroy.
 */
package com.tordabex.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tordabex.util.ActivityTracker;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.location.jiaotu.R;

/**
 * The Agent Web activity.
 */
public class WebInBrowserActivity extends AppCompatActivity {


    protected AgentWeb agentWeb;
    protected FrameLayout contentFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.track(this);
        setContentView(getLayoutId());
        contentFrame = findViewById(R.id.g5);
        // getUrl() reads the extra at this point and returns null if the intent carries no "URL".
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(contentFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(getUrl());
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

    };

    public String getUrl() {
        return getIntent().getStringExtra("URL");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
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
        // Back goes through the activity's default handling first, then through AgentWeb's back;
        // finish() runs only when AgentWeb reports it did not go back.
        super.onBackPressed();
        if (!agentWeb.back())
            finish();

    }

    /**
     * Subclasses can override this to use another layout; it must hold the frame id looked up in
     * onCreate.
     */
    protected int getLayoutId() {
        return R.layout.ah;
    }


}
