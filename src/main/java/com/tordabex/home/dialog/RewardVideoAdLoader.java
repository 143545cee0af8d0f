/*
 * Loads and shows a rewarded video from one of two ad networks, then reports to the server how
 * long the user spent on it. loadTtRewardVideo and loadQqRewardVideo each request an ad and show
 * it as soon as the network reports it ready; on a load error they hand over to
 * splashAdLoader.loadNextAd, which tries another configured network. When playback finishes (TT)
 * or the reward fires (QQ), reportAdFreeTime sends the start time and elapsed milliseconds,
 * encrypted with a key taken from the user id, and stores any message the server returns in
 * default preferences for later display.
 */
package com.tordabex.home.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tordabex.account.net.ApiClient;
import com.tordabex.account.net.ApiException;
import com.tordabex.account.net.ResponseCallback;
import com.tordabex.account.UserManager;
import com.tordabex.util.ToastUtils;
import com.tordabex.utils.CryptoUtils;
import com.tordabex.utils.EventTracker;
import com.tordabex.utils.StringUtils;
import com.tordabex.home.AdManagerHolder;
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

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

//激励视频广告
public class RewardVideoAdLoader {

    /**
     * Created anew from AdManagerHolder on each loadTtRewardVideo call.
     */
    public TTAdNative ttAdNative;
    /**
     * Set when the TT ad loads and cleared right after it is shown, so onRewardVideoCached depends
     * on onRewardVideoAdLoad having run first.
     */
    public TTRewardVideoAd ttRewardVideoAd;
    /**
     * Assigned before loadAD is called, so the listener's callbacks reach the ad through this
     * field.
     */
    public RewardVideoAD qqRewardVideoAd;
    /**
     * Limits the "downloading" toast to one per download; onIdle resets it.
     */
    public boolean downloadNotified = false;
    /**
     * Both flags are reset at the start of each QQ load and set by its onADLoad and onVideoCached
     * callbacks.
     */
    public boolean qqAdLoaded = false;
    public boolean qqVideoCached = false;
    public boolean loadEnabled = true;
    /**
     * Wall-clock time the current QQ load began; it is the start of the span reported after the
     * reward.
     */
    private long qqLoadStart = 0;
    /**
     * Time the last QQ reward callback fired, the end of the reported span.
     */
    private long rewardTime = 0l;
    // The loader whose list of codes this load falls back on, so each code is tried once.
    public SplashAdLoader splashAdLoader = new SplashAdLoader();



    /**
     * Loads a TT reward video for codeId in the given orientation. On load
     * failure it falls back to the next configured code through splashAdLoader.
     */
    public void loadTtRewardVideo(String codeId , int orientation, final Activity activity, final Context context){

        // The random id is passed to the ad network as media extra and later sent to the server as
        // adid, tying the report to this request.
        UUID uuid = UUID.randomUUID();
        ttAdNative = AdManagerHolder.get().createAdNative(activity);

        //创建广告请求参数AdSlot
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setRewardName("vip") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID(UserManager.getUser().getId())//用户id
                .setMediaExtra(uuid.toString()) //附加参数，可选
                .setOrientation(orientation) //期望视频的播放方向
                .build();

        //请求广告，对请求回调的广告作渲染处理
        EventTracker.onEvent(activity,"loadRewardVideoAd");
        // Taken before the request is made, so the reported duration covers loading as well as
        // watching the video.
        final long startTime = System.currentTimeMillis();
        final String mediaExtra = uuid.toString();
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                EventTracker.onEvent(activity,"rewardVerifyFalse");
                // A failed load moves on to the next configured ad network instead of retrying
                // this code.
                splashAdLoader.loadNextAd(activity,context);
            }

