// Stand-in for the XPopup popup library (not served): confirm and list popups as plain AlertDialogs.
package com.lxj.xpopup;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the XPopup library (not served): its confirm popup, as a plain AlertDialog with a
 * confirm and a cancel button, and its centre list popup, as a plain AlertDialog list.
 */
public class XPopup {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnSelectListener {
        void onSelect(int position, String text);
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

        /** The list popup (call show() on it); a tap on an item closes it and tells the listener. */
        public AlertDialog asCenterList(CharSequence title, String[] data, OnSelectListener selectListener) {
            return new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setItems(data, (dialog, which) -> {
                        if (selectListener != null) {
                            selectListener.onSelect(which, data[which]);
                        }
                    })
                    .create();
        }
    }
}
