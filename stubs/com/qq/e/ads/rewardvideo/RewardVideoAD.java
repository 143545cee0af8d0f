// Stand-in for the GDT ad SDK (not served): a reward video filled with a blank placeholder, valid
// for 30 minutes of elapsedRealtime; showing it runs the callbacks of a video watched to the end
// on the main thread. A test may set noFill to make every load fail.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;

public class RewardVideoAD {

    /** Set by tests: every load fails with "no ad". */
    public static boolean noFill;

    private static final long VALID_MILLIS = 30 * 60 * 1000;

    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long expireTimestamp;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this(context, posId, listener, true);
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> {
            if (noFill) {
                listener.onError(new AdError(5004, "no ad"));
            } else {
                expireTimestamp = SystemClock.elapsedRealtime() + VALID_MILLIS;
                shown = false;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD() {
        showAD(null);
    }

    public void showAD(Activity activity) {
        // Nothing checks that a load came first or that the ad has not expired, and the reward map
        // is empty, whereas the SDK reports an error when an ad that is not ready is shown.
        shown = true;
        handler.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            listener.onReward(new HashMap<>());
            listener.onADClose();
        });
    }
}
