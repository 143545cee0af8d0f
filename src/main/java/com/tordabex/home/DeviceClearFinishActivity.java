/*
 * Shows a full-screen finish page for two seconds and then closes itself, ignoring the back key in
 * the meantime.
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

public class DeviceClearFinishActivity extends AppCompatActivity {


    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, DeviceClearFinishActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set after super.onCreate but before setContentView, so the layout is
        // inflated with it.
        setTheme(R.style.i6);
        ActivityTracker.track(this);

        setContentView(R.layout.bt);

        // The Handler uses the looper of the thread that creates it, here the main thread. The
        // empty message is delivered after 2000 ms and closes the screen.
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                finish();
                return false;
            }
        }).sendEmptyMessageDelayed(0, 2000);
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
        ActivityTracker.untrack(this);
    }
}
