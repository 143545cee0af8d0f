/*
 * Reuses the help screen's layout and toolbar and only replaces the two hooks that its onCreate
 * calls.
 */
package io.virtualapp.home;

import android.app.Activity;
import android.content.Intent;

import io.virtualapp.R;
import io.virtualapp.utils.AppHelper;

/**
 * About the app: its name and version, a page of text like the help.
 */
public class AboutActivity extends UserHelpActivity {

    public static void startAboutActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }

    @Override
    protected int getPageTitle() {
        return R.string.setting_about;
    }

    @Override
    protected CharSequence getPageText() {
        // about_text takes two format arguments, which are filled with the app name and the
        // current version name.
        return getString(R.string.about_text, getString(R.string.app_name), AppHelper.getAppVersionName());
    }
}
