// Stand-in for the GDT ad SDK (not served): a splash ad filled with a blank placeholder, valid for
// 30 minutes of elapsedRealtime; shown in a container it runs the callbacks of an ad watched to
// its end (loaded, present, exposure, a tick a second, dismissed) on the main thread.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;


public class SplashAD {

    /** How long the placeholder stays on screen. */
    public static final long COUNTDOWN_MILLIS = 3000;

    private static final long VALID_MILLIS = 30 * 60 * 1000;

    private final Activity activity;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        // posId and fetchDelay are ignored, and onNoAD is never called, so every fetch fills,
        // whereas the SDK gives up with onNoAD once fetchDelay passes.
        this.listener = listener;
    }

    public void fetchAdOnly() {
        handler.post(this::load);
    }

    public void fetchAndShowIn(final ViewGroup container) {
        handler.post(() -> {
            load();
            container.removeAllViews();
            View placeholder = new View(activity);
            placeholder.setBackgroundColor(Color.LTGRAY);
            container.addView(placeholder);
            listener.onADPresent();
            listener.onADExposure();
            for (long left = COUNTDOWN_MILLIS; left > 0; left -= 1000) {
                final long millisUntilFinished = left;
                handler.postDelayed(() -> listener.onADTick(millisUntilFinished), COUNTDOWN_MILLIS - left);
            }
            handler.postDelayed(listener::onADDismissed, COUNTDOWN_MILLIS);
        });
    }

    private void load() {
        listener.onADLoaded(SystemClock.elapsedRealtime() + VALID_MILLIS);
    }
}
