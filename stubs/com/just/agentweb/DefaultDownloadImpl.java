// Stand-in for AgentWeb's DefaultDownloadImpl (com.just.agentweb, not on Maven Central): a page's download link goes to the downloader.
package com.just.agentweb;

import android.app.Activity;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.download.library.d_2;
import com.download.library.f_2;
import com.download.library.p;

/**
 * The WebView's download listener: each link becomes a request (createResourceRequest) that is
 * handed to the downloader (taskEnqueue).
 */
public class DefaultDownloadImpl implements DownloadListener {

    private final Activity activity;

    public DefaultDownloadImpl(Activity activity, WebView webView, AgentWeb.PermissionInterceptor permissionInterceptor) {
        // The WebView and permission interceptor are ignored, so no storage permission is ever
        // asked for, unlike AgentWeb's downloader, which checks permissions first.
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        taskEnqueue(createResourceRequest(url));
    }

    protected p createResourceRequest(String url) {
        return d_2.a().a(activity.getApplicationContext()).a(url);
    }

    protected void taskEnqueue(p request) {
        request.b(new f_2());
    }
}
