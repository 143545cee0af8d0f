/*
 * Fills a standard alert dialog from an UpdateBean. The version goes into the title resource and
 * the content becomes the message. The single positive button hands the bean's URL, as a view
 * intent started from the activity, to whatever app handles it.
 */
package io.virtualapp.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import io.virtualapp.R;
import io.virtualapp.bean.UpdateBean;

/**
 * Tells of a newer version: its name and text; the button opens its download URL.
 */
public class UpdateDialog extends AlertDialog {

    /**
     * @param cancelable whether the user may close the dialog without updating
     */
    public UpdateDialog(Activity activity, UpdateBean bean, boolean cancelable) {
        super(activity);
        setTitle(activity.getString(R.string.update_title, bean.getVersion()));
        setMessage(bean.getContent());
        setCancelable(cancelable);
        setButton(BUTTON_POSITIVE, activity.getString(R.string.update_now),
                (dialog, which) -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getUrl()))));
    }
}
