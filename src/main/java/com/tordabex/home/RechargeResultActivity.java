/*
 * Shows the outcome of a recharge that the launching intent passes as a serializable
 * RechargeResultBean under the "DATA" extra. onCreate registers the activity with ActivityTracker,
 * binds the toolbar and four detail TextViews, and then does one of two things. With no bean it
 * hides all four details; with a bean it fills in the amount, both formatted times and a pay-type
 * label, and makes them visible. The toolbar's navigation icon and a separate close view both just
 * finish the activity, and onDestroy unregisters it from the tracker.
 */
package com.tordabex.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.tordabex.util.ActivityTracker;
import com.tordabex.utils.DateUtils;
import com.location.jiaotu.R;

import io.virtualapp.base.BaseActivity;
import io.virtualapp.bean.RechargeResultBean;

public class RechargeResultActivity extends BaseActivity {
    protected Toolbar toolbar;
    protected TextView titleView;
    protected TextView amountView;
    protected TextView endTimeView;
    protected TextView startTimeView;
    protected TextView payTypeView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the untrack call in onDestroy, so the tracker never holds a destroyed
        // activity.
        ActivityTracker.track(this);
        // The layout comes from getLayoutId, so any override must still supply views with these
        // ids; otherwise findViewById returns null and the setText calls below throw.
        setContentView(getLayoutId());
        toolbar = findViewById(R.id.s6);
        titleView = findViewById(R.id.tw);
        amountView = findViewById(R.id.ou);
        endTimeView = findViewById(R.id.ow);
        startTimeView = findViewById(R.id.oy);
        payTypeView = findViewById(R.id.oz);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            // The action bar title is set to a single space so it shows no text, leaving titleView
            // to carry the visible heading.
            getSupportActionBar().setTitle(" ");
        }

        titleView.setText(getString(R.string.kn));

        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        findViewById(R.id.th).setOnClickListener(this::onCloseClick);

        // A missing extra gives null and hides the details, while an extra of another type would
        // make this cast throw.
        RechargeResultBean result = (RechargeResultBean) getIntent().getSerializableExtra("DATA");
        if (result == null) {
            amountView.setVisibility(View.GONE);
            endTimeView.setVisibility(View.GONE);
            startTimeView.setVisibility(View.GONE);
            payTypeView.setVisibility(View.GONE);
        } else {
            amountView.setText(result.getSymb() + result.getCost());
            // Both times use the same pattern, so they are shown to the minute, for example
            // "2021-03-05 14:07".
            endTimeView.setText(DateUtils.format(result.getEtm(), "yyyy-MM-dd HH:mm"));
            startTimeView.setText(DateUtils.format(result.getAtm(), "yyyy-MM-dd HH:mm"));
            payTypeView.setText(getPayTypeName(result.getPtp()));

            amountView.setVisibility(View.VISIBLE);
            endTimeView.setVisibility(View.VISIBLE);
            startTimeView.setVisibility(View.VISIBLE);
            payTypeView.setVisibility(View.VISIBLE);
        }
    }

    private void onNavigationClick(View view) {
        finish();
    }

    private void onCloseClick(View view) {
        finish();
    }

    /**
     * Only 0, 1 and 2 have their own labels; any other value, negative ones included, falls
     * through to the default label.
     */
    private String getPayTypeName(int ptp) {
        switch (ptp) {
            case 0:
                return getString(R.string.j_);
            case 1:
                return getString(R.string.j7);
            case 2:
                return getString(R.string.j9);
            default:
                return getString(R.string.j8);
        }
    }

    protected int getLayoutId() {
        return R.layout.a_;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.untrack(this);
    }
}
