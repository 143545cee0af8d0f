/*
 * Runs a spin-wheel draw screen whose draw count, maximum and item labels arrive as intent extras
 * from startLotteryDraw. When the remaining count equals the maximum, the draw is free. Later
 * draws need rewardReady, which only the reward-video callbacks set, after resolveAdCode picks an
 * ad code and dispatchAdLoad routes it to one of two SDK paths. Each draw spins drawPan while
 * requestDrawResult posts to the server; the returned order_num then stops resultPan on a slot and
 * uses up one draw. Past winners are fetched once and cycled by MessageRollThread through
 * uiHandler until onStop sets stopped, and failed ad loads fall through retryNextAdCode to the
 * other codes.
 */
package com.tordabex.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordabex.account.UserManager;
import com.tordabex.account.net.ApiClient;
import com.tordabex.account.net.ApiException;
import com.tordabex.account.net.ResponseCallback;
import com.tordabex.bean.DrawMessageBean;
import com.tordabex.bean.DrawResultBean;
import com.tordabex.bean.DrawUserBean;
import com.tordabex.home.View.LuckPan;
import com.tordabex.home.callback.ResultCallback;
import com.tordabex.home.dialog.ToastUtil;
import com.tordabex.util.ActivityTracker;
import com.tordabex.util.ToastUtils;
import com.tordabex.utils.Config;
import com.tordabex.utils.CryptoUtils;
import com.tordabex.utils.EventTracker;
import com.tordabex.utils.StringUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.alibaba.fastjson.JSON;
import com.location.jiaotu.R;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LotteryDrawActivity extends AppCompatActivity {
    private LuckPan drawPan, resultPan;
    private ImageView drawButton;
    private TextView remainingCountText, messageText;
    private ImageView closeButton;
    /**
     * Draws left, lowered by startSpin and onDrawFailed and compared with maxDraws to tell the
     * free draw from ad-gated ones. With a maximum of 3, a click at 3 spins at once, a click at 2
     * or 1 needs a watched video, and a click at 0 only shows a toast.
     */
    private int remainingDraws;
    private int maxDraws;
    private String[] items;
    private List<DrawMessageBean> drawMessages;
    /**
     * True from a draw click until a pan's animation-end callback or onDrawFailed clears it;
     * onDrawClick refuses new draws while it is set.
     */
    private Boolean spinning = false;
    /**
     * Set only by the reward callbacks of the two ad paths (onVideoComplete, onReward) and cleared
     * by startSpin and onDrawFailed, so each watched video covers one draw attempt.
     */
    private Boolean rewardReady = false;
    private View messageContainer;
    private TTAdNative adNative;
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Random UUID made on each ad load; requestDrawResult sends it as "adid" and also puts it at
     * the end of the plain text of the encrypted "code".
     */
    private String mediaExtra = "";
    /**
     * Index into drawMessages, advanced and wrapped by MessageRollThread and read by
     * showNextMessage on the handler's thread.
     */
    private int messageIndex = 0;
    /**
     * Stop flag for MessageRollThread: 0 keeps it looping and 1, set in onStop, ends it; no method
     * sets it back to 0, so rolling does not resume after a stop.
     */
    private int stopped = 0;
    /**
     * Set in onDrawClick: true for the free draw, so requestDrawResult sends empty "adid" and
     * "code", and false for a draw paid for by a video.
     */
    private boolean noAdWatched = false;
    /**
     * Millisecond timestamps taken when an ad load starts and when its reward callback fires;
     * requestDrawResult sends the start time and the difference between the two.
     */
    private long adRequestTime = 0;
    private long adCompleteTime = 0;
    private Toolbar toolbar;
    /**
     * Only read and never reassigned, so onADLoad always takes the showAD(activity) branch.
     */
    private boolean useActivityContext = true;
    /**
     * When true, requestDrawResult skips the server and stops resultPan on slot 0 locally.
     */
    private Boolean noItems;
    private RewardVideoAD youLiangRewardVideoAd;
    private String adCodeId;
    private boolean youLiangAdLoaded;//广告是否加载完成
    private boolean youLiangAdPending;
    /**
     * Limits the "downloading" toast to one per download: the first onDownloadActive sets it and
     * onIdle clears it.
     */
    private boolean downloadNotified = false;

    /**
     * Created during activity construction on the main thread, so its messages run there and
     * MessageRollThread can change views through it: what 1 shows the current record, and what 2
     * hides the text between records.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showNextMessage();
                    break;
                case 2:
                    messageText.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * The extra keys written here must match the keys onCreate reads: "itemstr", "drawCount",
     * "drawMaxLimit" and "itemIsNull".
     */
    public static void startLotteryDraw(Activity activity, String[] items, int drawCount, int drawMaxLimit, Boolean noItems) {
        Intent intent = new Intent(activity, LotteryDrawActivity.class);
        intent.putExtra("itemstr", items);
        intent.putExtra("drawCount", drawCount);
        intent.putExtra("drawMaxLimit", drawMaxLimit);
        intent.putExtra("itemIsNull", noItems);
        activity.startActivity(intent);
    }

    /**
     * messageText and messageContainer are looked up before loadDrawRecords starts its request,
     * because the roll thread it may start later writes to them through uiHandler.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.track(this);
        setContentView(R.layout.cy);
        toolbar = findViewById(R.id.s6);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        Intent intent = getIntent();
        items = intent.getStringArrayExtra("itemstr");
        remainingDraws = intent.getIntExtra("drawCount", 0);
        maxDraws = intent.getIntExtra("drawMaxLimit", 0);
        noItems = intent.getBooleanExtra("itemIsNull", false);
        remainingCountText = findViewById(R.id.jo);
        // The count is shown through a format string resource, and the same call refreshes it
        // after every counted draw.
        remainingCountText.setText(getString(R.string.g0, remainingDraws));
        messageText = findViewById(R.id.m9);
        messageContainer = findViewById(R.id.se);
        // Hidden until showNextMessage shows the first rolled record.
        messageContainer.setVisibility(View.GONE);
        // 获取抽奖记录
        loadDrawRecords();
        initViews();
    }

    /**
     * Both pans get the same labels: drawPan spins while the server answers, and resultPan is
     * stopped on the returned slot. drawPan's end callback only clears spinning and does not show
     * a result.
     */
    private void initViews() {
        drawPan = findViewById(R.id.ng);
        resultPan = findViewById(R.id.nh);
        drawButton = findViewById(R.id.jm);
        drawPan.setItems(items);
        drawPan.setLuckNumber(1);
        drawPan.setLuckPanAnimEndCallBack(new ResultCallback() {
            @Override
            public void onResult(String result) {
                spinning = false;
            }
        });
        resultPan.setItems(items);
        drawButton.setOnClickListener(this::onDrawClick);
        closeButton = findViewById(R.id.pf);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageDialog();
            }
        });
    }

    /**
     * Free, ad-gated and exhausted cases are checked in that order. With max 2: at 2 it spins with
     * noAdWatched true; at 1 it spins only if a video already set rewardReady, otherwise it opens
     * the ad dialog; at 0 it shows a toast. Any click during a spin only shows the "wait" toast.
     */
    private void onDrawClick(View v) {
        if (!spinning) {
            if (remainingDraws == maxDraws && remainingDraws > 0) {
                drawPan.setVisibility(View.VISIBLE);
                resultPan.setVisibility(View.GONE);
                drawPan.startRotate(0);
                spinning = true;
                noAdWatched = true;
                requestDrawResult();
            } else if (remainingDraws == 0) {
                ToastUtils.show("今日抽奖次数已用完，请明日再试");
            } else {
                // Reached only with a nonzero count that is not the free case, so this returns
                // just for negative counts; positive counts below the maximum go on to the reward
                // check.
                if (remainingDraws == maxDraws || remainingDraws <= 0) {
                    return;
                }
                if (rewardReady) {
                    drawPan.setVisibility(View.VISIBLE);
                    resultPan.setVisibility(View.GONE);
                    drawPan.startRotate(0);
                    spinning = true;
                    noAdWatched = false;
                    requestDrawResult();
                } else {
                    // The dialog only starts an ad load, so the user has to click again once a
                    // reward callback has set rewardReady.
                    showWatchAdDialog();
                }
            }
        } else {
            ToastUtils.show("正在转请等待");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opened by closeButton; tapping the dialog's image is the only handler that dismisses it.
     */
    private void showImageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View layout = LayoutInflater.from(this).inflate(R.layout.aa, null);
        ImageView imageView = layout.findViewById(R.id.fr);
        builder.setView(layout);
        final AlertDialog dialog = builder.show();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Chooses the text by content: a result containing "再" gets the fixed R.string.ih text, and
     * any other result is formatted into R.string.fl.
     */
    private void showResultDialog(String result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View layout = LayoutInflater.from(this).inflate(R.layout.c9, null);
        TextView textView = layout.findViewById(R.id.ih);
        if (result.contains("再")) {
            textView.setText(R.string.ih);
        } else {
            textView.setText(getString(R.string.fl, result));
        }
        builder.setView(layout);
        AlertDialog dialog = builder.show();
        layout.findViewById(R.id.vu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The dialog cannot be cancelled, and both the image and the button call resolveAdCode(null)
     * before dismissing, so closing it still starts an ad load.
     */
    private void showWatchAdDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View layout = LayoutInflater.from(this).inflate(R.layout.eq, null);
        ImageView closeImage = layout.findViewById(R.id.fr);
        builder.setView(layout);
        final AlertDialog dialog = builder.show();
        dialog.setCancelable(false);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resolveAdCode(null);
                dialog.dismiss();
            }
        });
        layout.findViewById(R.id.vu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resolveAdCode(null);
                dialog.dismiss();
            }
        });
    }

    /**
     * Alternates show and hide steps: record shown for 2000 ms, then hidden for 500 ms, so each
     * record takes about 2.5 s. With 3 records the order is 0, 1, 2, 0 and so on. stopped is
     * checked only between steps, so the thread can run up to 2 s after onStop, and an interrupt
     * is swallowed without ending the loop.
     */
    class MessageRollThread extends Thread {
        @Override
        public void run() {
            boolean showStep = true;
            while (true) {
                try {
                    if (stopped == 1) {
                        break;
                    } else {
                        Message msg = new Message();
                        if (showStep) {
                            msg.what = 1;
                            uiHandler.sendMessage(msg);
                            Thread.sleep(2000);
                            // The index moves on only after the sleep, so the what 1 message sent
                            // before it displays the record at the old index.
                            messageIndex++;
                            if (messageIndex >= drawMessages.size()) {
                                messageIndex = 0;
                            }
                        } else {
                            msg.what = 2;
                            uiHandler.sendMessage(msg);
                            Thread.sleep(500);
                        }
                        showStep = !showStep;
                    }
                } catch (InterruptedException e) {

                }
            }
        }
    }

    /**
     * Used when the server request fails: the draw and the reward are still used up, and the wheel
     * switches to resultPan before the error toast.
     */
    private void onDrawFailed(String message) {
        drawPan.setVisibility(View.GONE);
        resultPan.setVisibility(View.VISIBLE);
        spinning = false;
        rewardReady = false;
        remainingDraws--;
        remainingCountText.setText(getString(R.string.g0, remainingDraws));
        ToastUtils.show(message);
    }

    /**
     * Receives the server's (or local) slot number and spins resultPan to it. The draw is counted
     * here, at the start of the spin; the end callback only clears spinning, shows the dialog and
     * records the win.
     */
    private void startSpin(int orderNum) {
        resultPan.setLuckNumber(orderNum);
        drawPan.setVisibility(View.GONE);
        resultPan.setVisibility(View.VISIBLE);
        resultPan.startRotate(-1);
        resultPan.setLuckPanAnimEndCallBack(new ResultCallback() {

            @Override
            public void onResult(String result) {
                spinning = false;
                showResultDialog(result);
                if (!result.contains("再")) {
                    DrawMessageBean bean = new DrawMessageBean();
                    // Added only when records loaded; if the request failed the list is null and
                    // nothing is kept. An empty returned list still gets the entry, though no roll
                    // thread was started for it.
                    bean.setMessage("ID" + UserManager.getUser().getId() + "用户获得" + result);
                    if (drawMessages != null) {
                        drawMessages.add(bean);
                    }
                }
            }
        });
        rewardReady = false;
        remainingDraws--;
        remainingCountText.setText(getString(R.string.g0, remainingDraws));
    }

    /**
     * Builds "adid" and "code" from the last ad load, then either spins locally (noItems) or posts
     * to the server. Server errors go to onDrawFailed; a success with data goes to startSpin.
     */
    private void requestDrawResult() {
        Map<String, String> params = new HashMap<>();
        if (noAdWatched) {
            params.put("adid", "");
            params.put("code", "");
        } else {
            try {
                params.put("adid", mediaExtra);
                // With adRequestTime 1000, adCompleteTime 31000 and mediaExtra "u", this plain
                // text is "1000,30000,u". It is encrypted with getFormattedUserId as the key and
                // then encoded.
                String adVideoStr = adRequestTime + "," + (adCompleteTime - adRequestTime) + "," + mediaExtra;
                params.put("code", CryptoUtils.encode(CryptoUtils.encrypt(adVideoStr, getFormattedUserId())));
            } catch (Exception e) {
                // If encryption throws, "adid" is already in the map but "code" is left out, and
                // the request is still sent.
                e.printStackTrace();
            }
        }
        if (noItems) {
            // The local path still counts a draw through startSpin.
            startSpin(0);
        } else {
            String url = "https://api.wheel-service.example/locating/user/RunTurnPlateReward";
            ApiClient.post(url, JSON.toJSONString(params), new ResponseCallback(new ResponseCallback.ResultListener() {
                @Override
                public void onError(int code, String message) {
                    onDrawFailed(message);
                }

                @Override
                public void onSuccess(ApiException response) {
                    // Empty data leads to no resultPan spin and no draw counted; nothing else
                    // happens here.
                    if (StringUtils.isNotEmpty(response.getData())) {
                        DrawResultBean bean = JSON.parseObject(response.getData(), DrawResultBean.class);
                        startSpin(bean.getOrder_num());
                    }
                }
            }));
        }
    }

    /**
     * Produces an 8-character key from the user id: ids up to 8 chars are parsed as numbers and
     * zero-padded ("123" becomes "00000123"), and longer ids are cut to their first 8 chars
     * ("1234567890" becomes "12345678"). It returns "" when there is no user. A short non-numeric
     * id makes parseLong throw, which the try in requestDrawResult catches.
     */
    private String getFormattedUserId() {
        String userIdStr = "";
        if (UserManager.getUser() != null) {
            if (UserManager.getUser().getId().length() <= 8) {
                userIdStr = String.format("%08d", Long.parseLong(UserManager.getUser().getId()));
            } else {
                userIdStr = UserManager.getUser().getId().substring(0, 8);
            }
        }
        return userIdStr;
    }

    /**
     * Called once from onCreate. The roll thread starts only when the returned list is non-empty,
     * and errors are ignored, leaving drawMessages null.
     */
    private void loadDrawRecords() {
        // 获取抽奖记录
        String url = "https://api.wheel-service.example/locating/user/GetTurnPlateRewardRecord";
        ApiClient.post(url, JSON.toJSONString(new HashMap<String, String>()), new ResponseCallback(new ResponseCallback.ResultListener() {
            @Override
            public void onSuccess(ApiException response) {
                if (StringUtils.isNotEmpty(response.getData())) {
                    DrawUserBean bean = JSON.parseObject(response.getData(), DrawUserBean.class);
                    drawMessages = bean.getList();
                    if (drawMessages != null && drawMessages.size() > 0) {
                        MessageRollThread messageRollThread = new MessageRollThread();
                        messageRollThread.start();
                    }
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        }));
    }

    /**
     * 穿山甲 激励视频
     *
     * @param adCodeId    广告代码Id
     * @param orientation 视频方向
     */
    private void loadRewardVideoAd(String adCodeId, int orientation) {
        // Starts a TT reward-video load for the given code. The ad is stored in
        // onRewardVideoAdLoad and shown in onRewardVideoCached; onVideoComplete grants the draw,
        // and onError moves on to the next ad code.
        adNative = AdManagerHolder.get().createAdNative(this.getApplicationContext());

        // ------- 代码位Id ------
        String codeId = adCodeId;
        //奖励名称
        String reward_name = "vip";
        //奖励数量
        int reward_amount = 1;
        //用户id
        String user_id = UserManager.getUser().getId();
        //附加参数
        UUID uuid = UUID.randomUUID();

        // Replaced on every load, so the "adid" sent with a draw is the one from the most recent
        // load.
        mediaExtra = uuid.toString();
        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId(codeId)
                //支持DeepLink
                .setSupportDeepLink(true)
                //激励视频名称
                .setRewardName(reward_name)
                //奖励数量
                .setRewardAmount(reward_amount)
                //用户id
                .setUserID(user_id)
                .setMediaExtra(mediaExtra)
                //视频方向
                .setOrientation(orientation)
                //构建参数实例
                .build();
        EventTracker.onEvent(this, "loadRewardVideoAd");
        adRequestTime = System.currentTimeMillis();
        //请求广告，对请求回调的广告作渲染处理
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String s) {
                EventTracker.onEvent(LotteryDrawActivity.this, "rewardVerifyFalse");
                // A failed load falls back to the next code queued by retryNextAdCode.
                retryNextAdCode();
            }

            //视频资源缓存到本地后展示广告
            @Override
            public void onRewardVideoCached() {
                // Relies on onRewardVideoAdLoad having stored the ad before this callback. The
                // field is cleared after showing so the same ad is not shown again.
                rewardVideoAd.showRewardVideoAd(LotteryDrawActivity.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                rewardVideoAd = null;
            }

            //广告素材加载完成
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                rewardVideoAd = ad;
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        EventTracker.onEvent(LotteryDrawActivity.this, "AdVideoShow");
                        ToastUtil.showToast(LotteryDrawActivity.this, "点击视频完成，即可领取!");
                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {

                    }

                    @Override
                    public void onVideoComplete() {
                        // Records the end time for the "code" duration and sets rewardReady, so
                        // the next draw click spins instead of opening the ad dialog.
                        adCompleteTime = System.currentTimeMillis();
                        rewardReady = true;
                        ToastUtil.showToast(LotteryDrawActivity.this, "广告已看完，奖励已发放");
                    }

                    @Override
                    public void onVideoError() {
                        EventTracker.onEvent(LotteryDrawActivity.this, "rewardVerifyFalse");
                        ToastUtil.showToast(LotteryDrawActivity.this, "当前广告出错，请重新观看广告");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onSkippedVideo() {
                    }

                });

                // Only shows toasts about an app download started from the ad; these callbacks do
                // not change draw state.
                rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        downloadNotified = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!downloadNotified) {
                            downloadNotified = true;
                            ToastUtil.showToastWithDuration(LotteryDrawActivity.this, "下载中，点击下载区域暂停", 1);
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        ToastUtil.showToastWithDuration(LotteryDrawActivity.this, "下载暂停，点击下载区域继续", 1);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        ToastUtil.showToastWithDuration(LotteryDrawActivity.this, "下载失败，点击下载区域重新下载", 1);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        ToastUtil.showToastWithDuration(LotteryDrawActivity.this, "下载完成，点击下载区域重新下载", 1);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        ToastUtil.showToastWithDuration(LotteryDrawActivity.this, "安装完成，点击下载区域打开", 1);
                    }
                });
            }
        });
    }

    /**
     * Runs on what 1 and makes the container visible on the first call. It assumes drawMessages
     * holds the current index, which the roll thread keeps in range.
     */
    private void showNextMessage() {
        messageContainer.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(drawMessages.get(messageIndex).getMessage());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends MessageRollThread at its next check, and clearing the handler queue drops any
        // pending show or hide step.
        stopped = 1;
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 优量汇激励视频
     */
    private void loadYouLiangRewardVideo() {
        // A fresh id per load, sent as "adid" with the draw request as on the Pangle path.
        mediaExtra = UUID.randomUUID().toString();
        adRequestTime = System.currentTimeMillis();
        EventTracker.onEvent(this, "YouLiangHuiLoadRewardVideoAd");
        youLiangRewardVideoAd = new RewardVideoAD(this, "YOUR_GDT_REWARD_POS_ID", new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                // Shows the ad as soon as it loads, but only if it has not been shown yet and is
                // not about to expire; otherwise a toast asks for a new request.
                youLiangAdLoaded = true;
                if (youLiangRewardVideoAd != null) {
                    if (!youLiangRewardVideoAd.hasShown()) {
                        long delta = 1000;//过期前1秒内不再展示
                        // With an expire timestamp of 50000 ms elapsed time, the ad is shown only
                        // while elapsedRealtime is below 49000.
                        if (SystemClock.elapsedRealtime() < (youLiangRewardVideoAd.getExpireTimestamp() - delta)) {
                            if (!useActivityContext) {
                                youLiangRewardVideoAd.showAD();
                            } else {
                                youLiangRewardVideoAd.showAD(LotteryDrawActivity.this);
                            }
                        } else {
                            Toast.makeText(LotteryDrawActivity.this, "激励视频广告已过期，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(LotteryDrawActivity.this, "此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(LotteryDrawActivity.this, "成功加载广告后再进行广告展示！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
                EventTracker.onEvent(LotteryDrawActivity.this, "YouLiangHuiAdVideoShow");
                Toast.makeText(LotteryDrawActivity.this, "点击视频完成，即可领取！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onReward(Map<String, Object> map) {
                // Same role as onVideoComplete on the TT path: stamps the end time and grants one
                // draw.
                adCompleteTime = System.currentTimeMillis();
                rewardReady = true;
                ToastUtil.showToast(LotteryDrawActivity.this, "奖励已发放");
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onADClick() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onADClose() {
            }

            @Override
            public void onError(AdError adError) {
                // Moves on to the next ad code before logging the event.
                retryNextAdCode();
                EventTracker.onEvent(LotteryDrawActivity.this, "YouLiangHuiRewardVerifyFalse");
            }
        }, false);

        // Both flags are reset before loadAD, so onADLoad is the only place where youLiangAdLoaded
        // becomes true.
        youLiangAdLoaded = false;
        youLiangAdPending = false;
        //加载结果在回调中通知
        youLiangRewardVideoAd.loadAD();
    }

    /**
     * Codes left to try after a load failure. Built once from the configured array, with the
     * failed code removed on first use, and never rebuilt for this activity instance.
     */
    private List<String> adCodeQueue = null;
    private boolean queueInitialized = false;

    /**
     * Passing null picks the next code in round-robin order from the stored "reward_video_ad"
     * index. With array ["1","2"] and a stored 0, this picks "1" and stores 1; the next call picks
     * "2" and wraps the stored index to 0. The picked index is also saved as
     * "reward_ad_error_index" for retryNextAdCode. A stored index left from a longer array wraps
     * into this one (3 of 2 picks "2"). A non-null argument is used as the code directly.
     */
    private void resolveAdCode(String adCode) {
        if (adCode == null) {
            int nextIndex = PreferenceManager.getDefaultSharedPreferences(this).getInt("reward_video_ad", 0);//获取上次加载的广告组码
            Config config = Config.get("SETTING");
            String[] array = (String[]) config.getValue("splash_ad_array");//获取广告组码数组
            if (array == null) {
                return;
            }
            for (int i = 0; i < array.length; i++) {
                if (nextIndex % array.length == i) {// 如果存在相等的广告组码，则进行判断自增
                    adCodeId = array[i];
                    if (i + 1 == array.length) {
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("reward_video_ad", 0).apply();
                    } else {
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("reward_video_ad", i + 1).apply();
                    }
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("reward_ad_error_index", i).apply();// 失败的广告组码index
                }
            }
        } else {
            adCodeId = adCode;
        }
        dispatchAdLoad(adCodeId);
    }

    /**
     * 广告加载失败时换下一个广告组码重试
     */
    private void retryNextAdCode() {
        Config config = Config.get("SETTING");
        String[] array = (String[]) config.getValue("splash_ad_array");//获取广告组码数组
        int errorIndex = PreferenceManager.getDefaultSharedPreferences(this).getInt("reward_ad_error_index", 0);// 失败的广告组码index
        if (array == null) {
            return;
        }
        if (adCodeQueue == null) {
            // Example: with array ["1","2","3"] and error index 1, the queue becomes ["1","3"].
            // The first retry loads "1", the second loads "3", and any further failure finds the
            // queue empty and stops retrying.
            adCodeQueue = new ArrayList<>(Arrays.asList(array));
        }
        if (!queueInitialized) {
            queueInitialized = true;
            // Removes by value, so with duplicate codes the first equal entry goes, not
            // necessarily the one at errorIndex.
            adCodeQueue.remove(adCodeQueue.get(errorIndex));// 移除根据失败的广告组码index获取的广告组码
        }
        if (adCodeQueue.size() > 0) {
            String adCodeId = adCodeQueue.get(0);//获取第一个广告组码，广告组码必定不为加载失败的广告组码
            resolveAdCode(adCodeId);
            // The head is removed after its load is started, so the next failure moves on to the
            // following code. resolveAdCode with a non-null code leaves the stored error index
            // unchanged.
            adCodeQueue.remove(adCodeQueue.get(0));//移除加载完成后的第一个广告组码
        }
    }


    /**
     * 对广告id判断做对应的广告加载
     *
     * @param adCodeId 广告id
     */
    private void dispatchAdLoad(String adCodeId) {
        // Routes by code: "1" loads the TT reward video with orientation 1, "2" loads the
        // RewardVideoAD video, and any other value shows the R.string.f3 toast with no load.
        if (adCodeId.equals("1")) {//穿山甲广告组码
            loadRewardVideoAd("YOUR_PANGLE_REWARD_CODE_ID", 1);
        } else if (adCodeId.equals("2")) {//优量汇广告组码
            loadYouLiangRewardVideo();
        } else {
            ToastUtils.show(R.string.f3);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the track call in onCreate.
        ActivityTracker.untrack(this);
    }

    /**
     * The back key does nothing on this screen; the toolbar home item, which calls finish, is the
     * in-screen way out.
     */
    @Override
    public void onBackPressed() {

    }
}