            @Override
            public void onRewardVideoCached() {//视频广告与视频素材成功下载
                // Shown only once the video material is downloaded; the field is cleared
                // afterwards so this ad object is not kept.
                ttRewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                ttRewardVideoAd = null;
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {//视频广告加载成功
                ttRewardVideoAd = ad;
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        EventTracker.onEvent(activity, "AdVideoShow");
                        ToastUtil.showToast(activity, "点击视频完成，即可领取!");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                    }

                    @Override
                    public void onVideoComplete() {
                        long endTime = System.currentTimeMillis();
                        // The report is sent on playback completion; onRewardVerify below only
                        // logs.
                        reportAdFreeTime(startTime, endTime, mediaExtra, activity);
                    }

                    @Override
                    public void onVideoError() {
                        ToastUtil.showToast(activity, "当前广告出错，请重新观看广告");
                        EventTracker.onEvent(activity,"rewardVerifyFalse");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,int errorCode, String errorMsg) {
                        Log.d("广告测试","onRewardVerify: " +rewardVerify +"string=" +rewardName);
                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                });
                ttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // Resetting here lets the next active download show its toast again.
                        downloadNotified = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!downloadNotified) {
                            downloadNotified = true;
                            ToastUtil.showToastWithDuration(activity, "下载中，点击下载区域暂停", 1);
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        ToastUtil.showToastWithDuration(activity, "下载暂停，点击下载区域继续", 1);

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        ToastUtil.showToastWithDuration(activity, "下载失败，点击下载区域重新下载", 1);

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        ToastUtil.showToastWithDuration(activity, "下载完成，点击下载区域重新下载", 1);

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        ToastUtil.showToastWithDuration(activity, "安装完成，点击下载区域打开", 1);

                    }
                });
            }
        });

    }

    /**
     * Builds a body with adid set to code and an encrypted "code" holding start time, duration and
     * code, then posts it as JSON with the user's token.
     */
    public void reportAdFreeTime(long startTime, long endTime, String code,  final Activity activity) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("adid", code);
        try {
            long duration = endTime  - startTime;
            // E.g. start 1000 and end 31000 give "1000,30000," followed by the code.
            String plain = startTime + "," + duration + "," + code;
            // Encrypted with the eight-character key from getUserIdPrefix; if encryption throws,
            // the request is still sent, carrying only adid.
            params.put("code", CryptoUtils.encode(CryptoUtils.encrypt(plain, getUserIdPrefix())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url= "https://api.example/locating/user/AdFreeTime";
        ApiClient.postWithToken(url, JSON.toJSONString(params), new ResponseCallback(new ResponseCallback.ResultListener() {
            @Override
            public void onError(int errorCode, String message) {
                // A server message is saved with reward_ad_look_alert set to true so it can be
                // shown later; with no message a generic string resource is toasted instead.
                if (!TextUtils.isEmpty(message)) {
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("reward_ad_look_static",false).apply();
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("reward_ad_look_message",message).apply();
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("reward_ad_look_alert",true).apply();
                } else {
                    ToastUtils.show(R.string.f3);
                }
            }
            @Override
            public void onSuccess(ApiException resp) {
                // On success nothing is stored unless the response carries a message, which is
                // then saved the same way as on error.
                if (StringUtils.isNotEmpty(resp.getMessage())) {
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("reward_ad_look_static",false).apply();
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("reward_ad_look_message",resp.getMessage()).apply();
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("reward_ad_look_alert",true).apply();
                }
            }
        }));
    }

    /**
     * Resets the QQ flags and start time, creates the ad for posId with a listener that shows it
     * as soon as it loads, then starts the load.
     */
    public void loadQqRewardVideo(String appId, String posId, final Activity activity, final Context context){
        qqAdLoaded = false;
        qqVideoCached = false;
        qqLoadStart = System.currentTimeMillis();
        EventTracker.onEvent(activity, "YouLiangHuiLoadRewardVideoAd");
        qqRewardVideoAd = new RewardVideoAD(activity, posId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {//广告数据加载成功回调
                qqAdLoaded = true;
                if(qqRewardVideoAd!=null){
                    if(!qqRewardVideoAd.hasShown()){
                        //激励视频广告页面展示
                        long delta = 1000;
                        // Shows the ad only if more than one second remains before expiry, e.g.
                        // expiry 50000 and now 49500 fails because 49500 is not below 49000.
                        if (SystemClock.elapsedRealtime() < (qqRewardVideoAd.getExpireTimestamp() - delta)) {
                            qqRewardVideoAd.showAD(activity);
                        } else {
                            Toast.makeText(activity, "激励视频广告已过期，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(activity, "此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(activity, "成功加载广告后再进行广告展示！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onVideoCached() {//视频素材缓存完成
                qqVideoCached = true;
            }

            @Override
            public void onADShow() {//广告展示回调
                Toast.makeText(activity, "点击视频完成，即可领取！", Toast.LENGTH_LONG).show();
                EventTracker.onEvent(activity, "YouLiangHuiAdVideoShow");
            }

            @Override
            public void onADExpose() {//广告曝光回调
            }

            @Override
            public void onReward(Map<String, Object> map) {//激励视频播放结束回调，上报免广告时长
                // The reported span runs from the load start to this reward, so load and playback
                // time both count.
                rewardTime = System.currentTimeMillis();
                // A fresh random id serves as adid here, unlike the TT path where it matches the
                // request's media extra.
                final String mediaExtra = UUID.randomUUID().toString();
                reportAdFreeTime(qqLoadStart, rewardTime, mediaExtra, activity);

            }

            @Override
            public void onVideoComplete() {//激励视频播放结束
            }

            @Override
            public void onADClick() {//优量汇广告点击回调
            }

            @Override
            public void onError(AdError adError) {//广告加载失败，尝试下一个平台
                // Same fallback as the TT path: the next configured network is tried.
                splashAdLoader.loadNextAd(activity,context);
                EventTracker.onEvent(activity,"YouLiangHuiRewardVerifyFalse");
            }

            @Override
            public void onADClose() {//激励视频关闭回调

            }
        });
        qqRewardVideoAd.loadAD();
    }

    private String getUserIdPrefix() {
        // Derives the eight-character key for reportAdFreeTime from the user id; with no user it
        // stays empty.
        String userIdPrefix = "";
        if(UserManager.getUser() != null){
            // Ids of up to eight characters are parsed as numbers and zero-padded, e.g. "42"
            // becomes "00000042", so they must be numeric; longer ids are cut to their first eight
            // characters, e.g. "1234567890" becomes "12345678".
            if(UserManager.getUser().getId().length() <= 8) {
                userIdPrefix = String.format("%08d", Long.parseLong(UserManager.getUser().getId()));
            } else {
                userIdPrefix = UserManager.getUser().getId().substring(0, 8);
            }
        }
        return userIdPrefix;
    }
}
