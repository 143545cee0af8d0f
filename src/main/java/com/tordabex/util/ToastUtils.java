package com.tordabex.util;

import android.widget.Toast;

import com.tordabex.AssistantApp;

/**
 * Toasts on the application context, so they outlive the screen that shows them.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(String text) {
        Toast.makeText(AssistantApp.getApp(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(AssistantApp.getApp().getString(resId));
    }

    /**
     * A tip the user has to act on: shown for longer.
     */
    public static void showTip(String text) {
        Toast.makeText(AssistantApp.getApp(), text, Toast.LENGTH_LONG).show();
    }
}
