/*
 * Tests of LotteryDrawActivity and of the reward videos run by SplashAdLoader, against the fake
 * server of the Backend rule. The server picks wheel sectors with its Random, which pick replaces
 * with a fixed queue so every spin's prize is known. Video sources come from the "1,2" list that
 * setUp stores. The next source index is kept in the "reward_video_ad" preference. Loads are
 * counted from EventTracker log lines. tearDown resets the static no-fill switches of the ad SDKs
 * and closes any open screen so no state leaks into the next test.
 */
package com.tordabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.location.jiaotu.R;
import com.tordabex.home.dialog.SplashAdLoader;
import com.tordabex.utils.Config;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.time.Duration;
import java.util.Arrays;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import testing.Backend;
import testing.Views;

/** The lucky draw screen, and the reward videos of the ad loaders. */
@RunWith(RobolectricTestRunner.class)
public class LotteryDrawTest {

    /**
     * The fake server's draw endpoint; freeDraw posts to it with an empty adid and code to record
     * a win without a video.
     */
    private static final String DRAW_URL = "https://api.wheel-service.example/locating/user/RunTurnPlateReward";

    @Rule
    public Backend backend = new Backend();

    private String[] prizes;
    private ActivityController<LotteryDrawActivity> controller;
    private LotteryDrawActivity activity;

    @Before
    public void setUp() throws Exception {
        // Prize names from the server's catalogue; the sector numbers passed to pick index this
        // array.
        prizes = backend.server.catalogue.getJSONArray("prizes").toArray(new String[0]);
        // what SplashActivity stores from the config's mssptype "1,2"
        Config.get("SETTING").putValue("splash_ad_array", "1,2".split(","));
    }

