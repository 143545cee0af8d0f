/*
 * Shows the signed-in user's membership status and a list of recharge items, and starts payment
 * for the chosen item. Each time the screen is created or resumed, initView checks for a stored
 * token, and loadData then fires two POSTs back to back, one for user info and one for recharge
 * items, which share a single progress dialog. The item rows and goToPay share the
 * selectRechargeBean field: goToPay orders the selected item and opens the returned pay URL. A
 * failed order leads to the retry popup in handleError.
 */
package io.virtualapp.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lxj.xpopup.XPopup;
import com.tordabex.bean.ConfigBean;

import io.virtualapp.R;
import io.virtualapp.base.AppConfig;
import io.virtualapp.base.BaseActivity;
import io.virtualapp.base.net.BaseBean;
import io.virtualapp.base.net.BaseCallback;
import io.virtualapp.base.net.OkHttpHelp;
import io.virtualapp.bean.PayUrlBean;
import io.virtualapp.bean.RechargeBean;
import io.virtualapp.bean.RechargeListBean;
import io.virtualapp.bean.RechargeResultBean;
import io.virtualapp.bean.TokenBean;
import io.virtualapp.bean.UserBean;
import io.virtualapp.utils.ClickAgent;
import io.virtualapp.utils.Helper;
import io.virtualapp.utils.TimeHelper;
import io.virtualapp.utils.ToastHelper;
import io.virtualapp.widgets.CustomProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountActivity extends BaseActivity {
    /**
     * Parent of the inflated recharge item rows; showRecharge clears and refills it.
     */
    private ViewGroup containerView;
    private TextView userIdView;
    private TextView userDescView;
    private TextView serverView;
    private ImageView userIconView;
    /**
     * Item currently chosen for payment. It is set when the row with id "3" is preselected or when
     * a row is tapped, and goToPay reads it. It stays null until one of those happens.
     */
    private RechargeBean selectRechargeBean;
    /**
     * handleError and handleSuccess dismiss this dialog if it is set; loadData shows its own local
     * dialog instead.
     */
    private CustomProgressDialog loadingDialog;
    private Button payforali;
    private TextView pay_price;

    /**
     * Launches this screen from the given activity with no extras.
     */
    public static void startAccountActivity(Activity activity) {
        Intent intent = new Intent(activity, AccountActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main_account);
        userIdView = findViewById(R.id.tv_user_id);
        userDescView = findViewById(R.id.tv_user_desc);
        containerView = findViewById(R.id.tv_recharge_container);
        userIconView = findViewById(R.id.user_icon);
        serverView = findViewById(R.id.tv_server);
        // The footer text comes from the app-wide config and is set only here, not on resume.
        ConfigBean configBean = AppConfig.getConfig();
        serverView.setText(configBean.getBottomText());
        payforali = findViewById(R.id.pay_for_ali);
        pay_price = findViewById(R.id.pay_price);
        // initView also runs in onResume, so user info and items are requested again whenever the
        // screen comes back to the front.
        initView();
        initToolbar();
        // The pay button orders whichever item is selected at the moment of the tap.
        payforali.setOnClickListener(view -> goToPay());
    }

    @Override
    public void onResume() {
        super.onResume();
        initView();
    }

    /**
     * Requires a stored token. Without one, a non-cancelable dialog appears whose positive button
     * kills the app process, and nothing is loaded. With a token, loadData refreshes the header
     * and the item rows.
     */
    private void initView() {
        TokenBean tokenBean = AppConfig.getToken();
        if (tokenBean == null) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.login_error))
                    .setPositiveButton(getString(R.string.i_know_the), (dialog, which) -> {
                        Process.killProcess(Process.myPid());
                    }).setCancelable(false);
            alertDialog.create().show();
            return;
        }
        serverView.setOnClickListener(v -> {
        });
        loadData();
    }

    /**
     * Fills the header from a UserBean; a null bean hides the id and description rows instead. etm
     * is multiplied by 1000 before the time checks, which compare it against
     * System.currentTimeMillis.
     */
    private void showUser(UserBean userBean) {
        if (userBean == null) {
            userIdView.setVisibility(View.GONE);
            userDescView.setVisibility(View.GONE);
            return;
        }
        // The id string is parsed as a long and zero-padded to five digits, so "42" gives
        // "ID:00042"; an id that is not numeric makes Long.parseLong throw NumberFormatException.
        userIdView.setText("ID:" + String.format("%05d", Long.parseLong(userBean.getId())));
        // An expiry at or before now marks a free user, who gets the member_2 icon and the HTML
        // tip text.
        if (isFreeUser(userBean.getEtm() * 1000)) {
            userIconView.setImageResource(R.drawable.member_2);
            userDescView.setText(Html.fromHtml(getString(R.string.account_free_user_tip)));
        } else {
            userIconView.setImageResource(R.drawable.member);
            // A paid user sees the days left and the formatted expiry time, and the description
            // row's click listener is removed.
            userDescView.setText(getString(R.string.account_expire_time, getDays(userBean.getEtm() * 1000), TimeHelper.timeToData(userBean.getEtm(), "yyyy-MM-dd HH:mm")));
            userDescView.setOnClickListener(null);
        }
    }

    /**
     * Rebuilds the item rows from scratch, and removeAllViews keeps repeated loads from stacking
     * duplicate rows. A null list returns early and leaves the current rows in place.
     */
    private void showRecharge(List<RechargeBean> rechargeList) {
        if (rechargeList == null) {
            return;
        }
        containerView.removeAllViews();
        for (RechargeBean rechargeBean : rechargeList) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_recharge, containerView, false);
            TextView nameView = view.findViewById(R.id.tv_name);
            nameView.setText(rechargeBean.getNm());
            TextView descView = view.findViewById(R.id.tv_desc);
            descView.setText(rechargeBean.getRk());
            TextView costView1 = view.findViewById(R.id.tv_cost_1);
            TextView costView2 = view.findViewById(R.id.tv_cost_2);
            // Both price views get the same text; which one is visible depends on drk below.
            costView1.setText(rechargeBean.getSymb() + " " + rechargeBean.getCost());
            costView2.setText(rechargeBean.getSymb() + " " + rechargeBean.getCost());
            TextView tv_drk = view.findViewById(R.id.tv_drk);
            LinearLayout cost_1 = view.findViewById(R.id.cost_1);
            RelativeLayout cost_2 = view.findViewById(R.id.cost_2);
            // An empty drk shows only the cost_2 layout. Otherwise cost_1 is shown with drk drawn
            // struck through.
            if (rechargeBean.getDrk().length() < 1) {
                cost_1.setVisibility(View.GONE);
                cost_2.setVisibility(View.VISIBLE);
            } else {
                cost_1.setVisibility(View.VISIBLE);
                cost_2.setVisibility(View.GONE);
                tv_drk.setText(rechargeBean.getDrk());
                tv_drk.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // The item with id "3" is preselected: it is greyed, stored as the selection and
            // priced, so the pay button works before any tap. If several rows had that id, the
            // last one would win.
            if (rechargeBean.getId().equals("3")) {
                view.setBackgroundColor(Color.GRAY);
                selectRechargeBean = rechargeBean;
                pay_price.setText(rechargeBean.getSymb() + " " + rechargeBean.getCost());

            }
            // Tapping a row greys it, turns every other row white, makes its item the selection,
            // updates the shown price and logs click event 30001.
            view.setOnClickListener(v -> {
                view.setBackgroundColor(Color.GRAY);
                for (int i = 0; i < containerView.getChildCount(); i++) {
                    if (containerView.getChildAt(i) != view) {
                        containerView.getChildAt(i).setBackgroundColor(Color.WHITE);
                    }
                }
                selectRechargeBean = rechargeBean;
                pay_price.setText(rechargeBean.getSymb() + " " + rechargeBean.getCost());
                ClickAgent.onClickAgent(AccountActivity.this, "30001");
            });
            containerView.addView(view);
        }
    }

    /**
     * Both requests post an empty body and share this one local progress dialog, so whichever
     * answers first dismisses it. Each error path toasts the server's text, or a generic server
     * error when that text is empty.
     */
    private void loadData() {
        CustomProgressDialog loadingDialog = CustomProgressDialog.show(this, null, null, false);
        OkHttpHelp.postOkUserHttp("https://api.app-service.example/locating/User/Info", "", new BaseCallback(new BaseCallback.BaseInterface() {
            @Override
            public void onError(final int errorCode, final String error) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (!TextUtils.isEmpty(error)) {
                    ToastHelper.showToast(error);
                } else {
                    ToastHelper.showToast(R.string.error_server);
                }
            }

            @Override
            public void onSuccess(BaseBean baseBean) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // User info is parsed only from non-empty data, then saved app-wide before the
                // header is drawn; empty data leaves the header as it was.
                if (Helper.isNotEmpty(baseBean.getData())) {
                    UserBean userBean = JSON.parseObject(baseBean.getData(), UserBean.class);
                    AppConfig.saveUser(userBean);
                    showUser(userBean);
                }
            }
        }));
        OkHttpHelp.postOkUserHttp("https://api.app-service.example/locating/User/RechargeItem", "", new BaseCallback(new BaseCallback.BaseInterface() {
            @Override
            public void onError(final int errorCode, final String error) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (!TextUtils.isEmpty(error)) {
                    ToastHelper.showToast(error);
                } else {
                    ToastHelper.showToast(R.string.error_server);
                }
            }

            @Override
            public void onSuccess(BaseBean baseBean) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Items are parsed without an emptiness check; a null parse result leaves the rows
                // unchanged.
                RechargeListBean list = JSON.parseObject(baseBean.getData(), RechargeListBean.class);
                if (list != null) {
                    showRecharge(list.getList());
                }
            }
        }));
    }

    /**
     * Takes an epoch time in milliseconds and returns the floored count of whole days left plus
     * one, or "0" once that time has passed. Example: 36 hours left is 129,600,000 ms, which
     * integer-divides by 86,400,000 to 1, giving "2".
     */
    private String getDays(long time) {
        long days = (time - System.currentTimeMillis());
        if (days <= 0) {
            return "0";
        }
        return String.valueOf(days / (1000 * 60 * 60 * 24) + 1);
    }

    /**
     * True when the given millisecond time is now or earlier, so an etm of 0 counts as free.
     */
    private boolean isFreeUser(long time) {
        return (time - System.currentTimeMillis()) <= 0;
    }

    /**
     * Requests a pay URL for the selected item and opens it with ACTION_VIEW; with no item
     * selected yet (the list not loaded, or no item "3"), a tap does nothing. ty is always sent as 5.
     */
    private void goToPay() {
        if (selectRechargeBean == null) {
            return;
        }
        // The map is serialized with fastjson into the JSON request body.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("id", selectRechargeBean.getId());
        paramMap.put("ty", 5);
        OkHttpHelp.postOkUserHttp("https://api.app-service.example/locating/User/UnifiedOrder", JSON.toJSONString(paramMap), new BaseCallback(new BaseCallback.BaseInterface() {
            // Any failure goes to handleError, whose popup can send this same request again.
            @Override
            public void onError(final int errorCode, final String error) {
                handleError();
            }

            @Override
            public void onSuccess(BaseBean baseBean) {
                // Empty data or a null parse result returns here without any message to the user.
                PayUrlBean resultBean = null;
                if (Helper.isNotEmpty(baseBean.getData())) {
                    resultBean = JSON.parseObject(baseBean.getData(), PayUrlBean.class);
                }
                if (resultBean == null) {
                    return;
                }
                // Hands the pay URL to whatever app resolves an ACTION_VIEW intent for it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(resultBean.getPayurl()));
                startActivity(intent);
            }
        }));
    }

    /**
     * Dismisses the field dialog if set, then shows a confirm popup. One button calls goToPay
     * again with the current selection, and the other only closes the popup.
     */
    public void handleError() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        new XPopup.Builder(getContext())
                .asConfirm(getString(R.string.recharge_error_title), getString(R.string.recharge_error_content), getString(R.string.recharge_error_no), getString(R.string.recharge_error_yes),
                        () -> goToPay(), () -> {
                        }, false)
                .show();
    }

    /**
     * Dismisses the dialog and opens RechargeResultActivity with the result. It then finishes this
     * screen, so Back does not return to it.
     */
    public void handleSuccess(RechargeResultBean resultBean) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        RechargeResultActivity.startRechargeResultActivity(this, resultBean);
        finish();
    }

    /**
     * Sets a blank action bar title so the layout's tv_title carries the heading; the navigation
     * button finishes the activity.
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
        mTitle.setText(getString(R.string.vip_member));
        mToolBar.setNavigationOnClickListener(v -> finish());
    }

}
