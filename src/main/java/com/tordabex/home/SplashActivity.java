/*
 * Runs app startup in order: privacy consent, login, a splash ad picked from a configured list of
 * sources with fallback, then the main screen. onCreate arms timeout message 1 and then either
 * shows the privacy dialog or calls startAppFlow directly. startAppFlow logs in on TaskRunner,
 * padded to at least two seconds, and onStartupReady then chooses between ads and going straight
 * on. loadAdSource rotates through the sources stored in preferences, showSplashAd dispatches "1"
 * to Toutiao and "2" to Youlianghui, and failures from either SDK flow into onAdSourceFailed,
 * which works through adSourceQueue. Timeout, ad dismissal, skip, time-over and running out of
 * sources all leave through finishToMain.
 */
package com.tordabex.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.MainThread;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.lib.core.store.AccountManager;
import com.lody.virtual.client.core.VirtualCore;
import com.tordabex.AssistantApp;
import com.tordabex.core.task.TaskRunner;
import com.tordabex.account.net.ApiClient;
import com.tordabex.account.net.ApiException;
import com.tordabex.account.net.RemoteApi;
import com.tordabex.account.net.ResponseCallback;
import com.tordabex.account.UserManager;
import com.tordabex.util.ActivityTracker;
import com.tordabex.utils.Config;
import com.tordabex.utils.EventTracker;
import com.tordabex.utils.StringUtils;
import com.tordabex.home.View.ConfirmDialog;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.location.jiaotu.R;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import io.virtualapp.base.BaseActivity;
import io.virtualapp.bean.TokenBean;
import io.virtualapp.home.NewMainActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own callback target: SplashHandler delivers timeoutHandler messages to
 * handleMessage, and the Youlianghui SplashAD reports to the SplashADListener methods below.
 */
public class SplashActivity extends BaseActivity implements SplashHandler.MessageCallback, SplashADListener {

    private TTAdNative adNative;
    private FrameLayout adContainer;
    private static String demoTag = "测试AD_DEMO";
    private SplashAD splashAd;
    /**
     * Holds the source last chosen by loadAdSource, either from rotation or from the head of the
     * fallback queue.
     */
    private String adSource;

    @Override
    public void onADDismissed() {
        finishToMain();
    }

    @Override
    public void onADTick(long millisUntilFinished) {

    }

