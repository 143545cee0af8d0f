package com.tordabex.util;

import android.widget.Toast;

import com.tordabex.AssistantApp;

/**
 * Toasts on the application context, so no screen is held.
 */
public class ToastUtils {

    public static void show(String message) {
        Toast.makeText(AssistantApp.getApp(), message, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        Toast.makeText(AssistantApp.getApp(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showTip(String message) {
        Toast.makeText(AssistantApp.getApp(), message, Toast.LENGTH_LONG).show();
    }
}
