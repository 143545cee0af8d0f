/*
 * Builds a small dialog in code, with no layout file. show creates the dialog and either sets a
 * title or removes the title bar. It then lays out a spinner and an optional message in a padded
 * row, applies cancelability and shows the dialog. The dialog is returned so the caller can
 * dismiss it later.
 */
package io.virtualapp.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A waiting dialog: a spinning progress bar with an optional title and message, shown while a
 * request runs.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context);
    }

    public static CustomProgressDialog show(Context context, CharSequence title, CharSequence message, boolean cancelable) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        if (TextUtils.isEmpty(title)) {
            // requestWindowFeature must run before setContentView, so the title choice comes
            // first.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            dialog.setTitle(title);
        }
        // Converts 24 dp to pixels, for example 48 on a density-2.0 screen; the cast drops any
        // fraction.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = new TextView(context);
            messageView.setPadding(padding, 0, 0, 0);
            messageView.setText(message);
            content.addView(messageView);
        }
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
