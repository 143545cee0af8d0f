/*
 * Shows how many people the current user has invited and lists them. onCreate sets up the toolbar
 * and renders the stored invite count from AppConfig.getUser() as styled text. It then starts
 * getList, which posts to the InviteList endpoint. When the reply has data, getList parses it into
 * InvitePeopleList and binds its entries to the people_list ListView through PeopleAdapter. The
 * count comes from the locally stored user, not from the list request.
 */
package io.virtualapp.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import io.virtualapp.R;
import io.virtualapp.base.AppConfig;
import io.virtualapp.base.BaseActivity;
import io.virtualapp.base.net.BaseBean;
import io.virtualapp.base.net.BaseCallback;
import io.virtualapp.base.net.OkHttpHelp;
import io.virtualapp.bean.InvitePeople;
import io.virtualapp.bean.InvitePeopleList;
import io.virtualapp.bean.UserBean;
import io.virtualapp.home.adapters.PeopleAdapter;
import io.virtualapp.utils.Helper;
import io.virtualapp.utils.ToastHelper;
import io.virtualapp.widgets.CustomProgressDialog;

import java.util.List;

public class InviteSuccessActivity extends BaseActivity {
    protected Toolbar mToolbar;
    protected TextView mTitle;
    private TextView invite_success;
    protected TextView username1;
    protected TextView username2;
    /**
     * Filled only by getList's success callback; it stays null until a reply with data arrives.
     */
    protected List<InvitePeople> list;

    public static void startInviteSuccessActivity(Activity activity) {
        Intent intent = new Intent(activity, InviteSuccessActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Subclasses can override this to inflate a different layout, since onCreate calls it instead
     * of naming the resource directly.
     */
    protected int getLayout() {
        return R.layout.activity_invite_success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(this.getLayout());
        this.mToolbar = this.findViewById(R.id.invite_friend_toolbar);
        this.mTitle = this.findViewById(R.id.invite_friend_success);
        this.setSupportActionBar(this.mToolbar);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowTitleEnabled(true);
            this.getSupportActionBar().setTitle(" ");
        }

        UserBean userBean = AppConfig.getUser();
        this.mTitle.setText("我的邀请");
        InviteSuccessActivity activity = this;
        this.mToolbar.setNavigationOnClickListener((v) -> {
            activity.finish();
        });
        // showInviteCount runs before getList, so the count appears at once while the list request
        // is still in flight.
        this.showInviteCount(userBean.getInv());
        this.getList();
    }

    /**
     * The six-character prefix and the last character are small and blue; everything between them,
     * which is the count, is large and red. For people = 12, the text "您已成功邀请12人" is 9 characters
     * long, so the count span is 6..8. Sizes are in dp.
     */
    public void showInviteCount(int people) {
        this.invite_success = this.findViewById(R.id.invite_success);
        // A negative count such as -3 gives "您已成功邀请-3人", and the minus sign falls inside the red
        // span along with the digits.
        String inviteText = String.format("您已成功邀请%d人", people);
        // Small prefix and suffix, large highlighted count in between
        Spannable span = new SpannableString(inviteText);
        span.setSpan(new AbsoluteSizeSpan(13, true), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#0032c2")), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(29, true), 6, inviteText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#fe0000")), 6, inviteText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(13, true), inviteText.length() - 1, inviteText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#0032c2")), inviteText.length() - 1, inviteText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.invite_success.setText(span);
    }

    /**
     * Returns "loading" at once, before any reply, and the list arrives later in the callback. A
     * progress dialog covers the request and both callbacks dismiss it; the body posted is an
     * empty string.
     */
    public String getList() {
        CustomProgressDialog loadingDialog = CustomProgressDialog.show(this, null, null, false);
        OkHttpHelp.postOkUserHttp("https://api.locator.example/locating/User/InviteList", "", new BaseCallback(new BaseCallback.BaseInterface() {
            @Override
            public void onError(int error, String message) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                // On error only a toast is shown, and the ListView keeps whatever adapter it had,
                // which on first load is none.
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

                // With empty data nothing is bound, so the ListView stays as it was and list keeps
                // its previous value. Each successful reply builds a fresh adapter rather than
                // updating an existing one.
                if (Helper.isNotEmpty(baseBean.getData())) {
                    InvitePeopleList invitePeopleList = JSON.parseObject(baseBean.getData(), InvitePeopleList.class);
                    list = invitePeopleList.getList();
                    PeopleAdapter adapter = new PeopleAdapter(InviteSuccessActivity.this, R.layout.invite_people, list);
                    ListView listView = (ListView) InviteSuccessActivity.this.findViewById(R.id.people_list);
                    listView.setAdapter(adapter);
                }

            }
        }));
        return "loading";
    }
}
