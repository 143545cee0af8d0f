/*
 * Builds and shows a new AlertDialog on each show() call, with fixed title and message strings and
 * a single positive button that runs the listener.
 */
package com.tordabex.home.View;

import android.app.Activity;
import android.app.AlertDialog;

import com.location.jiaotu.R;

/**
 * Tells what the app needs before it starts; its one button, the only way out, calls the confirm
 * listener.
 */
public class ConfirmDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private final Activity activity;
    /**
     * Read when the button is pressed, not when show() is called, so a listener set later still
     * takes effect. With null, the button only closes the dialog.
     */
    private OnConfirmListener listener;

    public ConfirmDialog(Activity activity) {
        this.activity = activity;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.confirm_title)
                .setMessage(R.string.confirm_message)
                .setCancelable(false)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                })
                .show();
    }
}
