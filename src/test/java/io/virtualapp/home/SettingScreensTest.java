/*
 * Robolectric tests for the settings screen and the screens it opens: invite, input code, invite
 * list, feedback and update check. open() starts a screen through its static start method from a
 * plain launcher, builds it from the captured intent and settles the backend, so each screen has
 * its answers before it is checked. started() clicks a view and waits for the next started intent,
 * because some starts happen only after a server answer. logInAs() switches the logged-in device
 * by rewriting the SETTING preferences before Backend.logIn, which lets one test act as both
 * inviter and invitee. Assertions on shared text and update details compare against the backend's
 * catalogue rather than fixed strings.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Views.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.tordabex.account.UserManager;
import com.tordabex.bean.ConfigBean;
import com.tordabex.home.WebActivity;

import io.virtualapp.R;
import io.virtualapp.bean.InvitePeople;
import io.virtualapp.utils.TimeHelper;
import io.virtualapp.widgets.UpdateDialog;

import java.util.function.Consumer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    /**
     * Each test gets its own backend; catalogue() reads from this instance's server, and questions
     * holds the feedback it received.
     */
    @Rule
    public Backend backend = new Backend();

    /** The screen that start opens from a plain launcher, created and with its requests answered. */
    private static <T extends Activity> T open(Class<T> type, Consumer<Activity> start) {
        // The launcher only serves as the caller, so the intent built by start can be read from
        // its shadow.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(launcher);
        T activity = Robolectric.buildActivity(type, shadowOf(launcher).getNextStartedActivity()).setup().get();
        // Settling before returning lets the caller read views that are filled from server
        // answers.
        Backend.settle();
        return activity;
    }

    /** Clicks the view and returns the screen it starts (awaited, for starts after an answer). */
    private static Intent started(Activity activity, int id) {
        // Waiting on peekNextStartedActivity leaves the intent in place, so getNextStartedActivity
        // can return it afterwards.
        activity.findViewById(id).performClick();
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String sharedText(Intent chooser) {
        // Share actions are wrapped in a chooser; the text is taken from the inner intent stored
        // under EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private JSONObject catalogue(String key) {
        return backend.server.catalogue.getJSONObject(key);
    }

    /** Logs in as another device: the stored login is cleared, the given device id (or a new one) kept. */
    private static void logInAs(String deviceId) {
        // commit() writes synchronously, so the cleared login and the device id are stored before
        // Backend.logIn reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit().clear().commit();
        if (deviceId != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit().putString("IMEI", deviceId).commit();
        }
        Backend.logIn();
    }

    /**
     * Opens the invite screen for the current login and reads the code it shows, so each call
     * reflects the user who is logged in at that moment.
     */
    private static String myInviteCode() {
        return text(open(InviteFriendActivity.class, launcher -> InviteFriendActivity.startInviteFriendActivity(launcher, "1")), R.id.invite_friend_code);
    }

    @Test
    public void settingsShowTheUserAndEachRowOpensItsScreen() throws Exception {
        // Logged in but not a member, the header shows the user ID and the enter-VIP text.
        Backend.logIn();
        SettingActivity settings = open(SettingActivity.class, SettingActivity::startSettingActivity);
        assertEquals("ID:10001", text(settings, R.id.tv_user_id));
        assertEquals(Html.fromHtml(settings.getString(R.string.account_enter_vip)).toString(), text(settings, R.id.tv_user_desc));
        assertEquals(settings.getString(R.string.start_enter_now), text(settings, R.id.go_to_coin));

        Intent invite = started(settings, R.id.invite_friend);
        assertEquals(InviteFriendActivity.class.getName(), invite.getComponent().getClassName());
        // The invite screen is opened with type "1" and the input screen with type "3", both
        // passed as the "type" extra.
        assertEquals("1", invite.getStringExtra("type"));
        Intent inputCode = started(settings, R.id.invite_input_code);
        assertEquals(InviteInputCodeActivity.class.getName(), inputCode.getComponent().getClassName());
        assertEquals("3", inputCode.getStringExtra("type"));
        // rows and screens are parallel arrays: each row's click must start the screen at the same
        // index.
        int[] rows = {R.id.start_vip_now, R.id.tv_setting_feedback, R.id.use_help, R.id.tv_setting_about, R.id.tv_setting_qa};
        Class<?>[] screens = {AccountActivity.class, FeedbackActivity.class, UserHelpActivity.class, AboutActivity.class, WebActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(screens[i].getName(), started(settings, rows[i]).getComponent().getClassName());
        }
        // The question row opens WebActivity with the config's FAQ as its "URL" extra.
        assertEquals(UserManager.getConfig().getFaq(), started(settings, R.id.tv_setting_qa).getStringExtra("URL"));
        JSONObject share = catalogue("share");
        // The shared text is the catalogue's msg followed directly by its url, with no separator.
        assertEquals(share.getString("msg") + share.getString("url"), sharedText(started(settings, R.id.tv_setting_share)));

        // With an empty config and no FAQ, the question row shows the server error toast and
        // starts nothing.
        UserManager.setConfig(new ConfigBean());
        settings.findViewById(R.id.tv_setting_qa).performClick();
        assertEquals(settings.getString(R.string.error_server), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());

        // As a member, a new settings screen shows the expiry text, filled with "30" and the
        // user's end time formatted to the minute.
        backend.becomeMember();
        SettingActivity member = open(SettingActivity.class, SettingActivity::startSettingActivity);
        long end = UserManager.getUser().getEtm();
        assertEquals(member.getString(R.string.account_expire_time_1, "30", TimeHelper.timeToData(end, "yyyy-MM-dd HH:mm")), text(member, R.id.tv_user_desc));
    }

    @Test
    public void updateCheckShowsTheNewerVersionElseSaysTheAppIsLatest() throws Exception {
        // Without upToDate-style changes, the installed version is older than the catalogue's, so
        // the update dialog shows the catalogue's content.
        SettingActivity settings = open(SettingActivity.class, SettingActivity::startSettingActivity);
        settings.findViewById(R.id.update_version).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        JSONObject update = catalogue("update");
        assertEquals(update.getString("content"), shadowOf(dialog).getMessage().toString());
        // The positive button opens the catalogue's download url with ACTION_VIEW once the looper
        // is idled.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(update.getString("url"), download.getDataString());

        // Setting the installed version to the catalogue's version makes the next check end with
        // the latest-version toast.
        shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionName = update.getString("version");
        settings.findViewById(R.id.update_version).performClick();
        Backend.await(() -> settings.getString(R.string.version_is_latest).equals(ShadowToast.getTextOfLatestToast()));
        // the answer's thread is free again
        Backend.await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp https://api.service.example")));
    }

    @Test
    public void inviteFriendShowsMyCodeSharesItAndOpensTheInviteScreens() throws Exception {
        Backend.logIn();
        // Type "0" is passed through to the input-code screen, which the last assertion checks.
        InviteFriendActivity activity = open(InviteFriendActivity.class, launcher -> InviteFriendActivity.startInviteFriendActivity(launcher, "0"));
        String code = text(activity, R.id.invite_friend_code);
        // The invite code has six characters.
        assertEquals(6, code.length());
        JSONObject share = catalogue("share");
        // The code, wrapped in brackets, is inserted at index 7 of msg plus url; for a code ABC123
        // the share text has 【ABC123】 between its seventh and eighth characters.
        String expected = new StringBuilder(share.getString("msg") + share.getString("url")).insert(7, "【" + code + "】").toString();
        assertEquals(expected, sharedText(started(activity, R.id.invite_soon)));
        assertEquals(InviteSuccessActivity.class.getName(), started(activity, R.id.my_invite).getComponent().getClassName());
        Intent input = started(activity, R.id.input_code);
        assertEquals(InviteInputCodeActivity.class.getName(), input.getComponent().getClassName());
        assertEquals("0", input.getStringExtra("type"));
    }

    @Test
    public void inputCodeTakesAnotherUsersCodeOnceAndTellsTheServersReasonOtherwise() {
        // Touch mode is set before any screen is built.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Backend.logIn();
        // The first login makes the inviter; logInAs(null) then logs in as a new device, whose own
        // code is read next.
        String inviterCode = myInviteCode();
        logInAs(null);
        String ownCode = myInviteCode();
        InviteInputCodeActivity input = open(InviteInputCodeActivity.class, launcher -> InviteInputCodeActivity.startInviteInputCodeActivity(launcher, "1"));
        TextView editor = input.findViewById(R.id.code_edit);
        // Each rejected code leaves the screen open, shows the server's reason as a toast, moves
        // the code into code_show and clears the editor.
        for (String[] bad : new String[][]{{"ZZZZZZ", "邀请码不存在，请检查后重新输入"}, {ownCode, "不能填写自己的邀请码"}}) {
            editor.setText(bad[0]);
            input.findViewById(R.id.complete_code).performClick();
            Backend.settle();
            assertEquals(bad[1], ShadowToast.getTextOfLatestToast());
            assertEquals(bad[0], text(input, R.id.code_show));
            assertEquals("", editor.getText().toString());
        }
        assertFalse(input.isFinishing());
        // Focusing the editor moves the last code from code_show back into the editor and empties
        // code_show.
        editor.requestFocus();
        assertEquals(ownCode, editor.getText().toString());
        assertEquals("", text(input, R.id.code_show));

        editor.setText(inviterCode);
        input.findViewById(R.id.complete_code).performClick();
        // A valid code finishes the screen after the answer and sets the userstatus preference to
        // false.
        Backend.await(input::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertFalse(input.getSharedPreferences("userstatus", Context.MODE_PRIVATE).getBoolean("userstatus", true));

        // A second submission of the same code is refused with the server's message, and the
        // screen stays open.
        InviteInputCodeActivity again = open(InviteInputCodeActivity.class, launcher -> InviteInputCodeActivity.startInviteInputCodeActivity(launcher, "1"));
        ((TextView) again.findViewById(R.id.code_edit)).setText(inviterCode);
        again.findViewById(R.id.complete_code).performClick();
        Backend.settle();
        assertEquals("您已填写过邀请码", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        SettingActivity settings = open(SettingActivity.class, SettingActivity::startSettingActivity);
        // Once a code has been entered, the settings header shows account_enter_vip_1 instead of
        // the plain enter-VIP text.
        assertEquals(Html.fromHtml(settings.getString(R.string.account_enter_vip_1)).toString(), text(settings, R.id.tv_user_desc));
    }

    @Test
    public void tordabexInputCodeSubmitsAndTheInviterSeesCountAndList() {
        Backend.logIn();
        // The inviter's device id is kept so logInAs can switch back to the same user later.
        String inviter = io.virtualapp.base.AppConfig.getImei();
        String code = myInviteCode();
        logInAs(null);
        com.tordabex.home.InviteInputCodeActivity input = open(com.tordabex.home.InviteInputCodeActivity.class,
                launcher -> com.tordabex.home.InviteInputCodeActivity.launch(launcher, "1"));
        ((TextView) input.findViewById(com.location.jiaotu.R.id.fu)).setText(code);
        input.findViewById(com.location.jiaotu.R.id.fz).performClick();
        Backend.await(input::isFinishing);
        // This screen finishes after success and leaves an empty toast as the latest, while still
        // setting userstatus to false.
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertFalse(input.getSharedPreferences("userstatus", Context.MODE_PRIVATE).getBoolean("userstatus", true));

        // Logging in again with the inviter's device id makes the list show that user's invites.
        logInAs(inviter);
        InviteSuccessActivity list = open(InviteSuccessActivity.class, InviteSuccessActivity::startInviteSuccessActivity);
        Spanned count = (Spanned) ((TextView) list.findViewById(R.id.invite_success)).getText();
        assertEquals("您已成功邀请1人", count.toString());
        // In the count text, index 6 holds the count digit, drawn at size 29 in red, and index 7
        // holds the next character, drawn at size 13.
        assertEquals(29, count.getSpans(6, 7, AbsoluteSizeSpan.class)[0].getSize());
        assertEquals(Color.parseColor("#fe0000"), count.getSpans(6, 7, ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals(13, count.getSpans(7, 8, AbsoluteSizeSpan.class)[0].getSize());
        ListView people = list.findViewById(R.id.people_list);
        assertEquals(1, people.getAdapter().getCount());
        // The one invited person is listed by the second login's ID, 10002.
        assertEquals("ID:10002", ((InvitePeople) people.getAdapter().getItem(0)).getNm());
    }

    @Test
    public void feedbackNeedsContentThenPostsItWithTheDeviceAndOneChosenType() {
        Backend.logIn();
        FeedbackActivity feedback = open(FeedbackActivity.class, FeedbackActivity::startFeedbackActivity);
        // Submitting with empty content shows an error toast and sends nothing to the server.
        feedback.findViewById(R.id.tv_submit).performClick();
        Backend.settle();
        assertEquals(feedback.getString(R.string.feedback_submit_error_content_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.server.questions.isEmpty());

        Button payProblem = feedback.findViewById(R.id.pay_problem);
        Button other = feedback.findViewById(R.id.other_advice);
        // Only one type can be chosen: the chosen button is disabled with white text, and the one
        // chosen before it becomes enabled again with grey text.
        payProblem.performClick();
        other.performClick();
        assertFalse(other.isEnabled());
        assertEquals(Color.WHITE, other.getCurrentTextColor());
        assertTrue(payProblem.isEnabled());
        assertEquals(Color.parseColor("#6b6b6b"), payProblem.getCurrentTextColor());

        ((TextView) feedback.findViewById(R.id.et_feedback_content)).setText(" 定位后地图没有变化 ");
        ((TextView) feedback.findViewById(R.id.et_app_version)).setText("8.0");
        ((TextView) feedback.findViewById(R.id.et_feedback_contact)).setText("10000");
        // The submission finishes the screen only after the server answers, so the test waits for
        // finishing before reading what was sent.
        feedback.findViewById(R.id.tv_submit).performClick();
        Backend.await(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.feedback_submit_success), ShadowToast.getTextOfLatestToast());
        JSONObject sent = backend.server.questions.get(0);
        assertEquals("10001", sent.getString("user"));
        // The type sent is 3, the value for the other_advice choice that was picked last.
        assertEquals(3, sent.getIntValue("ty"));
        // The content is trimmed of the spaces around it before it is sent.
        assertEquals("定位后地图没有变化", sent.getString("rm"));
        assertEquals("8.0", sent.getString("av"));
        assertEquals("10000", sent.getString("ph"));
        // The system version and the model come from Build, and the pv field is sent as 1.0.
        assertEquals(Build.VERSION.INCREMENTAL, sent.getString("sv"));
        assertEquals(Build.MODEL, sent.getString("mt"));
        assertEquals("1.0", sent.getString("pv"));
    }
}
