/*
 * Reads the app's own package info through the application object that AssistantApp holds.
 */
package io.virtualapp.utils;

import android.content.pm.PackageManager;

import com.tordabex.AssistantApp;

/**
 * Facts about the app itself.
 */
public class AppHelper {

    /**
     * The app's version name from its package (the manifest's versionName), or "" when unknown.
     */
    public static String getAppVersionName() {
        try {
            AssistantApp app = AssistantApp.getApp();
            // Flag 0 asks for no extra package details, since only versionName is read.
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string rather than throwing, so callers can show the text without a
            // catch.
            return "";
        }
    }
}
