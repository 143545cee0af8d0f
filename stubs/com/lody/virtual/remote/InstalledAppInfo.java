// Stand-in for the virtual engine's record of a cloned app (not available).
package com.lody.virtual.remote;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lody.virtual.client.core.VirtualCore;

/**
 * A cloned app: its package and the virtual users it is installed for.
 */
public class InstalledAppInfo {

    public final String packageName;
    private final int[] installedUsers;

    public InstalledAppInfo(String packageName, int[] installedUsers) {
        this.packageName = packageName;
        this.installedUsers = installedUsers;
    }

    public int[] getInstalledUsers() {
        return installedUsers.clone();
    }

    /** The app's package as the device has it, or null when the app is gone. */
    public PackageInfo getPackageInfo(int userId) {
        try {
            return VirtualCore.get().getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
