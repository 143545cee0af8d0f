/*
 * Shows the signed-in user's membership status, lists recharge plans and payment channels from the
 * server, and turns the chosen plan and channel into an order. Each onResume refetches plans and
 * channels, checks the login and reloads user info, then looks for a stored WeChat failure flag. A
 * pay tap needs the agreement checkbox and passes a 3-second throttle before calling createOrder,
 * whose response payType routes to the Alipay SDK on a worker thread, a web page, a share chooser
 * or the WeChat SDK. selectedRecharge, payChannelId and payType are the selection shared by the
 * list renderers and the order call. payInfo and wxPayJson keep the last order data so the failure
 * dialog can retry.
 */
package com.tordabex.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.tordabex.bean.PayWayBean;
import com.tordabex.account.UserManager;
import com.tordabex.account.net.ApiClient;
import com.tordabex.account.net.ApiException;
import com.tordabex.account.net.ResponseCallback;
import com.tordabex.util.ActivityTracker;
import com.tordabex.util.ToastUtils;
import com.tordabex.utils.DateUtils;
import com.tordabex.utils.StringUtils;
import com.tordabex.home.config.AppConfig;
import com.alibaba.fastjson.JSON;
import com.location.jiaotu.R;
import com.lxj.xpopup.XPopup;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.virtualapp.base.BaseActivity;
import io.virtualapp.bean.PayUrlBean;
import io.virtualapp.bean.RechargeBean;
import io.virtualapp.bean.RechargeListBean;
import io.virtualapp.bean.UserBean;
import io.virtualapp.pay.AuthResult;
import io.virtualapp.pay.PayResult;
import io.virtualapp.widgets.CustomProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountActivity extends BaseActivity {
    /**
     * Launches the screen with an explicit intent and no extras; all data is loaded in onCreate
     * and onResume.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AccountActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Created once in onCreate with the configured app id; startWeChatPay registers the app on it
     * again before every request.
     */
    private IWXAPI wxApi;
    private TextView uidText;
    private TextView expireText;
    /**
     * Holds one inflated row per recharge plan and is rebuilt by showRecharges on every plans
     * response.
     */
    private ViewGroup rechargeContainer;
    private Button payButton;
    private TextView selectedPriceText;
    private TextView rechargeTopText;
    private TextView rechargeHelpLink;
    private TextView serviceLink;
    private TextView agreementText;
    private CheckBox agreementCheck;
    private ImageView vipStatusIcon;
    /**
     * Holds one row per payment channel, rebuilt by renderPayWays; each row's R.id.fe view is its
     * selection mark.
     */
    private ViewGroup payWayContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with ActivityTracker.untrack in onDestroy.
        ActivityTracker.track(this);
        setContentView(R.layout.c5);
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.appId);
        uidText = findViewById(R.id.u1);
        expireText = findViewById(R.id.tz);
        rechargeContainer = findViewById(R.id.ti);
        vipStatusIcon = findViewById(R.id.uf);
        payButton = findViewById(R.id.np);
        selectedPriceText = findViewById(R.id.nr);
        rechargeTopText = findViewById(R.id.uq);
        rechargeHelpLink = findViewById(R.id.um);
        serviceLink = findViewById(R.id.fw);
        agreementText = findViewById(R.id.br);
        agreementCheck = findViewById(R.id.nv);
        // The agreement starts accepted, so the first pay tap goes straight to ordering unless the
        // user unchecks it.
        agreementCheck.setChecked(true);
        payWayContainer = findViewById(R.id.td);
        setupToolbar();
        payButton.setOnClickListener(this::onPayClick);
        // Text from the server config wins; the string resource is used only when the config
        // returns null for it.
        rechargeTopText.setText(UserManager.getConfig().getRechargeTopText() == null ? getString(R.string.a8) : UserManager.getConfig().getRechargeTopText());
        rechargeHelpLink.setOnClickListener(this::onRechargeHelpClick);
        serviceLink.setText(Html.fromHtml(getString(R.string.co)));
        serviceLink.setOnClickListener(this::onServiceClick);
        // API 24 and later use the flags overload; older releases only have the single-argument
        // fromHtml.
        Spanned agreementHtml = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(getString(R.string.kr), Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(getString(R.string.kr));
        agreementText.setText(agreementHtml);
        agreementText.setOnClickListener(this::onAppRefClick);
    }

    private void onPayClick(View view) {
        // The dialog is built on every tap but shown only on a throttled tap; its positive button
        // does nothing beyond the default dismiss.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.c2)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .create();
        if (agreementCheck.isChecked()) {
            // Repeated taps within 3 seconds only show the notice dialog
            if (System.currentTimeMillis() - lastPayClickTime < 3000) {
                dialog.show();
                return;
            }
            // The stamp changes only on taps that order. Taps at 10,000 ms, 12,000 ms and 13,500
            // ms give an order, then a notice (2,000 ms gap), then a second order (3,500 ms after
            // the first).
            lastPayClickTime = System.currentTimeMillis();
            dialog.dismiss();
            createOrder();
        } else {
            ToastUtils.showTip("请先阅读会员服务协议");
        }
    }

    private void onRechargeHelpClick(View view) {
        // Each link opens WebActivity with a title resource and one of the fixed jump addresses
        // declared further down.
        WebActivity.start(this, getString(R.string.dv), this.rechargeHelpUrl);
    }

    private void onServiceClick(View view) {
        WebActivity.start(this, getString(R.string.c3), this.serviceUrl);
    }

    private void onAppRefClick(View view) {
        WebActivity.start(this, getString(R.string.m9), this.appRefUrl);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the stamp lets the first pay tap after coming back from a payment page or
        // another screen order at once.
        lastPayClickTime = 0;
        // Plans and channels are refetched on every resume, which also resets the selection to the
        // first plan and the first channel.
        loadPayWays();
        checkLogin();
        checkWeChatResult();
    }

    private void checkLogin() {
        // Without a stored user the screen cannot be used: the dialog cannot be cancelled and its
        // only button ends the whole process.
        if (UserManager.getUser() == null) {
            new android.app.AlertDialog.Builder(this)
                    .setMessage(this.getString(R.string.hf))
                    .setPositiveButton(this.getString(R.string.fz), AccountActivity::killApp)
                    .setCancelable(false)
                    .create()
                    .show();
        } else {
            loadUserInfo();
        }
    }

    private static void killApp(DialogInterface dialog, int which) {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void showUser(UserBean user) {
        if (user == null) {
            this.uidText.setVisibility(View.GONE);
            this.expireText.setVisibility(View.GONE);
        } else {
            // The id string is parsed as a long and zero-padded to five digits, so "42" shows as
            // ID:00042; a non-numeric id throws NumberFormatException.
            this.uidText.setText("ID:" + String.format("%05d", Long.parseLong(user.getId())));
            // etm is in seconds and is scaled to milliseconds before it is compared with the
            // clock.
            if (this.isExpired(user.getEtm() * 1000L)) {
                this.vipStatusIcon.setImageResource(R.drawable.hs);
                this.expireText.setText(Html.fromHtml(this.getString(R.string.a3)));
            } else {
                this.vipStatusIcon.setImageResource(R.drawable.hr);
                // The a1 string gets the days left, rounded up by formatRemaining, and the expiry
                // time formatted from the raw seconds value.
                this.expireText.setText(this.getString(R.string.a1, new Object[]{this.formatRemaining(user.getEtm() * 1000L), DateUtils.format(user.getEtm(), "yyyy-MM-dd HH:mm")}));
                this.expireText.setOnClickListener(null);
            }
        }

    }

    private void showRecharges(List<RechargeBean> list) {
        // A null list leaves the current rows and selection as they are.
        if (list == null) {
            return;
        }
        this.rechargeContainer.removeAllViews();

        for (RechargeBean rechargeBean : list) {
            View itemView = LayoutInflater.from(this).inflate(R.layout.cm, this.rechargeContainer, false);
            ((TextView) itemView.findViewById(R.id.t9)).setText(rechargeBean.getNm());
            ((TextView) itemView.findViewById(R.id.t0)).setText(rechargeBean.getRk());
            TextView costTxt = itemView.findViewById(R.id.sy);
            TextView plainCostTxt = itemView.findViewById(R.id.sz);

            // Both the discount and plain layouts get the same price string, so only their
            // visibility decides which one is seen.
            costTxt.setText(rechargeBean.getSymb() + " " + rechargeBean.getCost());
            plainCostTxt.setText(rechargeBean.getSymb() + " " + rechargeBean.getCost());
            TextView drkTxt = itemView.findViewById(R.id.t1);
            LinearLayout discountLayout = itemView.findViewById(R.id.gd);
            LinearLayout plainLayout = itemView.findViewById(R.id.ge);
            LinearLayout rowLayout = itemView.findViewById(R.id.a0);
            // An empty drk hides the discount layout and shows the plain price. Otherwise drk is
            // shown struck through. getDrk must not return null.
            if (rechargeBean.getDrk().length() < 1) {
                discountLayout.setVisibility(View.GONE);
                plainLayout.setVisibility(View.VISIBLE);
            } else {
                discountLayout.setVisibility(View.VISIBLE);
                plainLayout.setVisibility(View.GONE);
                drkTxt.setText(rechargeBean.getDrk());
                drkTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // The lambda captures this row's own layout, view and bean, so a click selects exactly
            // the plan the row was built for.
            itemView.setOnClickListener(view -> selectRecharge(rowLayout, itemView, rechargeBean, view));
            this.rechargeContainer.addView(itemView);
        }

        // The first plan is highlighted and selected by default. With an empty list no row exists
        // and selectedRecharge keeps its previous value.
        if (list.size() > 0) {
            this.rechargeContainer.getChildAt(0).findViewById(R.id.a0).setBackgroundResource(R.drawable.b2);
            this.selectedRecharge = list.get(0);
            this.selectedPriceText.setText(this.selectedRecharge.getSymb() + " " + this.selectedRecharge.getCost());
        }

    }

    private void selectRecharge(LinearLayout rowLayout, View itemView, RechargeBean item, View clickView) {
        // b2 marks the clicked row and every other row is reset to b3, so at most one row is
        // highlighted at a time.
        rowLayout.setBackgroundResource(R.drawable.b2);

        for (int i = 0; i < this.rechargeContainer.getChildCount(); ++i) {
            if (this.rechargeContainer.getChildAt(i) != itemView) {
                this.rechargeContainer.getChildAt(i).findViewById(R.id.a0).setBackgroundResource(R.drawable.b3);
            }
        }
        this.selectedRecharge = item;
        this.selectedPriceText.setText(item.getSymb() + " " + item.getCost());
    }

    private void loadUserInfo() {
        // Both callbacks dismiss this progress dialog before anything else.
        CustomProgressDialog dialog = CustomProgressDialog.show(this, null, null, false);
        ApiClient.postWithToken("https://sdk.locator.example/locating/User/Info", "", new ResponseCallback(new ResponseCallback.ResultListener() {
            @Override
            public void onError(int code, String msg) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (!TextUtils.isEmpty(msg))
                    ToastUtils.show(msg);
                else
                    ToastUtils.show(R.string.f3);
            }

            @Override
            public void onSuccess(ApiException response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // An empty data field leaves the old user on screen; otherwise the parsed user is
                // cached in UserManager and then rendered.
                if (StringUtils.isNotEmpty(response.getData())) {
                    UserBean user = (UserBean) JSON.parseObject(response.getData(), UserBean.class);
                    UserManager.setUserInfo(user);
                    AccountActivity.this.showUser(user);
                }
            }
        }));
    }

    private CustomProgressDialog loadingDialog;

    private void loadPayWays() {
        ApiClient.postWithToken("https://sdk.locator.example/locating/User/GetPayment", "", new ResponseCallback(new ResponseCallback.ResultListener() {
            @Override
            public void onError(int code, String msg) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (!TextUtils.isEmpty(msg))
                    ToastUtils.show(msg);
                else
                    ToastUtils.show(R.string.f3);
            }

            @Override
            public void onSuccess(ApiException response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                // One response carries both lists: channels are rendered first, then plans, and a
                // null parse leaves the screen unchanged.
                RechargeListBean bean = JSON.parseObject(response.getData(), RechargeListBean.class);
                if (bean != null) {
                    payWays = bean.getPays();
                    renderPayWays();
                    showRecharges(bean.getList());
                }
            }
        }));
    }

    /**
     * Fixed jump targets opened by the three link handlers set up in onCreate.
     */
    private String rechargeHelpUrl = "http://api.locator.example/jump?jkey=rechargehelp";
    private String serviceUrl = "http://api.locator.example/jump?jkey=msla";
    private String appRefUrl = "http://api.locator.example/jump?jkey=appref";

    /**
     * Takes an expiry in epoch milliseconds and returns the days left, rounded up. With 1.5 days
     * left, 129,600,000 / 86,400,000 = 1, plus 1 gives "2". Any expiry at or before now gives "0".
     */
    private String formatRemaining(long this_tm) {
        long remaining = this_tm - System.currentTimeMillis();
        return remaining <= 0L ? "0" : String.valueOf(remaining / 86400000L + 1L);
    }

    /**
     * Uses the same arithmetic as formatRemaining, so an expiry equal to the current millisecond
     * already counts as expired.
     */
    private boolean isExpired(long this_tm) {
        long remaining = this_tm - System.currentTimeMillis();
        return remaining <= 0L;
    }

    /**
     * Time of the last pay tap that led to an order; 0 means no throttle is active.
     */
    private long lastPayClickTime = 0;

    /**
     * Selected payment channel, sent to the server as payid. renderPayWays sets it.
     */
    private int payChannelId;
    /**
     * Open pay type of the selected channel, which createOrder uses to route the response.
     * renderPayWays sets it.
     */
    private int payType;


    private void createOrder() {
        // The body is a JSON object with the selected plan's id under id and the channel under
        // payid. selectedRecharge must already be set, which showRecharges does when it gets a
        // non-empty list.
        Map parms = new HashMap();
        parms.put("id", this.selectedRecharge.getId());
        parms.put("payid", this.payChannelId);
        ApiClient.postWithToken("https://sdk.locator.example/locating/User/CreateOrder", JSON.toJSONString(parms), new ResponseCallback(new ResponseCallback.ResultListener() {
            @Override
            public void onError(int code, String msg) {
                // Any server or network error opens the retry popup.
                showOrderError();
            }

            @Override
            public void onSuccess(ApiException response) {
                PayUrlBean bean = JSON.parseObject(response.getData(), PayUrlBean.class);
                if (bean != null) {
                    // payType decides how the body is used. 3 stores it as payInfo for the Alipay
                    // task. 2, and also 1 or 6, open it in HtmlWebViewActivity under different
                    // titles. 4 shares it as plain text through a chooser. 5 passes the whole data
                    // JSON to WeChat. Any other value does nothing.
                    if (payType == 3) {
                        payInfo = bean.getBody();
                        payWithAlipay();
                    } else {
                        if (payType == 2) {
                            HtmlWebViewActivity.start(AccountActivity.this, AccountActivity.this.getString(R.string.j2), bean.getBody(), payType + "");
                        } else if (payType == 1 || payType == 6) {
                            HtmlWebViewActivity.start(AccountActivity.this, AccountActivity.this.getString(R.string.c2), bean.getBody(), payType + "");
                        } else if (payType == 4) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT, "" + bean.getBody());
                            getActivity().startActivity(Intent.createChooser(intent, ""));
                        } else if (payType == 5) {
                            // The whole data string is kept, not just the body, because
                            // startWeChatPay reads several keys from it and the retry dialog
                            // reuses it.
                            wxPayJson = response.getData();
                            startWeChatPay(wxPayJson);
                        }

                    }
                } else {
                    showOrderError();
                }
            }
        }));
    }

    public void showOrderError() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        (new XPopup.Builder(getActivity())).asConfirm(getString(R.string.kf), getString(R.string.kd), getString(R.string.ke), getString(R.string.kg), this::retryOrder, AccountActivity::doNothing, false).show();
    }

    private static void doNothing() {
    }

    private void retryOrder() {
        createOrder();
    }


    private void setupToolbar() {
        // The action bar title is set to a single space and the visible title goes into the
        // separate R.id.tw text view; the navigation icon finishes the activity.
        Toolbar toolbar = findViewById(R.id.s6);
        TextView titleText = findViewById(R.id.tw);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(" ");
        }
        titleText.setText(getString(R.string.nr));
        toolbar.setNavigationOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void payWithAlipay() {
        this.startAlipayTask();
    }

    private void startAlipayTask() {
        // authV2 runs on a new worker thread, and its result map comes back as message 1 through
        // payHandler. That handler runs on the main thread because the field is created while the
        // activity is constructed.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                AuthTask authTask = new AuthTask(AccountActivity.this);
                Map result = authTask.authV2(payInfo, true);

                Message message = new Message();
                message.what = 1;
                message.obj = result;
                payHandler.sendMessage(message);
            }
        };
        Thread thread = new Thread(task);
        thread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((Map) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.show(R.string.j6);
                        AccountActivity.this.finish();
                    } else {
                        showPayResultDialog(0);
                    }
                    break;
                case 2:
                    AuthResult authResult = new AuthResult((Map) msg.obj, true);
                    if (TextUtils.equals(authResult.getResultStatus(), "9000")) {
                        TextUtils.equals(authResult.getResultCode(), "200");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Last order body for the Alipay task, kept so the retry dialog can rerun the task without
     * placing a new order.
     */
    protected String payInfo;

    /**
     * Plan sent by createOrder. showRecharges sets it to the first plan and row taps change it.
     */
    private RechargeBean selectedRecharge;
    private int currentTab = 1;

    /**
     * Channels from the last GetPayment response, read by renderPayWays.
     */
    private List<PayWayBean> payWays;

    private int currentStep = 1;


    /**
     * type 0 reruns the Alipay task with the stored payInfo, and type 1 resends the stored WeChat
     * JSON. Both buttons dismiss the dialog, and for any other type the retry button does nothing
     * more.
     */
    private void showPayResultDialog(int type) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.c2, null);
        builder.setView(view);
        // builder.show() both creates and shows the dialog, so the listeners below are attached to
        // a dialog that is already visible.
        android.app.AlertDialog dialog = builder.show();
        view.findViewById(R.id.f2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.nn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    payWithAlipay();
                } else if (type == 1) {
                    startWeChatPay(wxPayJson);
                }

                dialog.dismiss();
            }
        });
    }

    private void renderPayWays() {
        payWayContainer.removeAllViews();

        boolean firstChecked = false;
        for (PayWayBean payWay : payWays) {
            View itemView = LayoutInflater.from(this).inflate(R.layout.dn, this.payWayContainer, false);
            ImageView iconView = itemView.findViewById(R.id.nx);
            TextView nameView = itemView.findViewById(R.id.ny);
            ImageView checkView = itemView.findViewById(R.id.fe);
            // Only the payment code alipay gets the first icon and label; every other code gets
            // the second pair. Open pay type 6 appends a fixed suffix to either label.
            if (payWay.getPaymentCode().equals("alipay")) {
                iconView.setImageResource(R.drawable.e9);
                if (payWay.getOpenPayType() == 6) {
                    nameView.setText(getResources().getString(R.string.eb) + "扫码");
                } else {
                    nameView.setText(R.string.eb);
                }
            } else {
                iconView.setImageResource(R.drawable.jq);
                if (payWay.getOpenPayType() == 6) {
                    nameView.setText(getResources().getString(R.string.ef) + "扫码");
                } else {
                    nameView.setText(R.string.ef);
                }
            }
            // Only the first row is checked at render time, and its channel and type become the
            // selection; payWays.get(0) is that same row on the first pass.
            if (!firstChecked) {
                firstChecked = true;
                payChannelId = payWays.get(0).getPaymentChannelId();
                payType = payWays.get(0).getOpenPayType();
                checkView.setVisibility(View.VISIBLE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    // Shows this row's mark and hides the mark on every other row, then stores
                    // this channel and type for the next order.
                    checkView.setVisibility(View.VISIBLE);
                    for (int index = 0; index < payWayContainer.getChildCount(); ++index) {
                        if (payWayContainer.getChildAt(index) != clicked) {
                            payWayContainer.getChildAt(index).findViewById(R.id.fe).setVisibility(View.GONE);
                        }
                    }
                    payChannelId = payWay.getPaymentChannelId();
                    payType = payWay.getOpenPayType();
                }
            });
            this.payWayContainer.addView(itemView);
        }

    }

    private String wxPayJson;

    private void startWeChatPay(String payJson) {
        // The app is registered again before each request. The keys partnerid, prepayid, noncestr,
        // timestamp, package and sign must all be present. A missing one throws JSONException,
        // which is only printed, so no request is sent.
        wxApi.registerApp(AppConfig.appId);

        try {
            JSONObject json = new JSONObject(payJson);  //开始启动微信支付
            PayReq req = new PayReq();
            req.appId = AppConfig.appId;
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
            wxApi.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void checkWeChatResult() {
        // A value of -1 under wepay_result_code opens the WeChat retry dialog. Writing 0 back
        // right away makes each stored failure show only once.
        if (PreferenceManager.getDefaultSharedPreferences(this).getInt("wepay_result_code", 0) == -1) {
            showPayResultDialog(1);
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("wepay_result_code", 0).apply();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.untrack(this);
    }
}
