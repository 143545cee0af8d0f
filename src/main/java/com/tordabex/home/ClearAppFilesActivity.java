/*
 * Builds a list of launchable apps from VirtualCore and pairs each app with a checked flag kept in
 * a JSON object in SettingStorage, keyed by package name. After every toggle the whole object is
 * written back. loadAppItems must run before the adapter is built, and it also saves a default of
 * false for packages not seen before. The clear button opens a confirmation dialog. Confirming
 * resets the ConfigManager status of each checked app, clears its data, and opens
 * DeviceClearStartActivity.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.lib.client.config.ConfigManager;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.remote.InstalledAppInfo;
import com.tordabex.account.net.AppCheckItem;
import com.tordabex.util.ActivityTracker;
import com.tordabex.home.adapter.SwitchAdapter;
import com.tordabex.home.dialog.SettingStorage;
import com.tordabex.home.models.AppDisplayInfo;
import com.tordabex.home.models.AppSubItem;
import com.tordabex.home.models.HomeItem;
import com.location.jiaotu.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists visible apps with a switch each and keeps the switch states in SettingStorage. After
 * confirmation it clears the data of the apps switched on and runs the start and finish
 * clearing screens.
 */
public class ClearAppFilesActivity extends AppCompatActivity {

    private ActionBar actionBar;

    private Toolbar toolbar;

    /**
     * Holds one entry per AppDisplayInfo from queryAppItems, in that order. AppSubItem entries are
     * left out.
     */
    private List<AppCheckItem> appItems;
    private RecyclerView recyclerView;
    private View emptyView;
    private Button clearButton;
    private TextView summaryText;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ClearAppFilesActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.track(this);

        setContentView(R.layout.b6);
        toolbar = findViewById(R.id.s6);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        if (null != actionBar) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Must run before the list check below, which reads appItems.
        loadAppItems();

        clearButton = findViewById(R.id.fk);
        clearButton.setOnClickListener((v) -> onClearClick(v));

        recyclerView = findViewById(R.id.fn);
        summaryText = findViewById(R.id.fm);
        emptyView = findViewById(R.id.fa);
        // appItems is never null here, because loadAppItems always assigns a new list. Only the
        // size decides between the list and the empty view.
        if (appItems != null && appItems.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            final SwitchAdapter adapter = new SwitchAdapter(appItems);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new SwitchAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Flips the flag in the model only. The adapter is not told to redraw here.
                    appItems.get(position).checked = !appItems.get(position).checked;
                    // Persist the checked state of every app, keyed by package name
                    JSONObject settingsObject = new JSONObject();
                    for (int i = 0; i < appItems.size(); i++) {
                        try {
                            // The object is rebuilt from appItems alone, so it holds only the
                            // packages currently listed.
                            settingsObject.put(appItems.get(i).packageName, appItems.get(i).checked);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    SettingStorage.saveSettings(settingsObject);
                }
            });
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void onClearClick(View v) {
        showConfirmDialog();
    }

    private void loadAppItems() {
        List<HomeItem> items = queryAppItems();
        appItems = new ArrayList<>();
        JSONObject settingsObject = SettingStorage.loadSettings();
        // Example: if the stored object is {"a": true} and apps a and b are listed, a keeps true,
        // b is added as false, and both are saved back.
        for (int i = 0; i < items.size(); i++) {
            // AppSubItem entries from queryAppItems fail this test and are skipped.
            if (items.get(i) instanceof AppDisplayInfo) {
                AppDisplayInfo appItem = (AppDisplayInfo) items.get(i);
                try {
                    if (!settingsObject.has(appItem.packageName)) {
                        settingsObject.put(appItem.packageName, false);
                    }
                    appItems.add(new AppCheckItem(appItem.packageName, settingsObject.getBoolean(appItem.packageName)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Saves even when nothing was added, writing back the loaded object plus any new false
        // defaults.
        SettingStorage.saveSettings(settingsObject);
    }

    /**
     * Returns an AppDisplayInfo for each launchable app installed for user 0, plus an AppSubItem
     * for each other user id the app is installed for. On any exception it shows a dialog that
     * cannot be cancelled and returns an empty list.
     */
    public List<HomeItem> queryAppItems() {
        try {
            List<InstalledAppInfo> packages = VirtualCore.get().getInstalledApps(0);
            List<HomeItem> models = new ArrayList<>();
            for (InstalledAppInfo appInfo : packages) {
                // Apps that cannot be launched get neither a main entry nor a sub entry.
                if (!VirtualCore.get().isPackageLaunchable(appInfo.packageName)) {
                    continue;
                }
                AppDisplayInfo model = new AppDisplayInfo(this, appInfo);
                // The model is built even when user 0 lacks the app, because the sub items wrap
                // it.
                if (VirtualCore.get().isAppInstalledAsUser(0, appInfo.packageName)) {
                    models.add(model);
                }
                for (int subId : appInfo.getInstalledUsers()) {
                    // User 0 is already covered by the main entry above, so it is skipped here.
                    if (subId == 0) {
                        continue;
                    }
                    models.add(new AppSubItem(model, subId));
                }
            }

            return models;
        } catch (Exception e) {
            // The app list could not be read; ask for a restart and end the process
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("异常")
                    .setMessage("当前系统异常，请重启手机")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    })
                    .create();
            // The dialog cannot be cancelled, so the only way out is the button that kills the
            // process.
            dialog.setCancelable(false);
            dialog.show();
        }

        // Reached only through the exception path. The list stays empty, so onCreate shows the
        // empty view.
        return new ArrayList<>();
    }

    private void showConfirmDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View v = LayoutInflater.from(this).inflate(R.layout.b7, null);
        alertDialogBuilder.setView(v);
        // show() both creates and displays the dialog. The returned instance lets the button
        // listeners dismiss it.
        final AlertDialog dialog = alertDialogBuilder.show();

        v.findViewById(R.id.vu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing runs on the UI thread before the dialog is dismissed and the start
                // screen opens.
                clearSelectedApps();
                dialog.dismiss();
                DeviceClearStartActivity.start(ClearAppFilesActivity.this);
            }
        });
        v.findViewById(R.id.mz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void clearSelectedApps() {
        // Uses the in-memory flags, which match what was last saved by a toggle or by
        // loadAppItems.
        for (AppCheckItem appItem : appItems) {
            if (appItem.checked) {
                // Status is set to 0 before the data is cleared, for each app whose switch is on.
                ConfigManager.getInstance().setStatus(appItem.packageName, 0);
                VirtualCore.get().clearAppData(appItem.packageName);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if ((item.getItemId() == android.R.id.home)) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.untrack(this);
    }
}
