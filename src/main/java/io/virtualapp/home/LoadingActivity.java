/*
 * launch() starts it with a package name and virtual user id as extras. It shows that app's icon
 * and label, then asks the engine to launch the app and finishes itself.
 */
package io.virtualapp.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lody.virtual.client.core.VirtualCore;

import io.virtualapp.R;
import io.virtualapp.base.BaseActivity;

/**
 * Shows the app's icon and name while the engine starts it, then closes.
 */
public class LoadingActivity extends BaseActivity {

    /**
     * Extra keys that launch() writes and onCreate reads back.
     */
    private static final String PARAM_PACKAGE_NAME = "package_name";
    private static final String PARAM_USER_ID = "user_id";

    public static void launch(Activity activity, String packageName, int userId) {
        Intent intent = new Intent(activity, LoadingActivity.class);
        intent.putExtra(PARAM_PACKAGE_NAME, packageName);
        intent.putExtra(PARAM_USER_ID, userId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        String packageName = getIntent().getStringExtra(PARAM_PACKAGE_NAME);
        // If the extra is missing, the app is started for user 0.
        int userId = getIntent().getIntExtra(PARAM_USER_ID, 0);
        try {
            PackageManager packageManager = getPackageManager();
            // The icon and label come from the device's package manager. A package it does not
            // know throws NameNotFoundException, and then only the package name is shown.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            ((ImageView) findViewById(R.id.loading_app_icon)).setImageDrawable(applicationInfo.loadIcon(packageManager));
            ((TextView) findViewById(R.id.loading_app_name)).setText(applicationInfo.loadLabel(packageManager));
        } catch (PackageManager.NameNotFoundException e) {
            ((TextView) findViewById(R.id.loading_app_name)).setText(packageName);
        }
        // Started after this screen's first draw, so it shows while the app starts.
        getWindow().getDecorView().post(() -> {
            VirtualCore.get().launchApp(packageName, userId);
            // Finishing right after the launch call keeps this screen out of the back stack.
            finish();
        });
    }
}
