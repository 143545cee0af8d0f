/*
 * Static toasts that pass the Application from AssistantApp.getApp() to ToastUtil. show takes a
 * text or a string resource, and showTip shows a text for Toast.LENGTH_LONG.
 */
package com.tordabex.util;

import android.widget.Toast;

import com.tordabex.AssistantApp;
import com.tordabex.home.dialog.ToastUtil;

/**
 * Toasts on the application context, so no screen is held; ToastUtil shows them.
 */
public class ToastUtils {

    public static void show(String message) {
        ToastUtil.showToast(AssistantApp.getApp(), message);
    }

    public static void show(int resId) {
        ToastUtil.showToast(AssistantApp.getApp(), AssistantApp.getApp().getString(resId));
    }

    public static void showTip(String message) {
        ToastUtil.showToastWithDuration(AssistantApp.getApp(), message, Toast.LENGTH_LONG);
    }
}
