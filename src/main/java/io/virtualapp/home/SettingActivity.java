/*
 * Shows the account screen: it fetches the user's profile from a server on creation, stores it
 * through AppConfig, and renders ID, membership icon and expiry text; it also routes each settings
 * row to another screen or a network action. The user profile request and the update check both
 * answer asynchronously: the profile reply goes through OkHttpHelp's BaseCallback into showUser,
 * while the update check uses a raw OkHttp call and posts back through mHandler. The str_enter_vip
 * field is shared between the profile callback, which may switch it, and showUser, which reads it,
 * so the switch must happen before rendering.
 */
package io.virtualapp.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordabex.bean.ConfigBean;
import com.tordabex.home.WebActivity;

import io.virtualapp.R;
import io.virtualapp.base.AppConfig;
import io.virtualapp.base.BaseActivity;
import io.virtualapp.base.net.BaseBean;
import io.virtualapp.base.net.BaseCallback;
import io.virtualapp.base.net.OkHttpHelp;
import io.virtualapp.base.net.UrlHelper;
import io.virtualapp.bean.ShareBean;
import io.virtualapp.bean.UpdateBean;
import io.virtualapp.bean.UserBean;
import io.virtualapp.utils.Helper;
import io.virtualapp.utils.TimeHelper;
import io.virtualapp.utils.ToastHelper;
import io.virtualapp.widgets.CustomProgressDialog;
import io.virtualapp.widgets.UpdateDialog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Implements the click listener itself so each row registered in onCreate is handled by one
 * onClick dispatch on view ID.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Opens this screen from any activity with no extras.
     */
    public static void startSettingActivity(Activity mActivity) {
        Intent intent = new Intent(mActivity, SettingActivity.class);
        mActivity.startActivity(intent);
    }

    private TextView userIdView;
    private TextView userDescView;
    private TextView go_to_coin;
    private ImageView userIconView;
    /**
     * Created during construction on the main thread, so posted runnables from OkHttp's background
     * callback run on the UI thread.
     */
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main_setting);
        findViewById(R.id.tv_setting_share).setOnClickListener(this);
        findViewById(R.id.tv_setting_qa).setOnClickListener(this);
        findViewById(R.id.tv_setting_feedback).setOnClickListener(this);
        findViewById(R.id.tv_setting_about).setOnClickListener(this);
        findViewById(R.id.invite_friend).setOnClickListener(this);
        findViewById(R.id.invite_input_code).setOnClickListener(this);
        findViewById(R.id.update_version).setOnClickListener(this);
        findViewById(R.id.start_vip_now).setOnClickListener(this);
        findViewById(R.id.use_help).setOnClickListener(this);
        userIdView = findViewById(R.id.tv_user_id);
        userDescView = findViewById(R.id.tv_user_desc);
        userIconView = findViewById(R.id.user_icon);
        go_to_coin = findViewById(R.id.go_to_coin);
        initToolbar();
        initView();
    }

    /**
     * Text resource for the non-member description; loadData replaces it with the alternate string
     * when the server reports ifc as 0, and the change lasts for this activity instance.
     */
    private int str_enter_vip = R.string.account_enter_vip;

    @Override
    public void onResume() {
        super.onResume();
        userstatus();
    }

    /**
     * loadData runs once from onCreate, so returning to this screen does not refresh the profile.
     */
    private void initView() {
        loadData();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Config is read on every click; only the FAQ branch uses it.
        ConfigBean bean = AppConfig.getConfig();
        int vid = v.getId();

        if (vid == R.id.invite_friend) {
            InviteFriendActivity.startInviteFriendActivity(this, "1");
        } else if (vid == R.id.invite_input_code) {
            InviteInputCodeActivity.startInviteInputCodeActivity(this, "3");
        } else if (vid == R.id.start_vip_now) {
            AccountActivity.startAccountActivity(this);
        } else if (vid == R.id.update_version) {
            checkUpdate();
        } else if (vid == R.id.use_help) {
            UserHelpActivity.startUserHelpActivity(this);
        } else {
            switch (vid) {
                // The FAQ link comes from the cached config; a missing config or an empty URL both
                // fall back to the generic server error toast.
                case R.id.tv_setting_qa:
                    if (bean != null) {
                        String url = bean.getFaq();
                        if (!TextUtils.isEmpty(url)) {
                            WebActivity.start(this, getString(R.string.setting_qa_title), url);
                        } else {
                            ToastHelper.showToast(R.string.error_server);
                        }

                    } else {
                        ToastHelper.showToast(R.string.error_server);
                    }
                    break;

                case R.id.tv_setting_feedback:
                    FeedbackActivity.startFeedbackActivity(this);
                    break;
                case R.id.tv_setting_share:

                    // Asks the server for share content, then opens the system share sheet; if the
                    // reply carries no data, nothing is shown.
                    OkHttpHelp.postOkUserHttp("https://api.service.example/locating/Config/Share", "", new BaseCallback(
                            new BaseCallback.BaseInterface() {
                                @Override
                                public void onError(int code, String msg) {
                                    if (!TextUtils.isEmpty(msg)) {
                                        ToastHelper.showToast(msg);
                                    } else {
                                        ToastHelper.showToast(R.string.error_server);
                                    }
                                }

                                @Override
                                public void onSuccess(BaseBean t) {
                                    if (Helper.isNotEmpty(t.getData())) {
                                        ShareBean shareBean = JSON.parseObject(t.getData(), ShareBean.class);
                                        // The clicked view's context is used to start the chooser
                                        // because this callback is an anonymous class, not the
                                        // activity.
                                        Context context = v.getContext();
                                        Intent intent = new Intent(Intent.ACTION_SEND);
                                        intent.setType("text/plain");//纯文本
                                        // Message and URL are joined with no separator, so any
                                        // spacing must already be in the server's msg field.
                                        intent.putExtra(Intent.EXTRA_TEXT, shareBean.getMsg() + shareBean.getUrl());
                                        intent.putExtra(Intent.EXTRA_TITLE, shareBean.getTit());
                                        context.startActivity(Intent.createChooser(intent, ""));
                                    }
                                }
                            }));

                    break;
                case R.id.tv_setting_about:
                    AboutActivity.startAboutActivity(this);
                    break;
            }
        }
    }

    private void userstatus() {
        //access the sharepreference
        SharedPreferences sharedPreferences = getContext()
                .getSharedPreferences("userstatus", Context.MODE_PRIVATE);
        //get the data
        Boolean userstatus = sharedPreferences.getBoolean("userstatus", true);
        userstatus.booleanValue();
    }

    /**
     * The action bar title is set to a single space so only the custom tv_title text appears; the
     * navigation arrow closes the screen.
     */
    private void initToolbar() {
        Toolbar mToolBar = findViewById(R.id.toolbar);
        TextView mTitle = findViewById(R.id.tv_title);
        setSupportActionBar(mToolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(" ");
        }
        mTitle.setText(getString(R.string.main_tab_account));
        mToolBar.setNavigationOnClickListener(v -> finish());
    }


    /**
     * Posts an empty JSON body to the update endpoint; every failure path except a transport error
     * or a thrown exception ends in the "version is latest" toast, and only a parsed UpdateBean
     * opens the update dialog.
     */
    private void checkUpdate() {

        try {
            OkHttpClient client = new OkHttpClient();
            String longUrl = "https://api.service.example/locating/Config/Update";
            longUrl = UrlHelper.getLastUrl(longUrl);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    "");
            Request request = new Request.Builder().url(longUrl).post(body).build();
            // OkHttp runs these callbacks off the main thread, which is why each UI action below
            // is wrapped in mHandler.post.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    try {
                        if (response == null) {
                            mHandler.post(() -> ToastHelper.showToast(R.string.version_is_latest));
                            return;
                        }

                        if (response.code() != 200) {
                            // A non-200 reply is closed here because its body is never read.
                            response.close();
                            mHandler.post(() -> ToastHelper.showToast(R.string.version_is_latest));
                            return;
                        }

                        ResponseBody resBody = response.body();
                        if (resBody == null) {
                            mHandler.post(() -> ToastHelper.showToast(R.string.version_is_latest));
                            return;
                        }

                        // Reading the body with string() consumes and closes it; the reply must be
                        // a JSON object whose "data" field holds the update fields.
                        final JSONObject bodyJson = com.alibaba.fastjson.JSON.parseObject(resBody.string());
                        if (!bodyJson.containsKey("data")) {
                            mHandler.post(() -> ToastHelper.showToast(R.string.version_is_latest));
                            return;
                        }

                        JSONObject json = bodyJson.getJSONObject("data");
                        if (json == null) {
                            mHandler.post(() -> ToastHelper.showToast(R.string.version_is_latest));
                            return;
                        }

                        UpdateBean bean = com.alibaba.fastjson.JSON
                                .parseObject(json.toJSONString(), UpdateBean.class);
                        if (bean == null) {
                            mHandler.post(() -> ToastHelper.showToast(R.string.version_is_latest));
                            return;
                        }
                        // The dialog is built inside the posted runnable so it is created on the
                        // UI thread with this activity as its window owner.
                        mHandler.post(() -> {
                            UpdateDialog dialog = new UpdateDialog(SettingActivity.this, bean, true);
                            dialog.show();
                        });
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            });

        } catch (Throwable t) {
            Log.v("LogHelper", t.getMessage());
        }

    }

    /**
     * Shows a progress dialog, requests the user profile, and dismisses the dialog on both success
     * and error before handling the result.
     */
    private void loadData() {
        CustomProgressDialog loadingDialog = CustomProgressDialog.show(this, null, null, false);

        OkHttpHelp.postOkUserHttp("https://api.service.example/locating/User/Info", "", new BaseCallback(
                new BaseCallback.BaseInterface() {
                    @Override
                    public void onSuccess(BaseBean t) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // With empty data the views keep their layout defaults and nothing is
                        // saved.
                        if (Helper.isNotEmpty(t.getData())) {
                            UserBean user = JSON.parseObject(t.getData(), UserBean.class);
                            // 存到默认存储区 方便读取
                            AppConfig.saveUser(user);
                            if (user.getIfc() == 0) {
                                str_enter_vip = R.string.account_enter_vip_1;
                            }
                            showUser(user);
                        }
                    }

                    @Override
                    public void onError(int error, String msg) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (!TextUtils.isEmpty(msg)) {
                            ToastHelper.showToast(msg);
                        } else {
                            ToastHelper.showToast(R.string.error_server);
                        }
                    }
                }));
    }

    /**
     * Chooses between the member and non-member look by comparing the expiry time with the current
     * clock.
     */
    private void showUser(UserBean user) {
        if (user == null) {
            userIdView.setVisibility(View.GONE);
            userDescView.setVisibility(View.GONE);
        } else {
            userIdView.setText("ID:" +
                    String.format("%05d", Long.parseLong(user.getId())));
            // etm is in seconds and is scaled to milliseconds, e.g. 1,000,000,000 becomes
            // 1,000,000,000,000, to match System.currentTimeMillis.
            String expireDate = String.valueOf(user.getEtm() * 1000L);
            if (isFreeUser(Long.valueOf(expireDate))) {
                userIconView.setImageResource(R.drawable.member_2);
                // The description is parsed as HTML, so the chosen string resource may carry
                // markup.
                userDescView.setText(Html.fromHtml(getString(str_enter_vip)));
                go_to_coin.setText(R.string.start_enter_now);
            } else {
                userIconView.setImageResource(R.drawable.member);
                // The expiry text takes the remaining day count and the expiry formatted from the
                // original seconds value.
                userDescView.setText(getString(R.string.account_expire_time_1,
                        getDays(Long.valueOf(expireDate)), TimeHelper.timeToData(user.getEtm(),
                                "yyyy-MM-dd HH:mm")));
                userDescView.setOnClickListener(null);
            }
        }
    }

    /**
     * An expiry equal to the current millisecond already counts as expired.
     */
    private boolean isFreeUser(long expireDate) {
        return expireDate - System.currentTimeMillis() <= 0;
    }

    /**
     * Counts started days left: 36 hours left gives 129,600,000 / 86,400,000 = 1, plus 1 = 2;
     * exactly 24 hours also gives 2, and any expired time gives "0".
     */
    private String getDays(long expireDate) {
        long time = expireDate - System.currentTimeMillis();
        if (time <= 0) {
            return "0";
        } else {
            return String.valueOf(time / (60 * 60 * 24 * 1000) + 1);
        }
    }

}
