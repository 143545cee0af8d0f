/*
 * Robolectric tests drive three screens through real clicks and check both the views and the
 * stores the screens write. The location test saves entries with AccountManager and rebuilds
 * AddLocationActivity after each store change, so every step sees the stored list; it then follows
 * one selected entry through copy, remark, delete and the history screen started by that activity.
 * The app list test installs a fake device app with DeviceApps and expects a tap to clone it into
 * VirtualCore. The clearing test clones two apps and gives each a data folder. It keeps
 * per-package switches in SettingStorage and checks that only folders of switched-on apps
 * disappear after confirmation.
 */
package com.tordabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Views.row;
import static testing.Views.text;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.app.lib.core.store.AccountManager;
import com.app.lib.model.hook.entity.HookConfig;
import com.lody.virtual.client.core.VirtualCore;
import com.location.jiaotu.R;
import com.tordabex.home.dialog.SettingStorage;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.DeviceApps;

@RunWith(RobolectricTestRunner.class)
public class LocationsAndAppsTest {

    /**
     * Longitude is fixed and every entry starts enabled, so an entry later found disabled proves
     * the screen changed the flag.
     */
    private static HookConfig location(String title, String address, double latitude) {
        HookConfig config = new HookConfig();
        config.title = title;
        config.address = address;
        config.latitude = latitude;
        config.longitude = 120.1;
        config.enabled = true;
        return config;
    }

    /**
     * Idling the main looper after the positive button lets work posted by the dialog, such as
     * deleting and saving, run before the caller asserts.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedLocationsAreListedCopiedRemarkedDeletedAndShownInHistory() {
        // Built before anything is saved, so n0 must be visible and list p1 gone.
        AddLocationActivity empty = Robolectric.buildActivity(AddLocationActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.n0).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.p1).getVisibility());

        // Index 0 is the first entry and index 1 is the second at latitude 30.3; later assertions
        // refer to them by these positions.
        AccountManager.saveLocations(Arrays.asList(location("家", "西湖", 30.2), location("公司", "灵隐寺", 30.3)));
        AddLocationActivity activity = Robolectric.buildActivity(AddLocationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.p1);
        assertEquals(View.GONE, activity.findViewById(R.id.n0).getVisibility());
        assertEquals("公司", text(row(list, 1), R.id.lz));

        // save with nothing selected: the tip; a tap selects, save adds a disabled copy and closes
        activity.findViewById(R.id.pg).performClick();
        // A save tap without a selection only shows the tip and keeps the screen open.
        assertEquals("请先选择收藏地址", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Selecting row 1 and saving appends a copy: the store grows from 2 to 3 and index 2
        // carries row 1's address and 30.3, but with enabled false although location() set it
        // true.
        row(list, 1).performClick();
        activity.findViewById(R.id.pg).performClick();
        assertTrue(activity.isFinishing());
        List<HookConfig> saved = AccountManager.getLocations();
        assertEquals(3, saved.size());
        assertEquals("灵隐寺", saved.get(2).address);
        assertEquals(30.3, saved.get(2).latitude, 0);
        assertFalse(saved.get(2).enabled);

        // the edit icon edits the remark and saves it
        activity = Robolectric.buildActivity(AddLocationActivity.class).setup().get();
        list = activity.findViewById(R.id.p1);
        View first = row(list, 0);
        // The first tap on he reveals the field hb; the second tap commits its text to both af and
        // the stored remark of entry 0.
        first.findViewById(R.id.he).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.hb).getVisibility());
        ((EditText) first.findViewById(R.id.hb)).setText("常去");
        first.findViewById(R.id.he).performClick();
        assertEquals("常去", text(first, R.id.af));
        assertEquals("常去", AccountManager.getLocations().get(0).remark);

        // a long press and confirm deletes and saves
        row(list, 1).performLongClick();
        confirm();
        saved = AccountManager.getLocations();
        assertEquals(2, saved.size());
        assertEquals("西湖", saved.get(0).address);
        assertEquals("灵隐寺", saved.get(1).address);

        // history: newest first
        activity.findViewById(R.id.iz).performClick();
        assertTrue(activity.isFinishing());
        HistoryLocationActivity history = Robolectric.buildActivity(HistoryLocationActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The copy sits last in the store yet is expected as item 0, which is what newest first
        // means here.
        ListView rows = (ListView) ((ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(rows.getAdapter().getItem(0).toString().startsWith("灵隐寺"));
    }

    @Test
    public void theAppListClonesATappedApp() {
        // DeviceApps makes the package visible as a device app before the screen lists apps.
        DeviceApps.install("com.example.maps", "Maps");
        ListAppActivity activity = Robolectric.buildActivity(ListAppActivity.class).setup().get();
        // Idling runs whatever the screen posted to the main looper, so the rows exist before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.l3), text(activity, R.id.tw));
        // The app list is the first child of fq, not a view with its own id.
        RecyclerView apps = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.fq)).getChildAt(0);
        // A tap must clone the app for user 0 in VirtualCore and close the screen.
        row(apps, 0).performClick();
        assertTrue(VirtualCore.get().isAppInstalledAsUser(0, "com.example.maps"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearingListsClonedAppsKeepsTheirSwitchesAndClearsOnlyThoseSwitchedOn() throws Exception {
        // With no cloned apps, fa is shown and the list fn is hidden.
        ClearAppFilesActivity none = Robolectric.buildActivity(ClearAppFilesActivity.class).setup().get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.fa).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.fn).getVisibility());

        String[] packages = {"com.example.maps", "com.example.chat"};
        File[] data = new File[2];
        // Each package is installed on the device, cloned, and given a data folder holding a cache
        // file under the app's dataDir, so clearing can be observed as the folder vanishing;
        // asserting mkdirs and createNewFile fails early if a folder already exists.
        for (int i = 0; i < 2; i++) {
            DeviceApps.install(packages[i], i == 0 ? "Maps" : "Chat");
            VirtualCore.get().installPackageFromDevice(packages[i]);
            data[i] = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "virtual/data/app/" + packages[i]);
            assertTrue(data[i].mkdirs() && new File(data[i], "cache").createNewFile());
        }
        ClearAppFilesActivity activity = Robolectric.buildActivity(ClearAppFilesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.fn);
        // Rows follow install order here: Maps at 0, Chat at 1.
        assertEquals("Chat", text(row(list, 1), R.id.by));
        // Toggling Chat's switch stores true under its package name, while Maps, never toggled,
        // reads false.
        row(list, 1).findViewById(R.id.bz).performClick();
        assertTrue(SettingStorage.loadSettings().getBoolean("com.example.chat"));
        assertFalse(SettingStorage.loadSettings().getBoolean("com.example.maps"));

        // A fresh screen must restore each switch from SettingStorage.
        activity = Robolectric.buildActivity(ClearAppFilesActivity.class).setup().get();
        list = activity.findViewById(R.id.fn);
        assertFalse(((Switch) row(list, 0).findViewById(R.id.bz)).isChecked());
        assertTrue(((Switch) row(list, 1).findViewById(R.id.bz)).isChecked());

        // cancel keeps the data; confirm clears only the app switched on and runs the clearing screens
        activity.findViewById(R.id.fk).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mz).performClick();
        assertTrue(data[1].exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.fk).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.vu).performClick();
        assertTrue(data[0].exists());
        assertFalse(data[1].exists());
        assertEquals(DeviceClearStartActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
