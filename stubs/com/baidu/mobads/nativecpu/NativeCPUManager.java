// Stand-in for the Baidu content feed SDK (not available): every page is filled with blank items, delivered on the main thread.
// A test may set noFill to make every load fail.
package com.baidu.mobads.nativecpu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads pages of a content channel. Each page holds pageSize blank items (no title, no image);
 * shows and taps of an item are reported to the listener.
 */
public class NativeCPUManager {

    /** The SDK's callbacks; the stand-in runs onAdLoaded (onAdError under noFill), onContentImpression and onContentClick. */
    public interface CPUAdListener {
        void onAdLoaded(List<IBasicCPUData> items);

        void onAdError(String reason, int code);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onAdImpression();

        void onAdClick();

        void onContentImpression();

        void onContentClick();

        void onAdStatusChanged(String packageName);
    }

    public static boolean noFill;

    private final CPUAdListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int pageSize = 10;

    /**
     * The context and appId are ignored here, while the SDK uses the appId to tell which app is
     * asking for content.
     */
    public NativeCPUManager(Context context, String appId, CPUAdListener listener) {
        this.listener = listener;
    }

    /** The request settings: blank items need none of them. */
    public void setRequestParameter(CPUAdRequest request) {
    }

    /** Blank items are at hand at once: no request can time out. */
    public void setRequestTimeoutMillis(int timeoutMillis) {
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** Loads page pageIndex (from 1) of the channel; the items arrive in onAdLoaded. */
    public void loadAd(int pageIndex, int channelId, boolean showAds) {
        // The channelId and showAds arguments are ignored, so every channel and setting gives the
        // same blank items.
        if (noFill) {
            mainHandler.post(() -> listener.onAdError("no fill", 0));
            return;
        }
        final List<IBasicCPUData> items = new ArrayList<>();
        for (int i = 0; i < pageSize; i++) {
            items.add(new BlankItem());
        }
        mainHandler.post(() -> listener.onAdLoaded(items));
    }

    private class BlankItem implements IBasicCPUData {

        @Override
        public String getTitle() {
            return "";
        }

        @Override
        public String getThumbUrl() {
            return "";
        }

        @Override
        public boolean isDownloadApp() {
            return false;
        }

        @Override
        public String getAppPackageName() {
            return null;
        }

        @Override
        public void onImpression(View view) {
            listener.onContentImpression();
        }

        @Override
        public void handleClick(View view) {
            listener.onContentClick();
        }
    }
}
