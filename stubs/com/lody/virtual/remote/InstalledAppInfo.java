// Stand-in for the virtual engine's record of a cloned app (not available).
package com.lody.virtual.remote;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lody.virtual.client.core.VirtualCore;

/**
 * A cloned app: its package, the virtual users it is installed for and, when it was installed
 * from an APK, that APK's path.
 */
public class InstalledAppInfo {

    public final String packageName;
    private final int[] installedUsers;
    private final String apkPath;

    public InstalledAppInfo(String packageName, int[] installedUsers, String apkPath) {
        this.packageName = packageName;
        this.installedUsers = installedUsers;
        this.apkPath = apkPath;
    }

    public int[] getInstalledUsers() {
        return installedUsers.clone();
    }

    /**
     * The app's package as its APK has it (installed from an APK) or as the device has it (cloned
     * from the device); null when it is gone.
     */
    public PackageInfo getPackageInfo(int userId) {
        // The userId is not checked, so a user the app is not installed for still gets its
        // package, whereas the engine asks its package manager for that user's install.
        PackageManager packageManager = VirtualCore.get().getContext().getPackageManager();
        if (apkPath != null) {
            PackageInfo archive = packageManager.getPackageArchiveInfo(apkPath, 0);
            if (archive != null) {
                archive.applicationInfo.sourceDir = apkPath;
                archive.applicationInfo.publicSourceDir = apkPath;
            }
            return archive;
        }
        try {
            return packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
