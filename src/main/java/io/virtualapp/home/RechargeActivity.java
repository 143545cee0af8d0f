/*
 * Shows the price of a RechargeBean passed in the intent. On submit it asks the server for order
 * info and runs Alipay's AuthTask.authV2 with it. The network callback stores the order string in
 * orderInfo, and a worker thread reads it to make the blocking authV2 call. The resulting map goes
 * back in a Message to mHandler, which builds an AuthResult or PayResult on the main thread and
 * shows an alert. submit, payForAliPay and getPayInfo run as a straight chain.
 */
package io.virtualapp.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.AuthTask;

import io.virtualapp.R;
import io.virtualapp.base.BaseActivity;
import io.virtualapp.base.net.BaseBean;
import io.virtualapp.base.net.BaseCallback;
import io.virtualapp.base.net.OkHttpHelp;
import io.virtualapp.bean.AliPayBean;
import io.virtualapp.bean.RechargeBean;
import io.virtualapp.pay.AuthResult;
import io.virtualapp.pay.PayResult;
import io.virtualapp.utils.ClickAgent;
import io.virtualapp.utils.Helper;
import io.virtualapp.utils.ToastHelper;
import io.virtualapp.widgets.CustomProgressDialog;

import java.util.Map;

public class RechargeActivity extends BaseActivity {
    protected Toolbar mToolbar;
    protected TextView mTitle;
    protected TextView mRechargeCost;
    private CustomProgressDialog loadingDialog;
    private RechargeBean rechargeBean;

    /**
     * Message.what codes for the handler: 1 routes to the pay branch and 2 to the auth branch. The
     * handler's switch and the auth thread use the literal values rather than these names.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    public static final String RSA2_PRIVATE = "123";
    public static final String RSA_PRIVATE = "123";
    public static final String APPID = "";
    public static final String PID = "";
    public static final String TARGET_ID = "";
    protected String orderInfo;

    /**
     * RechargeBean travels as an extra under "DATA", and onCreate reads it back with
     * getSerializableExtra.
     */
    public static void startRechargeActivity(Activity activity, RechargeBean rechargeBean) {
        Intent intent = new Intent(activity, RechargeActivity.class);
        intent.putExtra("DATA", rechargeBean);
        activity.startActivity(intent);
    }

    protected int getLayout() {
        return R.layout.activity_recharge_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The 30002 event is reported before the null check below, so it fires even when the
        // screen closes at once.
        ClickAgent.onClickAgent(this, "30002");
        this.setContentView(this.getLayout());
        this.mToolbar = this.findViewById(R.id.toolbar);
        this.mTitle = this.findViewById(R.id.tv_title);
        this.mRechargeCost = this.findViewById(R.id.recharge_desc);
        this.setSupportActionBar(this.mToolbar);

        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowTitleEnabled(true);
            this.getSupportActionBar().setTitle(" ");
        }

        this.mTitle.setText(this.getString(R.string.recharge_title));
        RechargeActivity activity = this;
        this.mToolbar.setNavigationOnClickListener((v) -> {
            activity.finish();
        });
        this.rechargeBean = (RechargeBean) this.getIntent().getSerializableExtra("DATA");
        // Without a bean there is nothing to price, so the screen shows a generic error toast and
        // finishes. The return keeps the text setup below from dereferencing null.
        if (this.rechargeBean == null) {
            ToastHelper.showToast(R.string.error_server);
            this.finish();
            return;
        }

        // The detail string takes name, symbol and cost in that order, and the button label takes
        // symbol then cost. The resource placeholders must match these positions.
        this.mRechargeCost.setText(this.getString(R.string.account_recharge_detail_text, new Object[]{this.rechargeBean.getNm(), this.rechargeBean.getSymb(), this.rechargeBean.getCost()}));
        TextView submitText = this.findViewById(R.id.recharge_submit);
        submitText.setText(this.getString(R.string.recharge_submit, new Object[]{this.rechargeBean.getSymb(), this.rechargeBean.getCost()}));
        this.findViewById(R.id.recharge_submit).setOnClickListener((v) -> {
            activity.submit();
            ClickAgent.onClickAgent(activity, "30003");
        });
    }

    private void submit() {
        this.payForAliPay();
    }

    private void payForAliPay() {
        this.getPayInfo();
        // AuthTask blocks, so it runs off the main thread and reports back via mHandler
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                AuthTask authTask = new AuthTask(RechargeActivity.this);
                Map<String, String> result = authTask.authV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Posts an empty body to the Info endpoint. On success with non-empty data, the reply is
     * parsed as AliPayBean and its order string is kept in orderInfo; empty data leaves orderInfo
     * unchanged. Errors show the server message or a generic error toast.
     */
    private void getPayInfo() {
        OkHttpHelp.postOkUserHttp("https://api.locator.example/locating/User/Info", "", new BaseCallback(new BaseCallback.BaseInterface() {
            @Override
            public void onError(int error, String message) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                if (!TextUtils.isEmpty(message)) {
                    ToastHelper.showToast(message);
                } else {
                    ToastHelper.showToast(R.string.error_server);
                }

            }

            @Override
            public void onSuccess(BaseBean baseBean) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                if (Helper.isNotEmpty(baseBean.getData())) {
                    AliPayBean aliPayBean = JSON.parseObject(baseBean.getData(), AliPayBean.class);
                    orderInfo = aliPayBean.getOrderInfo();
                }

            }
        }));
    }

    /**
     * Handler() with no looper attaches to the looper of the thread that constructs the activity,
     * the main thread, so handleMessage can show dialogs. The anonymous subclass holds the
     * enclosing activity, which lint reports as HandlerLeak, and the annotation silences that
     * check.
     */
    @SuppressLint({"HandlerLeak"})
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult;
            switch (msg.what) {
                case 1:
                    // Only status "9000" counts as payment success; both alerts append the
                    // result's string form after the localized heading.
                    payResult = new PayResult((Map) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showAlert(RechargeActivity.this, RechargeActivity.this.getString(R.string.pay_success) + payResult);
                    } else {
                        showAlert(RechargeActivity.this, RechargeActivity.this.getString(R.string.pay_failed) + payResult);
                    }
                    break;
                case 2:
                    AuthResult authResult = new AuthResult((Map) msg.obj, true);
                    String resultStatus1 = authResult.getResultStatus();
                    // Auth succeeds only when the status is "9000" and the result code is "200".
                    // For status "9000" with code "400", the failure alert is shown.
                    if (TextUtils.equals(resultStatus1, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        showAlert(RechargeActivity.this, RechargeActivity.this.getString(R.string.auth_success) + authResult);
                    } else {
                        showAlert(RechargeActivity.this, RechargeActivity.this.getString(R.string.auth_failed) + authResult);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Convenience overload with no dismiss listener.
     */
    private static void showAlert(Context ctx, String info) {
        showAlert(ctx, info, null);
    }

    /**
     * The positive button has no listener, so tapping it just dismisses the dialog; onDismiss, if
     * given, runs after that.
     */
    private static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(ctx).setMessage(info).setPositiveButton(R.string.yes, null).setOnDismissListener(onDismiss).show();
    }
}
