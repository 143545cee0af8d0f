/*
 * Shows toast messages built on the application context, and logs the message instead when no
 * toast is available.
 */
package com.tordabex.home.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public final class ToastUtil {

    /**
     * Last toast created; reused when a call passes a null context.
     */
    private static Toast currentToast;

    /**
     * 提示信息
     */
    public static void showToast(Context context, String msg) {
        //0 LENGTH_SHORT
        showToastWithDuration(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 提示信息
     *
     * @param duration Toast.LENGTH_LONG = 1 || Toast.LENGTH_SHORT = 0;
     */
    public static void showToastWithDuration(Context context, String msg, int duration) {
        Toast toast = obtainToast(context);
        if (toast != null) {
            toast.setDuration(duration);
            toast.setText(String.valueOf(msg));
            toast.show();
        } else {
            Log.i("TToast", "toast msg: " + msg);
        }
    }

    @SuppressLint("ShowToast")
    private static Toast obtainToast(Context context) {
        // A null context reuses the last toast, or returns null before any toast exists, which
        // makes the caller log instead.
        if (context == null) {
            return currentToast;
        }
        // Each call with a context makes a new toast from the application context rather than the
        // caller's context.
        currentToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        return currentToast;
    }
}
