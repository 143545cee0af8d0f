/*
 * Builds one AppDataInfoBean per Application object and refreshes two of its fields on every call.
 * getAppData rebuilds the cached bean when there is none or the Application has changed. It then
 * overwrites IMEI and APNType and returns the shared bean, so every caller holds the same object.
 */
package com.tordabex.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.tordabex.AssistantApp;
import com.tordabex.bean.AppDataInfoBean;

import io.virtualapp.utils.DeviceHelper;

/**
 * The device and package fields every request carries: read once per run of the app, but for the
 * device id and the network type, which are read at each call.
 */
public class AppConfig {

    private static Context dataContext;
    private static AppDataInfoBean data;

    public static synchronized AppDataInfoBean getAppData() {
        Context context = AssistantApp.getApp();
        // The cache is tied to the Application it was read from; a different getApp() result
        // rebuilds it.
        if (data == null || dataContext != context) {
            data = readAppData(context);
            dataContext = context;
        }
        // The app's own persistent device id: the backend knows the user by it.
        data.IMEI = io.virtualapp.base.AppConfig.getImei();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        // -1 when no network is active or the service is missing; otherwise a ConnectivityManager
        // type such as TYPE_WIFI or TYPE_MOBILE.
        data.APNType = network == null ? -1 : network.getType();
        return data;
    }

    private static AppDataInfoBean readAppData(Context context) {
        AppDataInfoBean appData = new AppDataInfoBean();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appData.AppVersionName = info.versionName;
            appData.VersionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        appData.AppPackageName = context.getPackageName();
        appData.AppName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        appData.SDKVersion = Build.VERSION.SDK_INT;
        appData.SDKIncremental = DeviceHelper.getSDKIncremental();
        appData.SystemModel = DeviceHelper.getSystemModel();
        appData.AndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return appData;
    }
}
