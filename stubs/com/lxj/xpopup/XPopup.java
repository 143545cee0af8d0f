package com.lxj.xpopup;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the XPopup library (not served): its confirm popup, as a plain AlertDialog with a
 * confirm and a cancel button.
 */
public class XPopup {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** The popup (call show() on it); isHideCancel leaves out the cancel button. */
        public AlertDialog asConfirm(CharSequence title, CharSequence content, CharSequence cancelButtonText,
                                     CharSequence confirmButtonText, OnConfirmListener confirmListener,
                                     OnCancelListener cancelListener, boolean isHideCancel) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setPositiveButton(confirmButtonText, (dialog, which) -> {
                        if (confirmListener != null) {
                            confirmListener.onConfirm();
                        }
                    });
            if (!isHideCancel) {
                builder.setNegativeButton(cancelButtonText, (dialog, which) -> {
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                });
            }
            return builder.create();
        }
    }
}
