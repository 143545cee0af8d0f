/*
 * Builds a cloned app's display fields from an InstalledAppInfo through PackageAppData, copying
 * its package name, label and icon into public fields. loading starts false and is set by callers.
 */
package com.tordabex.home.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lody.virtual.remote.InstalledAppInfo;

import io.virtualapp.home.models.PackageAppData;

/**
 * A cloned app for user 0, with the label and icon of its package (read as the main screen reads
 * them), and whether it is still being installed or made ready.
 */
public class AppDisplayInfo implements HomeItem {

    public String packageName;
    public String name;
    public Drawable icon;
    /**
     * AppInstaller sets this to true on the entry it reports while the install runs.
     */
    public boolean loading;

    public AppDisplayInfo(Context context, InstalledAppInfo installedAppInfo) {
        PackageAppData appData = new PackageAppData(context, installedAppInfo);
        packageName = appData.packageName;
        name = appData.name;
        icon = appData.icon;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean isFirstOpen() {
        // no first-open record is kept for these items
        return false;
    }
}
