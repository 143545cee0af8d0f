/*
 * Tests the virtual app install flow under Robolectric, waiting on asynchronous work with
 * Backend.await. A test APK is an empty file whose path is registered with the shadow package
 * manager, so the install screen and AppInstaller read a known package, version and label. The
 * screen test installs version 1, upgrades to version 2 and checks the texts before and after each
 * install. The installer test checks the loading and finished updates and the error for a file
 * that is not an APK. The last test pages a content channel fragment's list by scrolling it.
 */
package com.tordabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Views.row;
import static testing.Views.text;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.baidu.mobads.nativecpu.NativeCPUManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.location.jiaotu.R;
import com.lody.virtual.client.core.VirtualCore;
import com.tordabex.account.UserManager;
import com.tordabex.home.models.AppDisplayInfo;
import com.tordabex.home.models.AppInfoLite;
import com.tordabex.home.models.HomeItem;
import com.tordabex.install.AppInstaller;

import io.virtualapp.bean.UserBean;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testing.Backend;

/**
 * The installer screen's content tabs take their channel ids from blank (hidden) strings, which the
 * feed cannot parse: the screen is created here but not shown, so its tabs never load.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallerTest {

    private static final String APP = "com.example.notes";

    /** An APK file of the app at that version, as the package manager reads it. */
    private static String apk(String name, int versionCode, String versionName) throws Exception {
        // The file lives in the app cache and stays empty; only the registered archive info gives
        // it a package.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A file left over from an earlier call passes; otherwise it must be created.
        assertTrue(file.exists() || file.createNewFile());
        PackageInfo info = new PackageInfo();
        info.packageName = APP;
        info.versionCode = versionCode;
        info.versionName = versionName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = APP;
        info.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(file.getPath(), info);
        return file.getPath();
    }

    @Test
    public void anApkIsInstalledThenUpgradedWithTheResultShown() throws Exception {
        // A blank UserBean is stored before the screens open, so UserManager has a user during the
        // install.
        UserManager.setUserInfo(new UserBean());
        String[][] versions = {{"notes-1.apk", "1", "1.0"}, {"notes-2.apk", "2", "2.0"}};
        for (String[] version : versions) {
            // versionCode comes from the string array, for example 2 for notes-2.apk.
            String path = apk(version[0], Integer.parseInt(version[1]), version[2]);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(path)));
            intent.setClass(RuntimeEnvironment.getApplication(), InstallerNativeCpuAdActivity.class);
            // Only create is run, and the texts checked here are already set by then.
            InstallerNativeCpuAdActivity activity = Robolectric.buildActivity(InstallerNativeCpuAdActivity.class, intent).create().get();
            // Version 1 is a fresh install, titled with the package name; version 2 is an upgrade
            // naming the old and new version names, 1.0 and 2.0.
            if (version[1].equals("1")) {
                assertEquals(activity.getString(R.string.ge, APP), text(activity, R.id.jx));
                assertEquals(activity.getString(R.string.g1), text(activity, R.id.jw));
            } else {
                assertEquals(activity.getString(R.string.gf, "1.0", "2.0"), text(activity, R.id.jx));
                assertEquals(activity.getString(R.string.hx), text(activity, R.id.jw));
            }
            activity.findViewById(R.id.jw).performClick();
            // The install runs off the main thread, and the jv view becoming visible marks its
            // end.
            Backend.await(() -> activity.findViewById(R.id.jv).getVisibility() == View.VISIBLE);
            assertEquals(activity.getString(R.string.ad), text(activity, R.id.jv));
            assertEquals(activity.getString(R.string.g2), text(activity, R.id.js));
            // The virtual package manager's installed versionCode must match the APK just
            // installed: 1, then 2 after the upgrade.
            assertEquals(Integer.parseInt(version[1]), VirtualCore.get().getPackageInfo(APP, 0).getPackageInfo(0).versionCode);
            // After the install the same jw button closes the screen.
            activity.findViewById(R.id.jw).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void theInstallerReportsLoadingThenTheInstalledAppOrTheError() throws Exception {
        List<HomeItem> updates = new CopyOnWriteArrayList<>();
        AtomicReference<String> error = new AtomicReference<>();
        AppInstaller.InstallCallback callback = new AppInstaller.InstallCallback() {
            @Override
            public void onUpdate(HomeItem item) {
                updates.add(item);
            }

            @Override
            public void onError(String message) {
                error.set(message);
            }
        };
        AppInstaller.install(new AppInfoLite(APP, apk("notes.apk", 3, "3.0"), false), callback);
        // Two updates are expected: a loading item, then the finished item.
        Backend.await(() -> updates.size() == 2);
        assertTrue(updates.get(0).isLoading());
        // The finished item is neither loading nor marked as a first open, and it carries the
        // label from the archive info.
        assertFalse(updates.get(1).isLoading() || updates.get(1).isFirstOpen());
        assertEquals("Notes", ((AppDisplayInfo) updates.get(1)).name);
        assertTrue(VirtualCore.get().isAppInstalledAsUser(0, APP));

        String notAnApk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt").getPath();
        // This path was never created or registered, so the install fails and the message names
        // the path.
        AppInstaller.install(new AppInfoLite(APP, notAnApk, false), callback);
        Backend.await(() -> error.get() != null);
        assertTrue(error.get().contains(notAnApk));
        // Still three updates, since the failed install adds only its loading item and no finished
        // one.
        assertEquals(3, updates.size());
    }

    @Test
    public void aContentChannelLoadsItsFirstPageAndMoreNearTheEnd() {
        // Channel 1022 is passed to the fragment, and commitNow attaches it before the looper runs
        // its first load.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CpuAdFragment.newInstance("1022")).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        XRecyclerView list = host.get().findViewById(R.id.p4);
        // the header row, then page 1's 19 items
        assertEquals(20, list.getAdapter().getItemCount());
        assertNotNull(row(list, 1));

        // Scrolling far past the end triggers load-more, and each page adds 19 rows, so 20 becomes
        // 39 and then 58.
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(39, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(58, list.getAdapter().getItemCount());

        // a failed page ends the load-more: the next scroll asks for it again
        NativeCPUManager.noFill = true;
        try {
            list.scrollBy(0, 100000);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            NativeCPUManager.noFill = false;
        }
        // A small scroll back and then forward again re-triggers load-more, and the retried page
        // takes the count from 58 to 77.
        list.scrollBy(0, -1000);
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(77, list.getAdapter().getItemCount());
    }
}
