/*
 * Builds the shared HTTP client with 35-second timeouts, a cookie jar and DnsResolver for name
 * lookups, and sends POST requests whose body is an encrypted envelope around the caller's data.
 * Both post methods first call checkNetwork, which tells the listener when the device is offline
 * and stops the send. They then build the body with buildRequestBody and add a vapi header set to
 * 1. postWithToken also adds an Authorization header from the stored token, and it sends nothing
 * if the token, its type or its access token is missing.
 */
package com.tordabex.account.net;

import android.text.TextUtils;

import com.tordabex.AssistantApp;
import com.tordabex.account.UserManager;
import com.tordabex.utils.AppConfig;
import com.tordabex.utils.CryptoUtils;
import com.tordabex.utils.NetworkUtils;
import com.tordabex.utils.ResourceUtils;
import com.tordabex.utils.StringUtils;
import com.location.jiaotu.R;
import com.alibaba.fastjson.JSON;

import io.virtualapp.bean.TokenBean;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 接口请求
 */

public class ApiClient {
    /**
     * 初始化
     */
    public static void init() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(35000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(35000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(35000L, TimeUnit.MILLISECONDS);
        builder.cookieJar(new com.d.a.e.a_2(new com.d.a.e.a.b_2()));
        // DnsResolver lets requests to the API host also use the configured or built-in fallback
        // IPs, ordered by recorded delay.
        builder.dns(new DnsResolver());
        com.d.a.a_2.a().a(AssistantApp.getApp()).a(builder.build());
    }

    public static void post(final String aUrl, final String data, final ResponseCallback aListener) {
        if (checkNetwork(aListener)) {
            String body = buildRequestBody(data);
            com.d.a.a_2.a(aUrl).a(2).a("vapi", "1").a(body).a(aListener);
        }
    }

    public static void postWithToken(final String aUrl, final String data, final ResponseCallback aListener) {
        if (checkNetwork(aListener)) {
            String body = buildRequestBody(data);
            TokenBean tokenBean = UserManager.getToken();
            // 没有有效token时不发送请求
            if (StringUtils.isNotNull(tokenBean) && !TextUtils.isEmpty(tokenBean.getTokenType()) && !TextUtils.isEmpty(tokenBean.getAccessToken())) {
                // With token type Bearer and access token abc, the header value is "Bearer abc",
                // joined by one space.
                String authorization = tokenBean.getTokenType() + " " + tokenBean.getAccessToken();
                com.d.a.a_2.a(aUrl).a(2).a("Authorization", authorization).a("vapi", "1").a(body).a(aListener);
            }
        }
    }

    /**
     * 检查网络
     */
    public static boolean checkNetwork(ResponseCallback aListener) {
        if (!NetworkUtils.isConnected()) {
            if (StringUtils.isNotNull(aListener)) {
                // Passing null makes ResponseCallback.a call onError with code -5 while the device
                // is still offline, or -2 if it reconnected in between, along with a resource
                // message.
                aListener.a(null);
            }
            return false;
        }
        return true;
    }

    /**
     * 请求参数 加密
     */
    public static String buildRequestBody(final String aData) {
        try {
            Map<String, Object> newObject = new HashMap<String, Object>();
            Map<String, Object> parame = new HashMap<String, Object>();

            // Every request carries these app and device fields from AppConfig under short keys,
            // such as AppVersionName as av and AndroidId as ai.
            parame.put("av", AppConfig.getAppData().AppVersionName);
            parame.put("bundleid", AppConfig.getAppData().AppPackageName);
            parame.put("oaid", AppConfig.getAppData().OAID);
            parame.put("imei", AppConfig.getAppData().IMEI);
            parame.put("mac", AppConfig.getAppData().MacAddress);
            parame.put("ai", AppConfig.getAppData().AndroidId);
            parame.put("sv", AppConfig.getAppData().SDKIncremental);
            parame.put("mt", AppConfig.getAppData().SystemModel);
            parame.put("pid", ResourceUtils.getString(R.string.jt));
            parame.put("ns", AppConfig.getAppData().APNType);
            parame.put("c", AppConfig.getAppData().ChannelName);
            // The value is in seconds, not milliseconds: a clock reading of 1234567 ms gives a ts
            // of 1234.
            parame.put("ts", System.currentTimeMillis() / 1000);
            parame.put("n", AppConfig.getAppData().AppName);
            parame.put("sng", AppConfig.getAppData().Surprise);
            parame.put("vc", AppConfig.getAppData().VersionCode);

            newObject.put("data", aData);
            // The query map is serialized first, so the outer object holds it as a quoted JSON
            // string beside data rather than as a nested object.
            newObject.put("query", JSON.toJSONString(parame));

            String jsonData = JSON.toJSONString(newObject);
            // The whole envelope is encrypted with CryptoUtils' key and then encoded. The result
            // becomes the only field, data, of the JSON that is sent, and ResponseCallback.b reads
            // that same field back from responses.
            String encrypted = CryptoUtils.encrypt(jsonData, CryptoUtils.getKey());
            String encoded = CryptoUtils.encode(encrypted);
            Map<String, String> newdata = new HashMap<String, String>();
            newdata.put("data", encoded);
            return JSON.toJSONString(newdata);
        } catch (
                Exception aE) {
            aE.printStackTrace();
        }
        // If any step fails, the stack trace is printed and an empty string is returned.
        return "";
    }

}
