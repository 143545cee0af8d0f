// Stand-in for the Pangle ad SDK (not served): loads splash and reward-video ads; every request is
// filled with a blank placeholder ad on the main thread, unless a test has set noFill.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdNative {

    /** Set by tests: every request fails with "no fill". */
    public static boolean noFill;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (noFill) {
                listener.onError(20001, "no fill");
            } else {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
                listener.onRewardVideoCached();
            }
        });
    }

    /** The placeholder loads at once, well within timeoutMillis, so onTimeout is never called. */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeoutMillis) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (noFill) {
                listener.onError(20001, "no fill");
            } else {
                listener.onSplashAdLoad(new TTSplashAd(context));
            }
        });
    }
}
