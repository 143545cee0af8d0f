/*
 * Shows the invite-a-friend screen. On creation it asks the backend for the user's invite code and
 * displays it. Three buttons open the invite list, the code-entry screen, or a share flow, and
 * each click records a ClickAgent event. The share flow fetches a share template, splices in the
 * code currently shown on screen and passes the text to the system chooser. Every request shows a
 * progress dialog that both the error and the success callback dismiss.
 */
package io.virtualapp.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import io.virtualapp.R;
import io.virtualapp.base.BaseActivity;
import io.virtualapp.base.net.BaseBean;
import io.virtualapp.base.net.BaseCallback;
import io.virtualapp.base.net.OkHttpHelp;
import io.virtualapp.bean.CodeBean;
import io.virtualapp.bean.ShareBean;
import io.virtualapp.utils.ClickAgent;
import io.virtualapp.utils.Helper;
import io.virtualapp.utils.ToastHelper;
import io.virtualapp.widgets.CustomProgressDialog;

public class InviteFriendActivity extends BaseActivity {
    protected Toolbar mToolbar;
    protected TextView mTitle;
    protected ImageView my_invite;
    protected ImageView input_code;
    protected ImageView invite_soon;
    /**
     * Value of the "type" extra, passed on to InviteInputCodeActivity; "0" selects one analytics
     * event and any other value selects another.
     */
    protected String openType;
    protected TextView invite_friend_code;

    public static void startInviteFriendActivity(Activity activity,String type) {
        Intent intent = new Intent(activity, InviteFriendActivity.class);
        intent.putExtra("type",type);
        activity.startActivity(intent);
    }

    /**
     * Layout hook used by onCreate.
     */
    protected int getLayout() {
        return R.layout.activity_invite_friend;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        mToolbar = findViewById(R.id.invite_friend_toolbar);
        mTitle = findViewById(R.id.invite_friend_title);
        my_invite = findViewById(R.id.my_invite);
        input_code = findViewById(R.id.input_code);
        invite_friend_code = findViewById(R.id.invite_friend_code);
        invite_soon = findViewById(R.id.invite_soon);
        setSupportActionBar(mToolbar);
        openType=getIntent().getStringExtra("type");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            // The action bar title is left blank because the separate mTitle view shows the
            // heading.
            getSupportActionBar().setTitle(" ");
        }
        mTitle.setText("分享邀请好友");
        mToolbar.setNavigationOnClickListener(v -> {
            InviteFriendActivity.this.finish();
        });
        // The returned string is ignored; the code arrives later and is written into
        // invite_friend_code.
        initInviteCode();     // 获取邀请码
        my_invite.setOnClickListener(v->{
            InviteSuccessActivity.startInviteSuccessActivity(InviteFriendActivity.this);
            ClickAgent.onClickAgent(InviteFriendActivity.this,"60005");
        });
        input_code.setOnClickListener(view -> {
            InviteInputCodeActivity.startInviteInputCodeActivity(InviteFriendActivity.this,openType);
            // The event id recorded depends on openType: "0" gives 60006 and anything else gives
            // 60008.
            if(openType.equals("0")){
                ClickAgent.onClickAgent(InviteFriendActivity.this,"60006");
            }else{
                ClickAgent.onClickAgent(InviteFriendActivity.this,"60008");
            }
        });
        invite_soon.setOnClickListener(view -> {
            ClickAgent.onClickAgent(InviteFriendActivity.this,"60003");
            Context context = view.getContext();
            CustomProgressDialog loadingDialog = CustomProgressDialog.show(InviteFriendActivity.this, null, null, false);
            OkHttpHelp.postOkUserHttp("https://api.backend.example/locating/Config/Share", "", new BaseCallback(new BaseCallback.BaseInterface() {
                @Override
                public void onError(int code, String message) {
                    // Dismisses the dialog, then shows the server message, or a generic error
                    // string when the message is empty.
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
                public void onSuccess(BaseBean result) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }

                    // When data is empty the dialog closes and nothing else happens.
                    if (Helper.isNotEmpty(result.getData())) {
                        ShareBean shareBean = JSON.parseObject(result.getData(), ShareBean.class);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        // The message is followed directly by the URL, then the invite code in
                        // brackets is inserted at character 7. For example, "abcdefghij" with code
                        // X becomes "abcdefg【X】hij". If the invite request has not finished yet,
                        // whatever text the view currently holds is inserted.
                        StringBuilder str = new StringBuilder();
                        str.append(shareBean.getMsg());
                        str.append(shareBean.getUrl());
                        str.insert(7,"【"+invite_friend_code.getText().toString()+"】");
                        intent.putExtra(Intent.EXTRA_TEXT, str.toString());
                        intent.putExtra(Intent.EXTRA_TITLE, shareBean.getTit());
                        String shareInfo="";
                        // Uses an empty chooser title and starts it from the clicked view's
                        // context.
                        context.startActivity(Intent.createChooser(intent, shareInfo));
                        ClickAgent.onClickAgent(InviteFriendActivity.this,"60004");
                    }
                }
            }));
        });
    }
    /**
     * Returns "loading" at once; the real code is set on the TextView asynchronously in onSuccess.
     */
    public String initInviteCode(){
        CustomProgressDialog loadingDialog = CustomProgressDialog.show(InviteFriendActivity.this, null, null, false);
        OkHttpHelp.postOkUserHttp("https://api.backend.example/locating/User/GetInvite", "", new BaseCallback(new BaseCallback.BaseInterface() {
            @Override
            public void onError(int code, String message) {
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
            public void onSuccess(BaseBean result) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // An empty data field leaves the code view unchanged.
                if (Helper.isNotEmpty(result.getData())) {
                    CodeBean codeBean = JSON.parseObject(result.getData(), CodeBean.class);
                    invite_friend_code.setText(codeBean.getCode());
                }
            }
        }));
        return "loading";
    }
}
