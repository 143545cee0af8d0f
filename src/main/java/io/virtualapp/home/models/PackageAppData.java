/*
 * Built from the engine's record of an installed package. The package info for user 0 supplies the
 * label and icon, which are loaded once in the constructor through the given context's package
 * manager.
 */
package io.virtualapp.home.models;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

import com.lody.virtual.remote.InstalledAppInfo;

/**
 * A cloned app for user 0, with the label and icon of its package.
 */
public class PackageAppData implements AppData {

    public String packageName;
    public String name;
    public Drawable icon;
    public boolean isFirstOpen;

    public PackageAppData(Context context, InstalledAppInfo installedAppInfo) {
        packageName = installedAppInfo.packageName;
        isFirstOpen = true;
        // When no package info comes back, the name falls back to the package name and the icon
        // stays null.
        PackageInfo packageInfo = installedAppInfo.getPackageInfo(0);
        if (packageInfo != null) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // toString fixes the label when it is loaded, so a later change of device language
            // does not update it.
            name = applicationInfo.loadLabel(context.getPackageManager()).toString();
            icon = applicationInfo.loadIcon(context.getPackageManager());
        } else {
            name = packageName;
        }
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }
}
