/*
 * Lets the user enter an invite code and posts it with the user's token. On submit, the code moves
 * from the input field into submittedCodeText and the input is cleared. Focusing the input moves
 * the code back for editing. Any success response closes the screen. An empty success message also
 * logs an event chosen by the launch type and sets the userstatus flag to false. An error keeps
 * the screen open and shows a toast.
 */
package com.tordabex.home;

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

import com.tordabex.account.net.ApiClient;
import com.tordabex.account.net.ApiException;
import com.tordabex.account.net.ResponseCallback;
import com.tordabex.util.ActivityTracker;
import com.tordabex.utils.EventTracker;
import com.tordabex.util.ToastUtils;
import com.alibaba.fastjson.JSON;
import com.location.jiaotu.R;

import io.virtualapp.base.BaseActivity;
import io.virtualapp.widgets.CustomProgressDialog;

import java.util.HashMap;
import java.util.Map;

public class InviteInputCodeActivity extends BaseActivity {

    protected Toolbar toolbar;
    protected TextView titleText;
    protected EditText codeInput;
    protected ImageView submitButton;
    protected TextView submittedCodeText;
    protected View divider;
    protected String inviteType;
    /**
     * The "type" extra becomes inviteType. A success reply without a message calls equals on it,
     * so callers must pass a non-null type.
     */
    public static void launch(Activity activity, String inviteType) {

        Intent intent = new Intent(activity, InviteInputCodeActivity.class);
        intent.putExtra("type",inviteType);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.track(this);

        setContentView(R.layout.y);
        toolbar = findViewById(R.id.k4);
        titleText = findViewById(R.id.k3);
        codeInput = findViewById(R.id.fu);
        submitButton = findViewById(R.id.fz);
        submittedCodeText = findViewById(R.id.fv);
        divider = findViewById(R.id.uh);

        inviteType = getIntent().getStringExtra("type");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(" ");
        }

        titleText.setText("");

        toolbar.setNavigationOnClickListener(view->this.onNavigationClicked(view));
        codeInput.setOnFocusChangeListener((View v, boolean hasFocus) ->this.onCodeFocusChanged(v, hasFocus));
        submitButton.setOnClickListener((view) -> this.onSubmitClicked(view));
    }

    private void onNavigationClicked(View view) {
        finish();
    }

    /**
     * On gaining focus, a previously submitted code moves back into the input and its display is
     * cleared. On losing focus, the cursor is hidden and the hint reset.
     */
    private void onCodeFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {

            if (submittedCodeText.getText().toString().length() > 0) {
                codeInput.setText(submittedCodeText.getText());
                submittedCodeText.setText("");

            }
            codeInput.requestFocus();
            codeInput.setFocusableInTouchMode(true);
            codeInput.setFocusable(true);
            codeInput.setCursorVisible(true);

        } else {
            if (submittedCodeText.getText().toString().length() > 0) {
                codeInput.setHint("");
            } else {
                codeInput.setHint("");
            }
            codeInput.setCursorVisible(false);
        }
    }

    /**
     * An empty input resends the last submitted code. Example: typing ABC and pressing submit
     * shows ABC and clears the field. Pressing submit again with the field empty sends ABC again.
     */
    private void onSubmitClicked(View view) {
        String code = codeInput.getText().toString();
        if (code.length() > 0) {
            codeInput.setText("");
        } else {
            code = submittedCodeText.getText().toString();
        }
        submittedCodeText.setText(code);

        submitInviteCode(submittedCodeText.getText().toString());

        codeInput.clearFocus();
    }

    /**
     * The code goes into a one-entry map, serialized as JSON. Both callbacks dismiss the progress
     * dialog before showing a toast.
     */
    public void submitInviteCode(String code) {

        Map<String, Object> params = new HashMap<>();
        params.put("",code);
        final CustomProgressDialog loadingDialog = CustomProgressDialog.show(InviteInputCodeActivity.this, null, null, false);
        ApiClient.postWithToken("https://sdk.app.example/locating/User/UseInvite", JSON.toJSONString(params), new ResponseCallback(new ResponseCallback.ResultListener() {
                    @Override
                    public void onError(int errorCode, String message) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // A server error without a message falls back to the f3 string. The
                        // activity stays open so the user can retry.
                        if(!TextUtils.isEmpty(message)){
                            ToastUtils.show(message);
                        }else{
                            ToastUtils.show(R.string.f3);
                        }
                    }
                    @Override
                    public void onSuccess(ApiException response) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if(!TextUtils.isEmpty(response.getMessage())){
                            ToastUtils.show(response.getMessage());
                        }else{
                            ToastUtils.show("");
                            if(inviteType.equals("0")){
                                EventTracker.onEvent(InviteInputCodeActivity.this,"");
                            }else if(inviteType.equals("1")){
                                EventTracker.onEvent(InviteInputCodeActivity.this,"");
                            }else {
                                EventTracker.onEvent(InviteInputCodeActivity.this,"");
                            }

                            clearUserStatus();
                        }
                        finish();
                    }
                }));
    }

    /**
     * Writes false under the "userstatus" key of the private "userstatus" preferences. apply()
     * saves it asynchronously.
     */
    private void clearUserStatus() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("userstatus",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("userstatus",false);
        editor.apply();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.untrack(this);
    }
}
