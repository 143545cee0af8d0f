/*
 * Displays the outcome of a recharge from a RechargeResultBean passed as the "DATA" extra. It
 * shows the amount with its currency symbol, the expiry and transaction times formatted as
 * yyyy-MM-dd HH:mm, and the payment method name. Both the toolbar's up arrow and the quit button
 * simply finish the screen.
 */
package io.virtualapp.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import io.virtualapp.R;
import io.virtualapp.base.BaseActivity;
import io.virtualapp.bean.RechargeResultBean;
import io.virtualapp.utils.TimeHelper;

public class RechargeResultActivity extends BaseActivity {
    protected Toolbar mToolbar;
    protected TextView mTitle;
    protected TextView mCostView;
    protected TextView mExpireTimeView;
    protected TextView mTransactionTimeView;
    protected TextView mWayView;

    /**
     * onCreate reads the bean back under the same "DATA" key with getSerializableExtra.
     */
    public static void startRechargeResultActivity(Activity activity, RechargeResultBean resultBean) {
        Intent intent = new Intent(activity, RechargeResultActivity.class);
        intent.putExtra("DATA", resultBean);
        activity.startActivity(intent);
    }

    /**
     * Subclasses can override this to inflate another layout.
     */
    protected int getLayout() {
        return R.layout.activity_recharge_result_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(this.getLayout());
        this.mToolbar = this.findViewById(R.id.toolbar);
        this.mTitle = this.findViewById(R.id.tv_title);
        this.mCostView = this.findViewById(R.id.recharge_cost);
        this.mExpireTimeView = this.findViewById(R.id.recharge_expire_time);
        this.mTransactionTimeView = this.findViewById(R.id.recharge_transaction_time);
        this.mWayView = this.findViewById(R.id.recharge_way);
        this.setSupportActionBar(this.mToolbar);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowTitleEnabled(true);
            this.getSupportActionBar().setTitle(" ");
        }

        this.mTitle.setText(this.getString(R.string.recharge_success));
        RechargeResultActivity activity = this;
        this.mToolbar.setNavigationOnClickListener((v) -> {
            activity.finish();
        });
        // The quit button does the same as the up arrow: finishing returns to whichever activity
        // started this one.
        this.findViewById(R.id.tv_quit).setOnClickListener((v) -> {
            activity.finish();
        });
        RechargeResultBean resultBean = (RechargeResultBean) this.getIntent().getSerializableExtra("DATA");
        // Without a bean, the four detail rows are hidden. The title and quit button remain.
        if (resultBean == null) {
            this.mCostView.setVisibility(View.GONE);
            this.mExpireTimeView.setVisibility(View.GONE);
            this.mTransactionTimeView.setVisibility(View.GONE);
            this.mWayView.setVisibility(View.GONE);
        } else {
            // The symbol is placed directly before the cost with no separator.
            this.mCostView.setText(resultBean.getSymb() + resultBean.getCost());
            // Expiry and transaction times go through the same TimeHelper pattern, so both show
            // minutes but no seconds.
            this.mExpireTimeView.setText(TimeHelper.timeToData(resultBean.getEtm(), "yyyy-MM-dd HH:mm"));
            this.mTransactionTimeView.setText(TimeHelper.timeToData(resultBean.getAtm(), "yyyy-MM-dd HH:mm"));
            this.mWayView.setText(this.getPayTypeName(resultBean.getPtp()));
            // Visibility is set in both branches, so each row is shown whenever a bean is present,
            // whatever its layout default.
            this.mCostView.setVisibility(View.VISIBLE);
            this.mExpireTimeView.setVisibility(View.VISIBLE);
            this.mTransactionTimeView.setVisibility(View.VISIBLE);
            this.mWayView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Maps the bean's payment type code to a localized name. 0, 1 and 2 have their own strings,
     * and any other value, such as 5 or -1, falls back to pay_type_other.
     */
    private String getPayTypeName(int type) {
        String typeName;
        switch (type) {
            case 0:
                typeName = this.getString(R.string.pay_type_wechat);
                break;
            case 1:
                typeName = this.getString(R.string.pay_type_alipay);
                break;
            case 2:
                typeName = this.getString(R.string.pay_type_paypa);
                break;
            default:
                typeName = this.getString(R.string.pay_type_other);
        }

        return typeName;
    }
}
