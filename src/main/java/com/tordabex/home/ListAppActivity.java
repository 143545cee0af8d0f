/*
 * Shows app-choosing pages in a ViewPager under a toolbar with a back arrow. It requests storage
 * read permission on creation. If any permission in the result is granted, it installs a new
 * adapter so the pages are rebuilt with file access. Tracking calls in onCreate and onDestroy
 * register the screen for its lifetime.
 */
package com.tordabex.home;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.tordabex.util.ActivityTracker;
import com.tordabex.utils.EventTracker;
import com.location.jiaotu.R;

import io.virtualapp.base.BaseActivity;
import io.virtualapp.home.adapters.AppPagerAdapter;

public class ListAppActivity extends BaseActivity {

    private ViewPager appPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.track(this);
        EventTracker.onEvent(this,"");
        setContentView(R.layout.t);

        setupToolbar();
        appPager = findViewById(R.id.fq);
        appPager.setAdapter(new AppPagerAdapter(getSupportFragmentManager()));
        // The pager already has an adapter before the request. The request is asynchronous, so its
        // result arrives later through onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and closes the screen. Every other
        // item goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The request code is not checked, and one granted entry is enough. An empty result array,
        // as from a cancelled request, keeps the original adapter.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                appPager.setAdapter(new AppPagerAdapter(getSupportFragmentManager()));
                break;
            }
        }
    }


    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.s6);
        TextView titleText = findViewById(R.id.tw);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(" ");
        }
        titleText.setText(getString(R.string.l3));

        toolbar.setNavigationOnClickListener(view -> this.onBackClicked(view));
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.untrack(this);
    }
}
