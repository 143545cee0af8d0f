/*
 * Collects a feedback form and posts it to the server. The three category buttons act as a
 * single-choice group: each tap stores its number in select_problem, and setEnable marks that
 * button as the chosen one. submit validates the content and gathers form and device details into
 * a JSON body. It closes the screen once the server replies; on error the screen stays open so the
 * user can submit again.
 */
package io.virtualapp.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import io.virtualapp.R;
import io.virtualapp.base.BaseActivity;
import io.virtualapp.base.net.BaseBean;
import io.virtualapp.base.net.BaseCallback;
import io.virtualapp.base.net.OkHttpHelp;
import io.virtualapp.utils.AppHelper;
import io.virtualapp.utils.ClickAgent;
import io.virtualapp.utils.DeviceHelper;
import io.virtualapp.utils.ToastHelper;
import io.virtualapp.widgets.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackActivity extends BaseActivity {

    private EditText appVersionView;
    private EditText appNameView;
    private EditText contactView;
    private EditText contentView;

    private Button pay_problem, to_up_advice, other_advice;
    /**
     * Category sent as ty: 1, 2 or 3 from the buttons, or 0 if none was tapped, since an int field
     * starts at 0.
     */
    private int select_problem;

    public static void startFeedbackActivity(Activity activity) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The layout id comes from a method so a subclass can swap the layout while reusing onCreate.
     */
    protected int getLayout() {
        return R.layout.activity_feedback_layout;
    }

    protected Toolbar mToolbar;
    protected TextView mTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        mToolbar = findViewById(R.id.toolbar);
        mTitle = findViewById(R.id.tv_title);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            // A blank action bar title leaves the visible heading to tv_title.
            getSupportActionBar().setTitle(" ");
        }
        mTitle.setText(getString(R.string.setting_title_feedback));
        mToolbar.setNavigationOnClickListener(v -> finish());
        findViewById(R.id.tv_submit).setOnClickListener(v -> submit());
        appNameView = findViewById(R.id.et_app_name);
        appVersionView = findViewById(R.id.et_app_version);
        contentView = findViewById(R.id.et_feedback_content);
        contactView = findViewById(R.id.et_feedback_contact);
        pay_problem = findViewById(R.id.pay_problem);
        to_up_advice = findViewById(R.id.to_up_advice);
        other_advice = findViewById(R.id.other_advice);

        // Each category button records its code and highlights itself; tapping another button
        // moves the highlight there.
        pay_problem.setOnClickListener(view -> {
            select_problem = 1;
            setEnable(pay_problem);
        });
        to_up_advice.setOnClickListener(view -> {
            select_problem = 2;
            setEnable(to_up_advice);
        });
        other_advice.setOnClickListener(view -> {
            select_problem = 3;
            setEnable(other_advice);
        });

    }

    /**
     * Content is the only required field; an empty version or contact is still sent, as an empty
     * string.
     */
    private void submit() {

        String appVersion = appVersionView.getText().toString().trim();
        String appContent = contentView.getText().toString().trim();
        if (TextUtils.isEmpty(appContent)) {
            ToastHelper.showToast(R.string.feedback_submit_error_content_empty);
            return;
        }
        String appContact = contactView.getText().toString().trim();
        // ty, av, rm and ph come from the form, and sv, mt and pv come from DeviceHelper and
        // AppHelper rather than from user input.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("ty", select_problem);
        paramMap.put("av", appVersion);
        paramMap.put("rm", appContent);
        paramMap.put("ph", appContact);
        paramMap.put("sv", DeviceHelper.getSDKIncremental());
        paramMap.put("mt", DeviceHelper.getSystemModel());
        paramMap.put("pv", AppHelper.getAppVersionName());
        // The dialog appears only after validation passes, and both callbacks dismiss it.
        CustomProgressDialog loadingDialog = CustomProgressDialog.show(this, null, null, false);
        OkHttpHelp.postOkUserHttp("https://api.app-service.example/locating/User/Question", JSON.toJSONString(paramMap), new BaseCallback(new BaseCallback.BaseInterface() {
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
                // A non-empty server message is shown in place of the success toast, and the 50003
                // event is not logged; either way the screen then closes.
                if (!TextUtils.isEmpty(baseBean.getMessage())) {
                    ToastHelper.showToast(baseBean.getMessage());
                } else {
                    ClickAgent.onClickAgent(FeedbackActivity.this, "50003");
                    ToastHelper.showToast(R.string.feedback_submit_success);
                }
                finish();
            }
        }));
    }

    /**
     * Resets all three buttons to enabled with grey text, then disables the chosen one and gives
     * it white text. The selected category cannot be tapped again until another one is picked.
     */
    private void setEnable(Button btn) {
        List<Button> button_list = new ArrayList<>();
        if (button_list.size() == 0) {
            button_list.add(pay_problem);
            button_list.add(to_up_advice);
            button_list.add(other_advice);
        }
        for (int i = 0; i < button_list.size(); i++) {
            button_list.get(i).setEnabled(true);
            button_list.get(i).setTextColor(Color.parseColor("#6b6b6b"));
        }
        btn.setEnabled(false);
        btn.setTextColor(Color.WHITE);
    }
}
