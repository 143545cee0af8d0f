// Stand-in for the Pangle ad SDK (not served): a blank placeholder splash ad; once its view is on
// screen it runs the callbacks of an ad watched to its end (shown, then time over after the
// countdown) on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class TTSplashAd {

    /** How long the placeholder stays on screen. */
    public static final long COUNTDOWN_MILLIS = 3000;
    /** Opens a page in the browser; the placeholder offers no app to download. */
    public static final int INTERACTION_TYPE_BROWSER = 2;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final View splashView;
    private AdInteractionListener listener;

    TTSplashAd(Context context) {
        splashView = new View(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                post(() -> {
                    if (listener != null) {
                        listener.onAdShow(this, INTERACTION_TYPE_BROWSER);
                    }
                });
                postDelayed(() -> {
                    if (listener != null) {
                        listener.onAdTimeOver();
                    }
                }, COUNTDOWN_MILLIS);
            }
        };
        splashView.setBackgroundColor(Color.LTGRAY);
    }

    public View getSplashView() {
        return splashView;
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_BROWSER;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** The placeholder offers no app, so the listener is never called. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
