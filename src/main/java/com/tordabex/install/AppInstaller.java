/*
 * Runs the install as a TaskRunner task. It first reports a loading entry built from the package
 * name and path, then installs the APK through VirtualCore, then reports the entry read back from
 * the installed package. A failed install result is thrown as an exception, so the task's fail
 * callback passes its message on the main thread.
 */
package com.tordabex.install;

import com.app.remote.RemoteInstallResult;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.remote.InstalledAppInfo;
import com.tordabex.core.task.TaskRunner;
import com.tordabex.home.models.AppDisplayInfo;
import com.tordabex.home.models.AppInfoLite;
import com.tordabex.home.models.HomeItem;

/**
 * Clones an app from its APK into the engine, off the main thread.
 */
public class AppInstaller {

    public interface InstallCallback {
        /** The app's entry: loading while it installs, then installed (from a worker thread). */
        void onUpdate(HomeItem item);

        /** The install failed (on the main thread). */
        void onError(String message);
    }

    /** Installs or replaces the app; an earlier install of its package is updated. */
    private static final int UPDATE_IF_EXIST = 0x4;

    public static void install(final AppInfoLite app, final InstallCallback callback) {
        TaskRunner.get().when(() -> {
            AppDisplayInfo installing = new AppDisplayInfo(VirtualCore.get().getContext(),
                    new InstalledAppInfo(app.packageName, new int[0], app.path));
            installing.loading = true;
            callback.onUpdate(installing);
            RemoteInstallResult result = VirtualCore.get().installPackage(app.path, UPDATE_IF_EXIST);
            if (!result.success) {
                // Throwing here skips the second onUpdate, so after the loading entry the caller
                // gets onError instead.
                throw new IllegalStateException(result.message);
            }
            callback.onUpdate(new AppDisplayInfo(VirtualCore.get().getContext(), VirtualCore.get().getPackageInfo(app.packageName, 0)));
        }).fail(error -> callback.onError(error.getMessage()));
    }
}
