/*
 * Tests HookSettingActivity, always opened through the intent that gotoHookSetting sends from a
 * plain activity. In the first test the package is installed on the device through DeviceApps and
 * cloned into VirtualCore. The test then checks the header, that the switch opens
 * LocationSelectActivity for this package, that a pick stored in default SharedPreferences is read
 * again on resume, and that switching off clears it. It also checks that opening the app kills its
 * background process and starts LoadingActivity, and that the service id is copied to the
 * clipboard. The second test opens com.tencent.mm without cloning it; the activation code dialog
 * refuses an empty code and a non-hex code, and ACTIVE_FLAG stays false.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Views.text;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.lody.virtual.client.core.VirtualCore;

import io.virtualapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.DeviceApps;

@RunWith(RobolectricTestRunner.class)
public class HookSettingActivityTest {

    /**
     * Installed and cloned only in the first test.
     */
    private static final String APP = "com.example.maps";

    private static ActivityController<HookSettingActivity> open(String packageName) {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        HookSettingActivity.gotoHookSetting(main, packageName, 0);
        // The intent gotoHookSetting sent from main is replayed, so the activity starts with
        // exactly the extras that method writes.
        return Robolectric.buildActivity(HookSettingActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    @Test
    public void aClonedAppIsOpenedAndItsLocationPickedOrCleared() {
        DeviceApps.install(APP, "Maps");
        VirtualCore.get().installPackageFromDevice(APP);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<HookSettingActivity> controller = open(APP);
        HookSettingActivity activity = controller.get();
        assertEquals("Maps", text(activity, R.id.app_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.app_icon).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_mm_tip).getVisibility());
        assertEquals("未模拟", text(activity, R.id.location_name));

        // the switch on opens location picking for this app; the pick shows on return
        Switch modify = activity.findViewById(R.id.modify_switch);
        modify.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocationSelectActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(APP, pick.getStringExtra("package_name"));
        SharedPreferences picks = PreferenceManager.getDefaultSharedPreferences(activity);
        // The values are written as LocationSelectActivity would leave them; pause then resume
        // makes the activity read them again and show the address.
        picks.edit().putString("SELECT_LATITUDE", "30.25").putString("SELECT_LONGITUDE", "120.15")
                .putString("SELECT_ADDRESS", "西湖").putBoolean("modify_switch", true).apply();
        controller.pause().resume();
        assertEquals("西湖", text(activity, R.id.location_name));
        assertTrue(modify.isChecked());

        // off clears the pick
        modify.performClick();
        assertEquals("未模拟", text(activity, R.id.location_name));
        // Clearing writes an empty string rather than removing the key, since the default of null
        // is not what comes back.
        assertEquals("", picks.getString("SELECT_LATITUDE", null));
        assertFalse(picks.getBoolean("modify_switch", true));
        // Switching off starts no activity, unlike switching on.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // open app: killed and relaunched through the loading screen
        activity.findViewById(R.id.open_app_layout).performClick();
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow ActivityManager records the package passed to killBackgroundProcesses, so
        // this shows the cloned app was killed before LoadingActivity was started.
        assertEquals(APP, shadowOf(activityManager).getBackgroundPackage());
        assertEquals(LoadingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the service id is copied
        activity.findViewById(R.id.tv_mm_service).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the first item of the primary clip, and a toast confirms the copy.
        assertEquals("demo_service_id", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.mm_service_copy_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatNotClonedShowsItsTipAndTheActivationCodeStaysInForce() {
        // Never installed or cloned, so the header falls back to the text "打开应用" with no icon.
        HookSettingActivity activity = open("com.tencent.mm").get();
        assertEquals("打开应用", text(activity, R.id.app_name));
        assertEquals(View.GONE, activity.findViewById(R.id.app_icon).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_mm_tip).getVisibility());

        // an empty code and a wrong one (not even hex digits) are refused; nothing is activated
        String[][] tries = {{" ", activity.getString(R.string.alert_for_code_empty)},
                {"zzzz", activity.getString(R.string.alert_for_code_error)}};
        for (String[] attempt : tries) {
            // R.id.btn_buy opens a dialog whose negative button leads on to the code entry dialog;
            // idling lets that second dialog show.
            activity.findViewById(R.id.btn_buy).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog codeDialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) shadowOf(codeDialog).getView()).setText(attempt[0]);
            codeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(attempt[1], ShadowToast.getTextOfLatestToast());
        }
        // Neither refused code stores the activation flag, which keeps its default false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("ACTIVE_FLAG", false));
    }
}
