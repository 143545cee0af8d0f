/*
 * Robolectric tests that drive the location-picking home screen through what a user does: opening
 * it, moving the map, searching, choosing a free address, cloning an app into the virtual engine,
 * launching it and deleting it. Each test builds the activity with open(), and every step that
 * posts work ends by idling the main looper, so the assertions see the finished state. The chosen
 * point lives in default SharedPreferences, and picks() reads it back, so values saved in one step
 * are checked by later steps and by a second activity instance. The Backend rule supplies the
 * server answers, login and membership that the update, launch and VIP paths depend on.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Views.row;
import static testing.Views.text;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lody.virtual.client.core.VirtualCore;

import io.virtualapp.R;
import io.virtualapp.widgets.UpdateDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.Backend;
import testing.DeviceApps;

@RunWith(RobolectricTestRunner.class)
public class LocationSelectActivityTest {

    /**
     * Package name that is installed on the simulated device, cloned into the engine, and then
     * expected as the package of the launched component.
     */
    private static final String APP = "com.example.maps";

    /**
     * A JUnit rule, so each test gets its own backend; becomeMember() is called on this instance,
     * while logIn, settle and await are static.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Builds the screen through setup(), which runs create, start and resume, then idles the main
     * looper so posted startup work, such as saving the default point, has already run.
     */
    private static ActivityController<LocationSelectActivity> open() {
        ActivityController<LocationSelectActivity> controller = Robolectric.buildActivity(LocationSelectActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * The same default preferences the screen writes its pick to, read from the application
     * context so they outlive any one activity.
     */
    private static SharedPreferences picks() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Types the keyword and taps the search icon, then idles the looper so the suggestion popup is
     * updated before the caller checks it.
     */
    private static void search(LocationSelectActivity activity, String keyword) {
        EditText box = activity.findViewById(R.id.edit_text);
        box.setText(keyword);
        activity.findViewById(R.id.iv_search_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * All three events share one timestamp and x = 100, so only the vertical offset dy changes; a
     * positive dy moves the finger down, for example from y 100 to 300 when dy is 200.
     */
    private static void drag(View view, float dy) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 100 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100 + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the text of the platform message view, which works for both the framework and the
     * support AlertDialog used in these tests.
     */
    private static String dialogMessage(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * ShadowDialog keeps every dialog shown during the test, so the count stays at 1 only if no
     * later step showed the help tip again.
     */
    private static long helpDialogs(Activity activity) {
        return ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> activity.getString(R.string.help_tip).equals(dialogMessage(dialog))).count();
    }

    /** The app is newer than the backend's latest version, so no update dialog comes between. */
    private static void upToDate() {
        Context context = RuntimeEnvironment.getApplication();
        // Changes the version name recorded by the shadow package manager for this app, which is
        // the value the update check compares with the backend's version.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "99.0";
    }

    @Test
    public void startOpensTheMainScreenWithItsButtonsHelpOnceAndBackTwice() {
        // A plain activity serves as the caller, so the intent that start() builds can be captured
        // rather than run.
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        NewMainActivity.start(splash);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(LocationSelectActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is built from the captured intent so it starts exactly as start() asked.
        ActivityController<LocationSelectActivity> controller = Robolectric.buildActivity(LocationSelectActivity.class, intent).setup();
        LocationSelectActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        // the update check finds the backend's newer version; the help dialog shows once
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        assertEquals(1, helpDialogs(activity));
        // Pausing and resuming must not show the help tip again, which is why the count is checked
        // before and after.
        controller.pause().resume();
        assertEquals(1, helpDialogs(activity));

        // Each button starts its screen directly, so the next started activity can be read without
        // idling.
        activity.findViewById(R.id.sumbit_program).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.vip_btn).performClick();
        assertEquals(AccountActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The first back press only shows a toast and keeps the screen; the second one finishes
        // it.
        activity.onBackPressed();
        assertEquals("再点击一次“返回”退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLocationIsPickedByMapSearchOrFreeListSavedAndRestored() {
        // With the app up to date, no update dialog appears, so later dialog lookups find the
        // dialogs under test.
        upToDate();
        LocationSelectActivity activity = open().get();
        TextView name = activity.findViewById(R.id.tv_location_name);
        // nothing saved: the permissions are asked and the default point is shown and saved
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals("39.908287", picks().getString("SELECT_LATITUDE", ""));
        assertEquals(picks().getString("SELECT_ADDRESS", ""), name.getText().toString());
        assertTrue(picks().getBoolean("modify_switch", false));

        // moving the map: dragging down goes north
        drag(activity.findViewById(R.id.bmapView), 200);
        double latitude = Double.parseDouble(picks().getString("SELECT_LATITUDE", ""));
        assertTrue(latitude > 39.9085);
        assertEquals(picks().getString("SELECT_ADDRESS", ""), name.getText().toString());

        // a search: the suggestion list, a pick moves the map there and shows the name
        search(activity, "西湖");
        Fragment popup = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertFalse(popup.isHidden());
        View suggestion = row((RecyclerView) popup.getView(), 0);
        assertEquals("西湖", text(suggestion, R.id.tv_title));
        suggestion.performClick();
        assertEquals("西湖", name.getText().toString());
        assertEquals("西湖", picks().getString("SELECT_ADDRESS", ""));
        String searchedLatitude = picks().getString("SELECT_LATITUDE", "");
        // Idling hides the popup, and the saved latitude must not change during that idle, so no
        // later task overwrites the pick.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isHidden());
        assertEquals(searchedLatitude, picks().getString("SELECT_LATITUDE", ""));
        // The searched point must differ from the dragged one by more than 0.0001, which proves
        // the map actually moved.
        assertNotEquals(latitude, Double.parseDouble(searchedLatitude), 0.0001);

        // an empty search does nothing; a suggestion of an older answer shows the server error
        search(activity, "  ");
        assertTrue(popup.isHidden());
        // Two searches run in order; choosing the first keyword's suggestion after the second
        // search has answered gives the server error toast and keeps the previous saved point.
        search(activity, "灵隐寺");
        search(activity, "断桥");
        activity.selectSearch("灵隐寺");
        assertEquals(activity.getString(R.string.error_server), ShadowToast.getTextOfLatestToast());
        assertEquals(searchedLatitude, picks().getString("SELECT_LATITUDE", ""));

        // the free-address list
        activity.findViewById(R.id.tv_location_select).performClick();
        ListView items = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(items).performItemClick(0);
        assertEquals("北京天安门广场", name.getText().toString());
        assertEquals("39.904065", picks().getString("SELECT_LATITUDE", ""));
        assertEquals("北京天安门广场", picks().getString("SELECT_ADDRESS", ""));

        // the next start shows the saved pick without asking for permissions
        shadowOf(Looper.getMainLooper()).idle();
        LocationSelectActivity next = open().get();
        // A saved pick is present, so the new instance must not request permissions.
        assertNull(shadowOf(next).getLastRequestedPermission());
        assertEquals("39.904065", picks().getString("SELECT_LATITUDE", ""));
        assertEquals("116.398563", picks().getString("SELECT_LONGITUDE", ""));
    }

    @Test
    public void anAppIsClonedLaunchedOnAFreeLocationOrByAMemberAndDeleted() {
        // The device app is installed before the screen opens, so the add panel can list it.
        upToDate();
        DeviceApps.install(APP, "Maps");
        ActivityController<LocationSelectActivity> controller = open();
        LocationSelectActivity activity = controller.get();
        activity.findViewById(R.id.select_app_btn).performClick();
        // With nothing cloned yet, the empty view is shown and the centre area is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.show_null).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.center_aera).getVisibility());

        // the add button opens the device's apps; a tap clones one, closes the panel and lists it
        activity.findViewById(R.id.add_app_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.app_list_add).getVisibility());
        // The device apps are shown in the first child of the pager, taken here as a RecyclerView.
        RecyclerView deviceApps = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.clone_app_view_pager)).getChildAt(0);
        View maps = row(deviceApps, 0);
        assertEquals("Maps", text(maps, R.id.item_app_name));
        maps.performClick();
        // A tap clones the app into the engine for user 0 and swaps the add panel for the app
        // list.
        assertTrue(VirtualCore.get().isAppInstalledAsUser(0, APP));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.app_list_area).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.app_list_add).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.show_null).getVisibility());
        RecyclerView launcher = activity.findViewById(R.id.home_launcher);
        assertEquals("Maps", text(row(launcher, 0), R.id.item_app_name));

        // the default point is near the free address: the engine kills and relaunches the app
        row(launcher, 0).performClick();
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals(APP, shadowOf(activityManager).getBackgroundPackage());
        Intent loading = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
        LoadingActivity loadingActivity = Robolectric.buildActivity(LoadingActivity.class, loading).setup().get();
        assertEquals("Maps", text(loadingActivity, R.id.loading_app_name));
        // After idling, LoadingActivity has started the cloned app's main component and finished
        // itself.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new ComponentName(APP, APP + ".Main"),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
        assertTrue(loadingActivity.isFinishing());

        // elsewhere only a member may launch: the no-VIP dialog opens the membership screen
        search(activity, "西湖");
        row((RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.content).getView(), 0).performClick();
        Backend.logIn();
        // Earlier started activities are cleared so the null check below sees only what the
        // non-member tap started.
        shadowOf(activity).clearNextStartedActivities();
        row(launcher, 0).performClick();
        AlertDialog noVip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.no_vip_tip), dialogMessage(noVip));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The positive button opens the membership screen once the looper is idled.
        noVip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AccountActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Once the backend becomes a member, the same tap starts LoadingActivity again.
        Backend.settle();
        backend.becomeMember();
        row(launcher, 0).performClick();
        assertEquals(LoadingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // a long press and confirm deletes it from the engine and the list
        row(launcher, 0).performLongClick();
        AlertDialog delete = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.uninstall_content, "Maps"), dialogMessage(delete));
        delete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(VirtualCore.get().getInstalledApps(0).isEmpty());
        // With no apps left, the adapter still counts one row beyond the installed apps, and the
        // empty view is shown again.
        assertEquals(0, launcher.getAdapter().getItemCount() - 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.show_null).getVisibility());
    }
}