    @After
    public void tearDown() {
        // These are static flags, so a test that set them would otherwise make later tests fail to
        // load videos.
        TTAdNative.noFill = false;
        RewardVideoAD.noFill = false;
        // Null when no screen was opened or when a test already destroyed it.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** The backend's wheel stops on these sectors, in turn. */
    private void pick(Integer... orders) {
        // Every call takes the next queued sector and ignores the bound; one more spin than queued
        // values makes remove throw NoSuchElementException.
        Queue<Integer> queue = new ConcurrentLinkedQueue<>(Arrays.asList(orders));
        backend.server.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return queue.remove();
            }
        };
    }

    private static String freeDraw() {
        return Backend.post(DRAW_URL, "{\"adid\":\"\",\"code\":\"\"}", false);
    }

    /**
     * Starting through startLotteryDraw from a caller means the screen receives exactly the intent
     * that method builds.
     */
    private void open(int drawCount, int drawMaxLimit) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LotteryDrawActivity.startLotteryDraw(caller, prizes, drawCount, drawMaxLimit, false);
        controller = Robolectric.buildActivity(LotteryDrawActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        activity = controller.get();
    }

    private String text(int id) {
        return Views.text(activity, id);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String remaining(int count) {
        // For example, remaining(2) is the g0 text expected after one draw from an allowance of 3.
        return activity.getString(R.string.g0, count);
    }

    /** Taps draw, waits for the backend's sector and the end of the spin; answers the result text. */
    private String drawAndSpin() {
        // The draw has finished when nh is visible and ng gone; advancing five seconds ends the
        // spin so the result dialog exists, and vu closes it before the next draw.
        click(R.id.jm);
        Backend.await(() -> activity.findViewById(R.id.nh).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.ng).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Dialog result = ShadowDialog.getLatestDialog();
        String text = ((TextView) result.findViewById(R.id.ih)).getText().toString();
        result.findViewById(R.id.vu).performClick();
        return text;
    }

    private static long events(String event) {
        // Counts only messages equal to the event, so each load is counted once per log line.
        return ShadowLog.getLogsForTag("EventTracker").stream().filter(log -> log.msg.equals(event)).count();
    }

    @Test
    public void firstDrawOfAFullAllowanceIsFreeAndJoinsTheTicker() {
        Backend.logIn();
        // freeDraw consumes sector 0, so the ticker starts with prizes[0]; the on-screen draw
        // takes sector 3, costs no video at a full allowance, and then joins the ticker.
        pick(0, 3);
        freeDraw();
        open(3, 3);
        Backend.await(() -> text(R.id.m9).equals("ID10001用户获得" + prizes[0]));

        assertEquals(activity.getString(R.string.fl, prizes[3]), drawAndSpin());
        assertEquals(remaining(2), text(R.id.jo));
        assertEquals(0, events("loadRewardVideoAd") + events("YouLiangHuiLoadRewardVideoAd"));
        Backend.await(() -> text(R.id.m9).equals("ID10001用户获得" + prizes[3]));
    }

    @Test
    public void laterDrawsNeedAVideoFromTheNextSourceInTurn() {
        Backend.logIn();
        // Sector 2 answers the ih text rather than a prize line, while sectors 4 and 5 are wins
        // for the two paid draws.
        pick(2, 4, 5);
        open(3, 3);
        assertEquals(activity.getString(R.string.ih), drawAndSpin());

        // no video yet: the watch dialog, no draw; its button loads source "1"
        click(R.id.jm);
        // The tap only opens the dialog, so the remaining count stays at 2.
        Dialog watch = ShadowDialog.getLatestDialog();
        assertTrue(watch.isShowing());
        assertEquals(remaining(2), text(R.id.jo));
        watch.findViewById(R.id.vu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events("loadRewardVideoAd"));
        assertEquals("广告已看完，奖励已发放", ShadowToast.getTextOfLatestToast());
        // the backend only spins for a valid proof of the watched video
        assertEquals(activity.getString(R.string.fl, prizes[4]), drawAndSpin());
        assertEquals(remaining(1), text(R.id.jo));

        // the reward is spent: the dialog again, its close button loads source "2"
        click(R.id.jm);
        ShadowDialog.getLatestDialog().findViewById(R.id.fr).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events("YouLiangHuiLoadRewardVideoAd"));
        assertEquals("奖励已发放", ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.fl, prizes[5]), drawAndSpin());
        assertEquals(remaining(0), text(R.id.jo));

        // At zero remaining a tap gives only the used-up tip.
        click(R.id.jm);
        assertEquals("今日抽奖次数已用完，请明日再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideoOfTheSecondSourceProvesTheDrawWithItsOwnId() {
        Backend.logIn();
        pick(2, 4);
        // a stored turn past the list wraps into it: 3 of "1,2" is GDT's
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("reward_video_ad", 3).commit();
        open(3, 3);
        // The first draw is free; the second needs the video from source "2".
        drawAndSpin();
        click(R.id.jm);
        ShadowDialog.getLatestDialog().findViewById(R.id.vu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events("YouLiangHuiLoadRewardVideoAd"));
        assertEquals(activity.getString(R.string.fl, prizes[4]), drawAndSpin());
    }

    @Test
    public void tapWhileSpinningWaitsAndAFailedDrawIsUsedUp() {
        // this device never logged in: the backend refuses the draw
        open(3, 3);
        // A second tap while the first spin runs only shows the wait tip.
        click(R.id.jm);
        click(R.id.jm);
        assertEquals("正在转请等待", ShadowToast.getTextOfLatestToast());

        // The failed draw still counts: the remaining count drops from 3 to 2, and the views
        // return to nh shown and ng hidden.
        Backend.await(() -> text(R.id.jo).equals(remaining(2)));
        assertEquals("用户不存在，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nh).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ng).getVisibility());
    }

    @Test
    public void tickerShowsRecordedWinsInTurnAndStopsOnLeaving() throws Exception {
        Backend.logIn();
        // Two recorded wins, sectors 0 then 1, give the ticker two lines to alternate between.
        pick(0, 1);
        freeDraw();
        freeDraw();
        open(3, 3);
        Backend.await(() -> text(R.id.m9).equals("ID10001用户获得" + prizes[0]));
        Backend.await(() -> text(R.id.m9).equals("ID10001用户获得" + prizes[1]));

        // After pause and stop the three-second wait is longer than the test lets the ticker take
        // to change, so an unchanged prizes[1] line shows the ticker stopped.
        controller.pause().stop();
        Thread.sleep(3000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ID10001用户获得" + prizes[1], text(R.id.m9));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.m9).getVisibility());
        // Cleared so tearDown does not destroy the screen a second time.
        controller.destroy();
        controller = null;
    }

    @Test
    public void completedVideosOfTheSourcesInTurnReportAdFreeTime() {
        Backend.logIn();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(caller);
        // Each call loads one video from the next source in turn: "1" first, logged as
        // loadRewardVideoAd, then "2", logged as YouLiangHuiLoadRewardVideoAd.
        new SplashAdLoader().loadAd(null, caller, caller);
        Backend.await(() -> preferences.contains("reward_ad_look_message"));
        assertEquals(1, events("loadRewardVideoAd"));
        assertEquals("视频已看完，本次观看已记录", preferences.getString("reward_ad_look_message", null));
        assertTrue(preferences.getBoolean("reward_ad_look_alert", false));
        assertFalse(preferences.getBoolean("reward_ad_look_static", true));

        // The message is removed before each call so the wait can tell when the new video has
        // finished.
        preferences.edit().remove("reward_ad_look_message").commit();
        new SplashAdLoader().loadAd(null, caller, caller);
        Backend.await(() -> preferences.contains("reward_ad_look_message"));
        assertEquals(1, events("YouLiangHuiLoadRewardVideoAd"));
        assertEquals("视频已看完，本次观看已记录", preferences.getString("reward_ad_look_message", null));

        // a stored turn past a shorter list wraps into it: 3 of "1,2" is GDT's
        preferences.edit().remove("reward_ad_look_message").putInt("reward_video_ad", 3).commit();
        new SplashAdLoader().loadAd(null, caller, caller);
        Backend.await(() -> preferences.contains("reward_ad_look_message"));
        assertEquals(2, events("YouLiangHuiLoadRewardVideoAd"));
        // With turn 3 the source used is "2", at index 1, and the stored turn then reads 0, the
        // entry after it wrapped to the start.
        assertEquals(0, preferences.getInt("reward_video_ad", -1));
    }

    @Test
    public void aFailedSourceFallsToTheNextOnceEach() {
        Backend.logIn();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(caller);
        // Source "1" has no fill, so its failure is logged once and source "2" plays instead.
        TTAdNative.noFill = true;
        new SplashAdLoader().loadAd(null, caller, caller);
        Backend.await(() -> preferences.contains("reward_ad_look_message"));
        assertEquals(1, events("rewardVerifyFalse"));
        assertEquals(1, events("YouLiangHuiLoadRewardVideoAd"));

        // both fail: source "2" in turn, then "1", then no more loads
        RewardVideoAD.noFill = true;
        // With both failing, the calls after this one are posted tasks; at most 20 are run so that
        // endless retrying would end the loop and fail the idle assertion.
        new SplashAdLoader().loadAd(null, caller, caller);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 20 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue(looper.isIdle());
        // Each source is tried once more: both counts rise from 1 to 2.
        assertEquals(2, events("YouLiangHuiLoadRewardVideoAd"));
        assertEquals(2, events("loadRewardVideoAd"));
    }
}
