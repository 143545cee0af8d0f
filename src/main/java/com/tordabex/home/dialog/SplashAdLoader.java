package com.tordabex.home.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v7.preference.PreferenceManager;

import com.tordabex.util.ToastUtils;
import com.tordabex.utils.Config;
import com.location.jiaotu.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//综合开屏 ; 当配置为null时即播放开屏广告列表中的广告

public class SplashAdLoader {
    //广告代码，
    public String adCode;
    private List<String> adSets = null;
    private boolean failedCodeRemoved = false;

    /**
     * With a null adName, picks the code at the rotation index "reward_video_ad" and advances it,
     * wrapping to 0 after the last; e.g. 3 codes and stored 2 uses codeArray[2] and stores 0. An
     * index left from a longer array wraps into this one (5 of 3 uses codeArray[2]). A non-null
     * adName is used as given.
     */
    public void loadAd(String adName, Activity activity, Context context){
        if (adName == null){
            int currentPosition = PreferenceManager.getDefaultSharedPreferences(context).getInt("reward_video_ad",0);
            String[] codeArray = (String[]) Config.get("SETTING").getValue("splash_ad_array");
            // With no configured array nothing is shown, and adCode keeps its previous value.
            if(codeArray == null) return;
            for(int i =0; i < codeArray.length; i++){
                if(currentPosition % codeArray.length == i){
                    adCode = codeArray[i];
                    if(i+1 == codeArray.length){
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("reward_video_ad", 0).apply();
                    }else{
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("reward_video_ad",i + 1).apply();
                    }
                    // Records which index was used so loadNextAd can drop that entry from its
                    // fallback list.
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("reward_ad_error_index",i).apply();
                }
            }
        }else{
            adCode = adName;
        }
        showAd(adCode,activity,context);
    }

    public void showAd(String adName, Activity activity,Context context){
        // Only "1" and "2" map to a platform; any other code only shows a toast.
        RewardVideoAdLoader loader = new RewardVideoAdLoader();
        loader.splashAdLoader = this;
        if (adName.equals("1")){
            loader.loadTtRewardVideo("YOUR_TT_CODE_ID", 1,activity , context);
        }else if (adName.equals("2")){
            loader.loadQqRewardVideo("YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID",activity , context);
        }else {
            ToastUtils.show(R.string.f3);
        }
    }
    //广告请求失败后尝试请求下一个平台广告
    public void loadNextAd(Activity activity, Context context){
        // Copies the configured codes on the first call and drops the one that just failed. Each
        // later call loads the current head and then removes it, so each code is tried at most
        // once per instance.
        String[] codeArray = (String[]) Config.get("SETTING").getValue("splash_ad_array");
        int errorIndex = PreferenceManager.getDefaultSharedPreferences(context).getInt("reward_ad_error_index",0);
        if(codeArray == null) return;
        if (adSets == null)
        {
            adSets = new ArrayList<>(Arrays.asList(codeArray));
        }
        // failedCodeRemoved makes sure the failed entry is removed only once per instance.
        if (!failedCodeRemoved){
            failedCodeRemoved = true;
            adSets.remove(adSets.get(errorIndex));
        }
        if(adSets.size()>0){
            loadAd(adSets.get(0), activity, context);
            adSets.remove(adSets.get(0));
        }
    }
}
