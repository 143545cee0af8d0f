/*
 * Shows a clearing screen for two seconds, then opens DeviceClearFinishActivity with no transition
 * animation and closes itself. The back key is ignored, so the wait cannot be skipped. Any pending
 * message is removed in onDestroy.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.tordabex.util.ActivityTracker;
import com.location.jiaotu.R;

public class DeviceClearStartActivity extends AppCompatActivity {

    /**
     * Kept in a field so that onDestroy can remove the delayed message.
     */
    private Handler finishHandler;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, DeviceClearStartActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout is inflated with this theme.
        setTheme(R.style.i6);
        ActivityTracker.track(this);

        setContentView(R.layout.bu);

        finishHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                DeviceClearFinishActivity.start(DeviceClearStartActivity.this);
                // Passing 0 for both animations removes the switch animation between the two
                // screens.
                overridePendingTransition(0, 0);
                finish();
                return false;
            }
        });
        // After 2000 ms the callback above opens the finish screen and closes this one.
        finishHandler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is ignored while this screen is shown
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen destroyed during the wait (e.g. recreated) opens no finish screen.
        finishHandler.removeCallbacksAndMessages(null);
        ActivityTracker.untrack(this);
    }
}
