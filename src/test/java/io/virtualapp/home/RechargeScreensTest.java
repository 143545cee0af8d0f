/*
 * Robolectric tests for the account, recharge and recharge-result screens. Each screen is started
 * from a plain launcher activity so the intent its static start method builds can be captured and
 * used to build the screen. The backend rule answers the requests. Backend.settle and
 * Backend.await make sure the answers have arrived before views, started intents or dialogs are
 * checked. Stopping the server and clearing the config drive the error paths: a retry dialog, a
 * login error that kills the process, and a server-error toast.
 */
package io.virtualapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Views.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Process;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import backend.BackendServer;

import com.tordabex.account.UserManager;
import com.tordabex.bean.ConfigBean;
import com.tordabex.home.MembershipTest;

import io.virtualapp.R;
import io.virtualapp.bean.RechargeBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class RechargeScreensTest {

    /**
     * Gives each test its own backend, which logIn, settle and BackendServer.stop act on.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void accountShowsUserAndItemsAndPayOpensThePayUrlOrOffersRetryOnError() {
        // Logging in first gives the account screen a user token, so it loads the user and the
        // offers instead of showing the login error.
        Backend.logIn();
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        AccountActivity.startAccountActivity(launcher);
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        // Settling lets the user and offer requests answer before the views are read.
        Backend.settle();
        assertEquals("ID:10001", text(activity, R.id.tv_user_id));
        assertEquals(Html.fromHtml(activity.getString(R.string.account_free_user_tip)).toString(), text(activity, R.id.tv_user_desc));
        assertEquals(UserManager.getConfig().getBottomText(), text(activity, R.id.tv_server));
        ViewGroup items = activity.findViewById(R.id.tv_recharge_container);
        // The backend offers three items; the price shown is 128 and the third item's background
        // is gray.
        assertEquals(3, items.getChildCount());
        assertEquals("¥ 128", text(activity, R.id.pay_price));
        assertEquals(Color.GRAY, ((ColorDrawable) items.getChildAt(2).getBackground()).getColor());

        activity.findViewById(R.id.pay_for_ali).performClick();
        // The pay intent starts only after the order request answers, so the test waits for it and
        // does not assume a fixed delay.
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent payPage = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, payPage.getAction());
        assertEquals("https://api.service.example/locating/pay/page?order=00000001", payPage.getDataString());

        // With the server stopped, paying fails and the error dialog appears.
        BackendServer.stop();
        activity.findViewById(R.id.pay_for_ali).performClick();
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.recharge_error_content), shadowOf(popup).getMessage().toString());
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Clicking the positive button leads to another dialog becoming the latest, because the
        // server is still down.
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != popup);
    }

    @Test
    public void accountWithoutTokenShowsTheLoginErrorWhoseButtonEndsTheApp() {
        // An empty ConfigBean carries no token, so creating the screen shows the login error
        // dialog at once, without settling.
        UserManager.setConfig(new ConfigBean());
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.login_error), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's action runs after idling and kills the app's own process, which
        // ShadowProcess records.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void rechargeResultShowsCostTimeAndPayTypeOrHidesTheRows() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // rechargeResult(0) is passed as the extra; the screen shows its cost, its transaction
        // time formatted by MembershipTest.minutes, and its pay type.
        RechargeResultActivity.startRechargeResultActivity(launcher, MembershipTest.rechargeResult(0));
        Activity shown = Robolectric.buildActivity(RechargeResultActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        assertEquals("¥18", text(shown, R.id.recharge_cost));
        assertEquals(MembershipTest.minutes(1764547200L), text(shown, R.id.recharge_transaction_time));
        assertEquals(shown.getString(R.string.pay_type_wechat), text(shown, R.id.recharge_way));
        // Built with no intent extras, the screen hides all four rows instead of showing empty
        // values.
        Activity empty = Robolectric.buildActivity(RechargeResultActivity.class).setup().get();
        for (int id : new int[]{R.id.recharge_cost, R.id.recharge_expire_time, R.id.recharge_transaction_time, R.id.recharge_way}) {
            assertEquals(View.GONE, empty.findViewById(id).getVisibility());
        }
    }

    @Test
    public void rechargeShowsTheOfferAndAlipayAuthAnswersUnpaid() {
        Backend.logIn();
        // The offer is built by hand; its name, symbol and cost are joined into both the
        // description and the submit button text.
        RechargeBean offer = new RechargeBean();
        offer.setId("3");
        offer.setNm("年度会员");
        offer.setSymb("¥");
        offer.setCost("128");
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        RechargeActivity.startRechargeActivity(launcher, offer);
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        assertEquals("年度会员：¥128", text(activity, R.id.recharge_desc));
        assertEquals("确认支付 ¥128", text(activity, R.id.recharge_submit));

        activity.findViewById(R.id.recharge_submit).performClick();
        // Submitting goes through the Alipay authorisation, and the dialog that results must begin
        // with auth_failed and contain the code 6001.
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.startsWith(activity.getString(R.string.auth_failed)) && message.contains("6001"));

        // Without an offer extra, the screen shows the server error toast and finishes right away.
        RechargeActivity withoutOffer = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        assertEquals(activity.getString(R.string.error_server), ShadowToast.getTextOfLatestToast());
        assertTrue(withoutOffer.isFinishing());
    }
}
