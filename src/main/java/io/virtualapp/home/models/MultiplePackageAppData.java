/*
 * Shows the name and icon of the wrapped PackageAppData, so one app's entries look alike for every
 * user, and userId tells them apart.
 */
package io.virtualapp.home.models;

import android.graphics.drawable.Drawable;

/**
 * A cloned app installed for another virtual user than 0.
 */
public class MultiplePackageAppData implements AppData {

    public PackageAppData appInfo;
    public int userId;
    public boolean isFirstOpen;

    public MultiplePackageAppData(PackageAppData target, int userId) {
        this.appInfo = target;
        this.userId = userId;
        // Every new entry starts out as not yet opened.
        this.isFirstOpen = true;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public String getName() {
        return appInfo.name;
    }

    @Override
    public Drawable getIcon() {
        return appInfo.icon;
    }
}
