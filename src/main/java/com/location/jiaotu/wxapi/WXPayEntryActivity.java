/*
 * Receives WeChat's answer to a pay request and stores it. A fresh start (onCreate) and a repeat
 * start of a live instance (onNewIntent) both hand the intent to the SDK's handleIntent with this
 * object as handler, which leads to onResp. Both then call finish, so no screen stays up.
 */
package com.location.jiaotu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.preference.PreferenceManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tordabex.home.config.AppConfig;

/**
 * WeChat's pay callback: stores the pay response's error code (0 paid, -1 failed, -2 cancelled)
 * under "wepay_result_code" in the default preferences, which the membership screen reads on
 * resume, and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.appId);
        wxApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the held intent so that getIntent() gives the latest answer rather than the one
        // that first started the screen.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // apply() updates the in-memory preferences at once, so a reader in the same process
            // sees the code before it reaches disk.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("wepay_result_code", resp.errCode).apply();
        }
    }
}
