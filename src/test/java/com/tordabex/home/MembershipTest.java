/*
 * Tests of the membership screen AccountActivity against the fake server of the Backend rule.
 * openAccount logs in, opens the screen through start and sets controller, which the pay tests use
 * to pause and resume. They cover selecting plans and pay ways, an Alipay order through the
 * AuthTask test double, and a WeChat order sent through a recording proxy around the screen's
 * wxApi. They also cover the result code that WXPayEntryActivity stores in preferences and the
 * screen reads back on resume, and a web order page with a retry after an order error.
 * RechargeResultActivity is checked with the bean built by rechargeResult.
 */
package com.tordabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Views.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.support.v7.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;

import com.alipay.sdk.app.AuthTask;
import com.location.jiaotu.R;
import com.location.jiaotu.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tordabex.account.UserManager;
import com.tordabex.bean.ConfigBean;
import com.tordabex.home.config.AppConfig;

import io.virtualapp.bean.RechargeResultBean;

import java.lang.reflect.Proxy;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class MembershipTest {

    @Rule
    public Backend backend = new Backend();

    private ActivityController<AccountActivity> controller;

    /** Logged in, the membership screen opened by start, its user, plans and pay ways loaded. */
    private AccountActivity openAccount() {
        // Backend.settle waits for the user, plan and pay way requests, so callers can assert at
        // once.
        Backend.logIn();
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        AccountActivity.start(launcher);
        controller = Robolectric.buildActivity(AccountActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        Backend.settle();
        return controller.get();
    }

    private static int createdFrom(android.graphics.drawable.Drawable drawable) {
        // The resource a drawable was inflated from tells which icon or background is shown.
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** The shown "payment not completed" dialog (layout c2), if any. */
    private static AlertDialog retryDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only a showing dialog that contains nn counts, so other alert dialogs answer null.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.nn) != null ? dialog : null;
    }

    @Test
    public void showsUserPlansAndPayWaysAndSelectionFollowsTaps() {
        AccountActivity activity = openAccount();
        // A logged-in user who is not yet a member is expected: the a3 text and icon hs.
        assertEquals("ID:10001", text(activity, R.id.u1));
        assertEquals(Html.fromHtml(activity.getString(R.string.a3)).toString(), text(activity, R.id.tz));
        assertEquals(R.drawable.hs, createdFrom(((ImageView) activity.findViewById(R.id.uf)).getDrawable()));
        assertEquals(UserManager.getConfig().getRechargeTopText(), text(activity, R.id.uq));

        // Plan 0 starts selected with background b2 and price ¥ 18, and plan 1's remark ¥54 is
        // drawn struck through.
        ViewGroup plans = activity.findViewById(R.id.ti);
        assertEquals(3, plans.getChildCount());
        assertEquals("月度会员", text(plans.getChildAt(0), R.id.t9));
        assertEquals(View.GONE, plans.getChildAt(0).findViewById(R.id.gd).getVisibility());
        TextView remark = plans.getChildAt(1).findViewById(R.id.t1);
        assertEquals("¥54", remark.getText().toString());
        assertTrue((remark.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(R.drawable.b2, createdFrom(plans.getChildAt(0).getBackground()));
        assertEquals("¥ 18", text(activity, R.id.nr));

        ViewGroup payWays = activity.findViewById(R.id.td);
        assertEquals("微信支付", text(payWays.getChildAt(1), R.id.ny));
        assertEquals("支付宝支付扫码", text(payWays.getChildAt(2), R.id.ny));
        assertEquals(View.VISIBLE, payWays.getChildAt(0).findViewById(R.id.fe).getVisibility());

        // Selecting plan 2 moves b2 to it and b3 to plan 0, and the price follows; tapping a pay
        // way moves the fe mark the same way.
        plans.getChildAt(2).performClick();
        assertEquals("¥ 128", text(activity, R.id.nr));
        assertEquals(R.drawable.b2, createdFrom(plans.getChildAt(2).getBackground()));
        assertEquals(R.drawable.b3, createdFrom(plans.getChildAt(0).getBackground()));
        payWays.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, payWays.getChildAt(1).findViewById(R.id.fe).getVisibility());
        assertEquals(View.GONE, payWays.getChildAt(0).findViewById(R.id.fe).getVisibility());
    }

    @Test
    public void alipayOrderOfTheSelectionAnswersUnpaidThenRetryDialogAndTheTapGuards() {
        AccountActivity activity = openAccount();
        CheckBox agreement = activity.findViewById(R.id.nv);
        View pay = activity.findViewById(R.id.np);
        // Without the agreement ticked, a tap only warns and no order is made, so payInfo stays
        // null.
        agreement.setChecked(false);
        pay.performClick();
        assertEquals("请先阅读会员服务协议", ShadowToast.getTextOfLatestToast());
        assertNull(activity.payInfo);

        agreement.setChecked(true);
        ((ViewGroup) activity.findViewById(R.id.ti)).getChildAt(1).performClick();
        pay.performClick();
        pay.performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.c2), text(notice.getWindow().getDecorView(), android.R.id.message));
        Backend.await(() -> retryDialog() != null);
        assertEquals("out_trade_no=00000001&subject=季度会员&total_amount=45", activity.payInfo);

        // By default the test double answers unpaid, which brings the retry dialog; answerNextPaid
        // makes the retry succeed, and the screen then closes with j6.
        AuthTask.answerNextPaid();
        retryDialog().findViewById(R.id.nn).performClick();
        Backend.await(activity::isFinishing);
        assertEquals(activity.getString(R.string.j6), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatPayHandsTheRequestToTheSdkAFailedResultOffersRetryOnceAndAPaidOrderShows() {
        AccountActivity activity = openAccount();
        List<PayReq> sent = new ArrayList<>();
        // The proxy records every PayReq and then calls the original object, so the SDK still gets
        // the request; the field exists only after openAccount.
        IWXAPI sdk = ReflectionHelpers.getField(activity, "wxApi");
        ReflectionHelpers.setField(activity, "wxApi", Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((PayReq) args[0]);
                    }
                    return method.invoke(sdk, args);
                }));
        ((ViewGroup) activity.findViewById(R.id.td)).getChildAt(1).performClick();
        activity.findViewById(R.id.np).performClick();
        Backend.await(() -> sent.size() == 1);
        PayReq request = sent.get(0);
        // The request carries the app id and the prepay data of the fake server's order, and
        // checkArgs must accept it.
        assertEquals(AppConfig.appId, request.appId);
        assertEquals("1000000001", request.partnerId);
        assertEquals("wx00000001", request.prepayId);
        assertEquals("Sign=WXPay", request.packageValue);
        assertTrue(request.checkArgs());

        // -1 stands here for a failed WeChat result, which the screen reads when it resumes and
        // answers with the retry dialog.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("wepay_result_code", -1).apply();
        controller.pause().resume();
        // Retry sends the same prepay id again, and the next resume shows no dialog, so the
        // failure is offered only once.
        retryDialog().findViewById(R.id.nn).performClick();
        assertEquals(2, sent.size());
        assertEquals("wx00000001", sent.get(1).prepayId);
        controller.pause().resume();
        assertNull(retryDialog());

        // Once the order is paid, a resume reloads the user: the text shows 30 days left and the
        // icon turns to hr.
        backend.server.markOrderPaid("00000001");
        controller.pause().resume();
        Backend.settle();
        assertTrue(text(activity, R.id.tz), text(activity, R.id.tz).startsWith("会员剩余30天，到期时间："));
        assertEquals(R.drawable.hr, createdFrom(((ImageView) activity.findViewById(R.id.uf)).getDrawable()));
    }

    @Test
    public void webPayWayOpensTheOrderPageAndAnOrderErrorOffersRetry() {
        AccountActivity activity = openAccount();
        ((ViewGroup) activity.findViewById(R.id.td)).getChildAt(2).performClick();
        activity.findViewById(R.id.np).performClick();
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(HtmlWebViewActivity.class.getName(), page.getComponent().getClassName());
        HtmlWebViewActivity pageActivity = Robolectric.buildActivity(HtmlWebViewActivity.class, page).setup().get();
        assertEquals(activity.getString(R.string.c2), text(pageActivity, R.id.tw));
        WebView webView = (WebView) ((ViewGroup) pageActivity.findViewById(R.id.g5)).getChildAt(0);
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("月度会员") && html.contains("00000001") && html.contains("未支付"));

        // back from the page: a tap orders at once
        controller.pause().resume();
        Backend.settle();
        BackendServer.stop();
        activity.findViewById(R.id.np).performClick();
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.kf), shadowOf(popup).getTitle().toString());
        assertEquals(activity.getString(R.string.kd), shadowOf(popup).getMessage().toString());
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A different latest alert after the positive button shows a new order attempt was made
        // and failed again against the stopped server.
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != popup);
    }

    @Test
    public void withoutUserTheOnlyButtonEndsTheApp() {
        // An empty config and no intent leave the screen without a user, and its only button kills
        // the process.
        UserManager.setConfig(new ConfigBean());
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.hf), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** A recharge result of ¥18, membership ending 2026-01-01 00:00 UTC, paid 2025-12-01 00:00 UTC. */
    public static RechargeResultBean rechargeResult(int payType) {
        // Cost, end time (etm), paid time (atm) and pay type (ptp) fill the rows the result screen
        // shows.
        RechargeResultBean result = new RechargeResultBean();
        result.setSymb("¥");
        result.setCost("18");
        result.setEtm(1767225600L);
        result.setAtm(1764547200L);
        result.setPtp(payType);
        return result;
    }

    /** A time in seconds as the result screens show it. */
    public static String minutes(long seconds) {
        // Formatted in the system zone, so the expected text matches the screen on any host zone.
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault()).format(Instant.ofEpochSecond(seconds));
    }

    @Test
    public void rechargeResultShowsCostTimeAndPayTypeOrHidesTheRows() {
        // Pay type 1 is expected to show j7; without the DATA extra all four rows are hidden.
        Activity shown = Robolectric.buildActivity(RechargeResultActivity.class,
                new Intent().putExtra("DATA", rechargeResult(1))).setup().get();
        assertEquals("¥18", text(shown, R.id.ou));
        assertEquals(minutes(1767225600L), text(shown, R.id.ow));
        assertEquals(shown.getString(R.string.j7), text(shown, R.id.oz));
        Activity empty = Robolectric.buildActivity(RechargeResultActivity.class).setup().get();
        for (int id : new int[]{R.id.ou, R.id.ow, R.id.oy, R.id.oz}) {
            assertEquals(View.GONE, empty.findViewById(id).getVisibility());
        }
    }

    @Test
    public void weChatPayCallbackStoresAFailedResultAndCloses() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        PayResp response = new PayResp();
        // The failure code is packed into a bundle as the SDK would send it.
        response.errCode = BaseResp.ErrCode.ERR_COMM;
        Bundle bundle = new Bundle();
        response.toBundle(bundle);
        // WeChat answers through the SDK's message channel, marked with its token
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = launcher.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.token = ConstantsAPI.Token.WX_TOKEN_VALUE_MSG;
        args.bundle = bundle;
        MMessageActV2.send(launcher, args);

        // The token extra is added to the started intent before WXPayEntryActivity is built from
        // it.
        Intent answer = shadowOf(launcher).getNextStartedActivity()
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        // The stored code equals the failure code sent, and the entry screen closes after storing
        // it.
        assertEquals(-1, PreferenceManager.getDefaultSharedPreferences(entry).getInt("wepay_result_code", 0));
        assertTrue(entry.isFinishing());
    }
}
