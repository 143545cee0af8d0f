/*
 * Tests for WebActivity and WebInBrowserActivity, built on Robolectric's shadow WebView, which
 * records loaded URLs and lets a test push history entries and call the chrome client and download
 * listener directly. WebActivity is always opened through its static start helper: the intent it
 * sends from a plain launcher activity is caught and replayed, so the extras match what real
 * callers send. The tests check title choice, Back walking the page history before it closes the
 * activity, the toolbar arrow, and a download served by a local HttpServer and saved into the
 * app's external downloads folder.
 */
package com.tordabex.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.location.jiaotu.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private static WebActivity startWebActivity(String title, String url) {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        WebActivity.start(launcher, title, url);
        // getNextStartedActivity takes the intent that start() sent, and buildActivity then starts
        // WebActivity with exactly those extras.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static WebView webViewOf(Activity activity) {
        // The WebView is looked up as the first child of R.id.g5, not by an id of its own.
        return (WebView) ((ViewGroup) activity.findViewById(R.id.g5)).getChildAt(0);
    }

    private static void pressBack(Activity activity) {
        // A full press, down then up, as a real key delivers it; idling then runs anything the
        // handlers posted before the test checks the result.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** After following a link from firstPage: Back returns to firstPage, a second Back closes. */
    private static void assertBackGoesBackThenCloses(Activity activity, String firstPage) {
        WebView webView = webViewOf(activity);
        // Two history entries make exactly one goBack possible; the second Back finds nothing left
        // to go back to, so the activity finishes.
        shadowOf(webView).pushEntryToHistory(firstPage);
        shadowOf(webView).pushEntryToHistory(firstPage + "/next");
        pressBack(activity);
        assertEquals(firstPage, webView.getUrl());
        assertFalse(activity.isFinishing());

        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webActivityShowsGivenTitleLoadsUrlAndBackWalksPageHistoryBeforeClosing() {
        WebActivity activity = startWebActivity("帮助", "https://api.example/locating/help");
        WebView webView = webViewOf(activity);
        TextView title = activity.findViewById(R.id.tw);

        assertEquals("https://api.example/locating/help", shadowOf(webView).getLastLoadedUrl());
        // A title passed to start() wins over the page's own title "Page".
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Page");
        assertEquals("帮助", title.getText().toString());

        assertBackGoesBackThenCloses(activity, "https://api.example/locating/help");
    }

    @Test
    public void webActivityWithoutTitleShowsPageTitleAndToolbarArrowCloses() {
        WebActivity activity = startWebActivity(null, "https://api.example/locating/help");
        WebView webView = webViewOf(activity);

        // With a null title, the page title reported by the chrome client is shown instead.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Page");
        assertEquals("Page", ((TextView) activity.findViewById(R.id.tw)).getText().toString());

        Toolbar toolbar = activity.findViewById(R.id.s6);
        // The toolbar's navigation arrow is an ImageButton child, so every ImageButton child is
        // clicked, since the arrow has no id of its own.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadLinkInPageToastsAndSavesTheFile() throws Exception {
        byte[] body = "manual contents".getBytes("UTF-8");
        // Port 0 lets the system choose a free port on the loopback address, which the URL then
        // reads back from getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/files/manual.txt", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "text/plain");
            // The body's length is sent as a fixed Content-Length, which matches the length passed
            // to onDownloadStart below.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/manual.txt";
            WebActivity activity = startWebActivity("下载", "https://api.example/locating/help");
            // The listener is called as if a page link had started a download: user agent, no
            // content disposition, MIME type and length; the file is expected under the URL's last
            // path segment, "manual.txt".
            shadowOf(webViewOf(activity)).getDownloadListener()
                    .onDownloadStart(url, "Mozilla/5.0", null, "text/plain", body.length);

            File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "manual.txt");
            // Both the toast and the saved file come asynchronously; checking the length waits
            // until all bytes are written before the contents are read back.
            Backend.await(() -> ShadowToast.getLatestToast() != null);
            assertEquals("下载开始...", ShadowToast.getTextOfLatestToast());
            Backend.await(() -> file.isFile() && file.length() == body.length);
            assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        } finally {
            // The server is stopped even when an assertion fails, so its thread and port do not
            // outlive the test.
            server.stop(0);
        }
    }

    @Test
    public void webInBrowserActivityLoadsUrlExtraAndBackGoesBackThenCloses() {
        // Only a URL extra is given; this activity is started directly, without a start helper.
        Intent intent = new Intent().putExtra("URL", "https://api.example/locating/notice");
        WebInBrowserActivity activity = Robolectric.buildActivity(WebInBrowserActivity.class, intent).setup().get();
        WebView webView = webViewOf(activity);
        assertEquals("https://api.example/locating/notice", shadowOf(webView).getLastLoadedUrl());

        assertBackGoesBackThenCloses(activity, "https://api.example/locating/notice");
    }
}