    @Override
    public void onNoAD(AdError adError) {
        String log = String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", adError.getErrorCode(),
                adError.getErrorMsg());
        // Reports the Youlianghui failure so onAdSourceFailed can move on to the next queued
        // source.
        onAdSourceFailed("youlianghui");
        adLoaded = true;
    }

    @Override
    public void onADPresent() {

    }

    /**
     * Created along with the activity on the main thread, so runnables posted here run there; its
     * pending callbacks are cleared when a Toutiao ad loads and before onResume navigates.
     */
    Handler uiHandler = new Handler();

    private final SplashHandler timeoutHandler = new SplashHandler(this);
    private boolean fallbackStarted = false;
    /**
     * When true, the next onResume goes straight to the main screen; onStop resets it.
     */
    private boolean pendingNavigate;
    private boolean initialized = false;
    private boolean fetchOnly = false;
    /**
     * Starts true, so handleMessage only navigates on timeout once this has been set false.
     */
    private boolean adLoaded = true;
    private ImageView logoView;

    /**
     * Ensures VirtualCore is initialized, then posts a login of type 4. A result only counts as
     * success if it has non-empty data that parses into a token with a non-empty access token.
     * Success saves the token, fetches user info only when no user is stored, then requests
     * config, announcements, banners and menus. Every other outcome, including any Throwable
     * thrown here, goes to onLoginFailed.
     */
    private void loginAndFetchToken() {
        if (!VirtualCore.get().isInitialized()) {
            VirtualCore.get().initialize();
        }
        try {
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("type", 4);

            ApiClient.post("https://sdk.service.example/locating/User/login", JSON.toJSONString(parameters), new ResponseCallback(new ResponseCallback.ResultListener() {

                @Override
                public void onError(int code, String message) {
                    onLoginFailed();
                }

                @Override
                public void onSuccess(ApiException response) {
                    if (response == null || TextUtils.isEmpty(response.getData())) {
                        onLoginFailed();
                    } else {
                        TokenBean token = JSON.parseObject(response.getData(), TokenBean.class);
                        if (token == null || TextUtils.isEmpty(token.getAccessToken())) {
                            onLoginFailed();
                        } else {
                            UserManager.saveToken(token);
                            if (StringUtils.isEmpty(UserManager.getUser())) {
                                RemoteApi.getUserInfo();
                            }

                            RemoteApi.getConfig();
                            RemoteApi.getAnnouncements();
                            RemoteApi.getAdBanners();
                            RemoteApi.getAppMenus();
                        }
                    }
                }
            }));
        } catch (Throwable e) {
            onLoginFailed();
            Log.v("LogHelper", e.getMessage());
        }
    }

    private void onLoginFailed() {
        if (uiHandler == null) {
            return;
        }

        // Posting through uiHandler puts the dialog on the main thread, whichever thread reports
        // the failure.
        uiHandler.post(this::showExitDialog);

        TaskRunner.sleep(1000000L);
    }

    private void showExitDialog() {
        // The dialog cannot be cancelled, so its only way out is the button, which kills the whole
        // process.
        new AlertDialog.Builder(SplashActivity.this)
                .setMessage(getString(R.string.hf))
                .setPositiveButton(getString(R.string.fz), SplashActivity::exitApp)
                .setCancelable(false)
                .create()
                .show();
    }

    private static void exitApp(DialogInterface dialog, int which) {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void startMainActivity() {
        NewMainActivity.start(this);
    }

    /**
     * UserManager.getUser() is read before any check, so it must return a user. A non-null
     * AccountManager means ads are shown whatever the am flag says; otherwise am 0 shows ads and 1
     * or any other value does not.
     */
    private Boolean shouldShowAd() {
        int am = UserManager.getUser().getAm();

        if (AccountManager.get() != null) {
            return true;
        }

        if (am == 1) {
            return false;
        } else if (am == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.track(this);
        setContentView(R.layout.ab);

        logoView = findViewById(R.id.qs);
        adContainer = findViewById(R.id.qr);

        // message 1 falls back to the main screen if no ad has loaded in time
        timeoutHandler.sendEmptyMessageDelayed(1, 3000);

        // The key defaults to true, so the dialog appears on every launch until its agree button
        // stores false; the logo is only made visible here on the direct path.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("save_use_argee_data", true)) {
            showPrivacyDialog();
        } else {
            logoView.setVisibility(View.VISIBLE);
            startAppFlow();
        }
    }

    @Override
    protected void onResume() {
        if (pendingNavigate) {
            // Pending ui callbacks are dropped first, so nothing posted earlier runs after
            // navigation starts.
            uiHandler.removeCallbacksAndMessages(null);
            finishToMain();
        }

        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        pendingNavigate = false;
    }

    private void loadToutiaoSplash() {
        adNative = AdManagerHolder.get().createAdNative(this);

        // Requests a portrait 1080x1920 splash image with deep links allowed.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TOUTIAO_SPLASH_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        EventTracker.onEvent(this, "loadingSplashAdvert");
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            @MainThread
            public void onError(int i, String s) {
                // Both error and timeout count as a failure of this source, so the next queued
                // source is tried.
                onAdSourceFailed("toutiao");
            }

            @Override
            @MainThread
            public void onTimeout() {
                onAdSourceFailed("toutiao");
            }

            @Override
            @MainThread
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                // Marks the ad as loaded and clears pending ui callbacks before the view is
                // checked. A null ad counts as a failure of this source, like an ad with no view.
                adLoaded = true;
                uiHandler.removeCallbacksAndMessages(null);
                if (ttSplashAd == null) {
                    onAdSourceFailed("toutiao");
                    return;
                }
                View splashView = ttSplashAd.getSplashView();
                if (splashView != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(splashView);
                    EventTracker.onEvent(SplashActivity.this, "ShowSplashAd");
                } else {
                    onAdSourceFailed("toutiao");
                }

                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onAdSkip() {
                        // Both skipping and the ad's natural end leave through finishToMain.
                        finishToMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        finishToMain();
                    }
                });
                // Only ads whose interaction type is 4 get a download listener; of its callbacks
                // only onDownloadActive records anything, a one-time started flag.
                if (ttSplashAd.getInteractionType() == 4) {
                    ttSplashAd.setDownloadListener(new TTAppDownloadListener() {
                        boolean started = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!started) {
                                started = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
        }, 3000);
    }

    @Override
    public void handleMessage(Message msg) {
        // Only message 1 is handled, and it navigates only while adLoaded is false.
        if (msg.what == 1) {
            if (!adLoaded) {
                finishToMain();
            }
        }
    }

    private void finishToMain() {
        startMainActivity();

        // Emptying the container detaches any ad view before the activity finishes.
        adContainer.removeAllViews();

        SplashActivity.this.finish();
    }

    private void clearVirtualAppData() {
        // Entries whose names contain "system" are kept by deleteRecursively.
        File file = new File("data/data/" + getPackageName() + "/virtual/data/app");
        deleteRecursively(file);
    }

    /**
     * Deletes depth-first, children before their parent. A kept "system" child leaves its parent
     * non-empty, so the parent's delete does not remove it. For example, app/ holding a/ and
     * system/ loses a/ but keeps app/ and system/ with all of system/'s contents.
     */
    public void deleteRecursively(File fileOrDirectory) {
        if (!fileOrDirectory.exists()) {
            return;
        }

        if (fileOrDirectory.isDirectory()) {
            File files[] = fileOrDirectory.listFiles();

            for (int i = 0; i < files.length; i++) {
                if (!files[i].getName().contains(("system"))) {
                    deleteRecursively(files[i]);
                }
            }
        }

        fileOrDirectory.delete();
    }

    //加载广告
    private void loadAdSource(String source) {
        // With no source given, one is picked by rotation. For example, with 3 sources and a
        // stored index of 2, it takes source 2, stores 0 as the next index and records 2 as the
        // error index. An index left from a longer list wraps into this one (5 of 3 takes 2).
        if (source == null) {
            int nextIndex = android.support.v7.preference.PreferenceManager.getDefaultSharedPreferences(this).getInt("splash_ad_index", 0);
            String[] sources = (String[]) Config.get("SETTING").getValue("splash_ad_array");

            // With no configured source list there is nothing to rotate through, so the splash
            // ends at once.
            if (sources == null) {
                finishToMain();

                return;
            }

            for (int i = 0; i < sources.length; i++) {
                if (nextIndex % sources.length == i) {
                    adSource = sources[i];

                    if (i + 1 == sources.length) {
                        android.support.v7.preference.PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("splash_ad_index", 0).apply();
                    } else {
                        android.support.v7.preference.PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("splash_ad_index", i + 1).apply();
                    }
                    android.support.v7.preference.PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("splash_ad_error_index", i).apply();
                }
            }
        } else {
            adSource = source;
        }

        showSplashAd(adSource);
    }

    /**
     * The name given only selects which event is logged. The queue is built from the configured
     * list on the first failure. That first failure also drops the entry at the stored error
     * index, the source rotation just used, so it is not retried. Each failure then loads the
     * queue head and removes it. Example: ["1","2","3"] after rotation picked index 1 gives
     * ["1","3"] and loads "1", leaving ["3"]; if "1" fails, "3" is loaded; one more failure finds
     * the queue empty and goes to the main screen.
     */
    private void onAdSourceFailed(String adSource) {
        if (adSource.equals("toutiao")) {
            EventTracker.onEvent(this, "FailSplashAD");
        } else if (adSource.equals("youlianghui")) {
            EventTracker.onEvent(this, "YouLiangHuiFailSplashAD");
        }

        String[] sources = (String[]) Config.get("SETTING").getValue("splash_ad_array");
        int errorIndex = android.support.v7.preference.PreferenceManager.getDefaultSharedPreferences(this).getInt("splash_ad_error_index", 0);
        // Without a configured list this returns without navigating.
        if (sources == null) {
            return;
        }

        if (adSourceQueue == null) {
            adSourceQueue = new ArrayList<String>(Arrays.asList(sources));
        }

        if (!fallbackStarted) {
            fallbackStarted = true;
            adSourceQueue.remove(adSourceQueue.get(errorIndex));
        }

        if (adSourceQueue.size() > 0) {
            loadAdSource(adSourceQueue.get(0));
            adSourceQueue.remove(adSourceQueue.get(0));
        } else {
            finishToMain();
        }
    }

    /**
     * Sources are matched as the strings "1" and "2"; any other value skips ads, shows the logo
     * and goes straight to the main screen.
     */
    private void showSplashAd(String source) {
        if (source.equals("1")) {
            showToutiaoAd();
        } else if (source.equals("2")) {
            showYouLiangHuiAd();
        } else {
            logoView.setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.GONE);
            finishToMain();
        }
    }

    private void showToutiaoAd() {
        logoView.setVisibility(View.GONE);
        adContainer.setVisibility(View.VISIBLE);
        loadToutiaoSplash();
    }

    /**
     * Null until the first ad failure, then the remaining fallback sources in the order they will
     * be tried.
     */
    private List<String> adSourceQueue = null;

    private void showYouLiangHuiAd() {
        logoView.setVisibility(View.GONE);
        adContainer.setVisibility(View.VISIBLE);
        requestYlhSplash(this, adContainer, "YOUR_GDT_SPLASH_POS_ID", this, 0);
        EventTracker.onEvent(this, "YouLiangHuiloadingSplashAdvert");
    }

    private void requestYlhSplash(Activity activity, ViewGroup container, String posId, SplashADListener listener, int fetchDelay) {
        splashAd = new SplashAD(this, posId, listener, fetchDelay);
        // fetchOnly is false unless set elsewhere, so the ad is normally fetched and shown
        // directly inside the container.
        if (fetchOnly) {
            splashAd.fetchAdOnly();
        } else {
            splashAd.fetchAndShowIn(container);
        }
    }

    @Override
    public void onADLoaded(long expireTimeStamp) {
        // Only logs an event; adLoaded is not changed for this source.
        EventTracker.onEvent(this, "YouLiangHuiShowSplashAd");
    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADExposure() {

    }

    /**
     * When the stored login day differs from today's yyyy-MM-dd date, the configured mssptype
     * string replaces splash_ad_array. For example, "1,2" becomes ["1","2"], while "1, 2" gives "
     * 2", which showSplashAd matches to neither source. An empty mssptype leaves the existing list
     * in place.
     */
    private void updateAdSourceList() {
        SharedPreferences loginTime = getSharedPreferences("LastLoginTime", MODE_PRIVATE);
        String time = loginTime.getString("LoginTime", "2017-04-08");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(new Date());

        if (!time.equals(today)) {
            if (TextUtils.isEmpty(UserManager.getConfig().getMssptype())) {
                return;
            }

            String[] sources = UserManager.getConfig().getMssptype().split(",");
            Config.get("SETTING").putValue("splash_ad_array", sources);
        }
    }

    private void showPrivacyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this)
                .inflate(R.layout.am, null);
        TextView text = view.findViewById(R.id.bp);

        // The text comes from a string resource, and the three links are fixed character ranges
        // [107,113), [114,120) and [157,171) within it. Any change to the text must keep these
        // offsets aligned, and text shorter than 171 characters makes setSpan throw
        // IndexOutOfBoundsException.
        SpannableStringBuilder spannableString = new SpannableStringBuilder();

        String about = getResources().getString(R.string.bj);
        spannableString.append(about);

        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.start(SplashActivity.this, getResources().getString(R.string.cl), serviceAgreementUrl);
            }
        };

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.start(SplashActivity.this, getResources().getString(R.string.jk), privacyPolicyUrl);
            }
        };

        ClickableSpan cybersecurityLawSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.start(SplashActivity.this, getResources().getString(R.string.e4), cybersecurityLawUrl);
            }
        };

        spannableString.setSpan(agreementSpan, 107, 113, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacySpan, 114, 120, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(cybersecurityLawSpan, 157, 171, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0066ff"));
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#0066ff"));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#0066ff"));

        spannableString.setSpan(foregroundColorSpan, 107, 113, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan1, 114, 120, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan2, 157, 171, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the links
        // show in colour but do nothing.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setText(spannableString);
        builder.setView(view);
        // Not cancellable, so only the agree or decline button closes it.
        builder.setCancelable(false);

        final AlertDialog dialog = builder.show();
        view.findViewById(R.id.vu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Consent is stored before the follow-up ConfirmDialog is shown, so later launches
                // skip the privacy dialog even if that dialog is never confirmed.
                PreferenceManager.getDefaultSharedPreferences(SplashActivity.this).edit().putBoolean("save_use_argee_data", false).apply();

                ConfirmDialog confirmDialog = new ConfirmDialog(SplashActivity.this);

                confirmDialog.setOnConfirmListener(this::onConfirmed);
                confirmDialog.show();
            }

            private void onConfirmed() {
                startAppFlow();
            }
        });

        view.findViewById(R.id.mz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining finishes without storing anything, so the privacy dialog appears again
                // on the next launch.
                SplashActivity.this.finish();
                dialog.dismiss();
            }
        });
    }

    private String privacyPolicyUrl = "http://api.service.example/jump?jkey=userprivacy";

    private String serviceAgreementUrl = "http://api.service.example/jump?jkey=msla";

    private String cybersecurityLawUrl = "http://api.service.example/jump?jkey=CybersecurityLaw";

    private void startAppFlow() {
        AssistantApp.initOperation();
        // loginWithMinimumDelay runs as the TaskRunner task, and onStartupReady is registered to
        // run once it is done.
        TaskRunner.get().when(this::loginWithMinimumDelay).done(this::onStartupReady);
    }

    private void loginWithMinimumDelay() {
        long startTime = System.currentTimeMillis();
        loginAndFetchToken();
        // Pads the login to at least 2000 ms: a login returning after 600 ms leads to a 1400 ms
        // sleep, while one taking 2500 ms gives -500 and no sleep.
        long delta = 2000 - (System.currentTimeMillis() - startTime);

        if (delta > 0) {
            TaskRunner.sleep(delta);
        }
    }

    private void onStartupReady(Void v) {
        // The flag defaults to false, so virtual app data is cleared once, on the first completed
        // startup, and never again after the flag is stored.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("delete_app_data", false)) {
            clearVirtualAppData();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("delete_app_data", true).apply();
        }

        if (shouldShowAd()) {
            updateAdSourceList();
            loadAdSource(null);
        } else {
            logoView.setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.GONE);
            finishToMain();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home presses are consumed here, so the back key cannot close the splash screen.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the track call in onCreate, so the tracker does not keep this activity after
        // it is destroyed.
        ActivityTracker.untrack(this);
    }
}
