/*
 * Lets the user type an invite code, submit it to the UseInvite endpoint and, when the reply has
 * no message, record a flag in shared preferences before closing. The editor and the code_show
 * label pass one code back and forth. Submitting moves the typed text into code_show and clears
 * focus, and focusing the editor again moves it back for editing. sendCode posts the code as JSON
 * and keeps a progress dialog up until either callback runs. On success it picks an analytics
 * event from the type extra passed to startInviteInputCodeActivity.
 */
package io.virtualapp.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import io.virtualapp.R;
import io.virtualapp.base.BaseActivity;
import io.virtualapp.base.net.BaseBean;
import io.virtualapp.base.net.BaseCallback;
import io.virtualapp.base.net.OkHttpHelp;
import io.virtualapp.utils.ClickAgent;
import io.virtualapp.utils.ToastHelper;
import io.virtualapp.widgets.CustomProgressDialog;

import java.util.HashMap;
import java.util.Map;

public class InviteInputCodeActivity extends BaseActivity {
    protected View vRead;
    protected Toolbar mToolbar;
    protected TextView mTitle;
    protected EditText codeEdit;
    protected ImageView complete_code;
    protected TextView code_show;
    protected String openType;
    protected View dotView3;

    /**
     * The type string is read back in onCreate as openType, and it later selects which analytics
     * event a successful submission reports.
     */
    public static void startInviteInputCodeActivity(Activity activity, String type) {
        Intent intent = new Intent(activity, InviteInputCodeActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_input_code);
        this.mToolbar = this.findViewById(R.id.invite_friend_toolbar);
        this.mTitle = this.findViewById(R.id.invite_friend_title);
        this.codeEdit = this.findViewById(R.id.code_edit);
        this.complete_code = this.findViewById(R.id.complete_code);
        this.code_show = this.findViewById(R.id.code_show);
        this.vRead = this.findViewById(R.id.vRead);
        this.openType = this.getIntent().getStringExtra("type");
        this.setSupportActionBar(this.mToolbar);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowTitleEnabled(true);
            this.getSupportActionBar().setTitle(" ");
        }
        this.mTitle.setText("输入邀请码");
        InviteInputCodeActivity activity = this;
        this.mToolbar.setNavigationOnClickListener((v) -> {
            activity.finish();
        });
        this.codeEdit.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                // Move the submitted code back into the editor for editing
                if (activity.code_show.getText().toString().length() > 0) {
                    activity.codeEdit.setText(activity.code_show.getText());
                    activity.code_show.setText("");
                }

                // These calls re-enable editing and show the cursor on a view that already has
                // focus; the cursor is hidden again when focus leaves.
                activity.codeEdit.requestFocus();
                activity.codeEdit.setFocusableInTouchMode(true);
                activity.codeEdit.setFocusable(true);
                activity.codeEdit.setCursorVisible(true);
            } else {
                if (activity.code_show.getText().toString().length() > 0) {
                    activity.codeEdit.setHint("");
                } else {
                    activity.codeEdit.setHint("请输入邀请码");
                }

                activity.codeEdit.setCursorVisible(false);
            }

        });
        // Submits whichever code is current. Typed text wins and is moved out of the editor; with
        // an empty editor, the code already in code_show is sent again. For typed "AB12" and an
        // empty code_show, code_show becomes "AB12", the editor is cleared and "AB12" is sent;
        // with both empty, an empty id is sent.
        this.complete_code.setOnClickListener((view) -> {
            String text = activity.codeEdit.getText().toString();
            if (text.length() > 0) {
                activity.codeEdit.setText("");
            } else {
                text = activity.code_show.getText().toString();
            }

            activity.code_show.setText(text);
            activity.sendCode(activity.code_show.getText().toString());
            // Clearing focus last runs the focus listener's else branch after code_show is
            // updated, so the hint reflects the code just submitted.
            activity.codeEdit.clearFocus();
        });
    }

    /**
     * Shows a progress dialog, then posts {"id": code} as a JSON body; each callback dismisses the
     * dialog first. Errors show the server message or a generic error string and leave the screen
     * open for another try.
     */
    public void sendCode(String code) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("id", code);
        CustomProgressDialog loadingDialog = CustomProgressDialog.show(this, null, null, false);
        OkHttpHelp.postOkUserHttp("https://api.locator.example/locating/User/UseInvite", JSON.toJSONString(paramMap), new BaseCallback(new BaseCallback.BaseInterface() {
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

                // A non-empty message is only shown as a toast. The analytics event and the
                // preference write happen only when the reply carries no message, and the activity
                // closes either way.
                if (!TextUtils.isEmpty(baseBean.getMessage())) {
                    ToastHelper.showToast(baseBean.getMessage());
                } else {
                    ToastHelper.showToast("提交成功");
                    // openType "0" and "1" each report their own event id; any other value reports
                    // the third.
                    if (openType.equals("0")) {
                        ClickAgent.onClickAgent(InviteInputCodeActivity.this, "60007");
                    } else if (openType.equals("1")) {
                        ClickAgent.onClickAgent(InviteInputCodeActivity.this, "60009");
                    } else {
                        ClickAgent.onClickAgent(InviteInputCodeActivity.this, "60011");
                    }
                    setSettingDot();
                }
                InviteInputCodeActivity.this.finish();

            }
        }));
    }

    /**
     * Stores false under key userstatus in the private userstatus preferences file. apply updates
     * memory at once and writes to disk asynchronously, so the call returns before the file is
     * saved.
     */
    private void setSettingDot() {
        SharedPreferences pref = getContext().getSharedPreferences("userstatus", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("userstatus", false);
        editor.apply();
    }
}
