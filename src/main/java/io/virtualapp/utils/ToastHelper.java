/*
 * Two overloads pass either literal text or a string resource id to ToastUtils.show unchanged.
 */
package io.virtualapp.utils;

import com.tordabex.util.ToastUtils;

/**
 * The io half's toasts, shown through {@link ToastUtils}.
 */
public class ToastHelper {

    public static void showToast(String message) {
        ToastUtils.show(message);
    }

    public static void showToast(int resId) {
        ToastUtils.show(resId);
    }
}
