/*
 * A single shared instance whose acquire asks the engine again on every call and builds a new
 * PackageAppData. Nothing is cached, so two calls give two separate objects.
 */
package io.virtualapp.home.repo;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.remote.InstalledAppInfo;

import io.virtualapp.home.models.PackageAppData;

/**
 * The display data (name, icon) of cloned apps, read from the engine.
 */
public class PackageAppDataStorage {

    private static final PackageAppDataStorage instance = new PackageAppDataStorage();

    public static PackageAppDataStorage get() {
        return instance;
    }

    /** The cloned app's data, or null when the engine does not have that package. */
    public PackageAppData acquire(String packageName) {
        InstalledAppInfo info = VirtualCore.get().getPackageInfo(packageName, 0);
        // The label and icon are loaded through the engine's own context.
        return info == null ? null : new PackageAppData(VirtualCore.get().getContext(), info);
    }
}
