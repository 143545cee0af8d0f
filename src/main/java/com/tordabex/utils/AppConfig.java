package com.tordabex.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.tordabex.AssistantApp;
import com.tordabex.bean.AppDataInfoBean;

/**
 * The device and package fields every request carries.
 */
public class AppConfig {

    public static AppDataInfoBean getAppData() {
        Context context = AssistantApp.getApp();
        AppDataInfoBean data = new AppDataInfoBean();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            data.AppVersionName = info.versionName;
            data.VersionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        data.AppPackageName = context.getPackageName();
        data.AppName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        data.SDKVersion = Build.VERSION.SDK_INT;
        data.SDKIncremental = Build.VERSION.INCREMENTAL;
        data.SystemModel = Build.MODEL;
        data.AndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The app's own persistent device id: the backend knows the user by it.
        data.IMEI = io.virtualapp.base.AppConfig.getImei();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        data.APNType = network == null ? -1 : network.getType();
        return data;
    }
}
