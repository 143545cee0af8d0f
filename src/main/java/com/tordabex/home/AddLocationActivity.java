/*
 * Lists the saved locations from AccountManager and lets the user pick one or delete entries with
 * a long press. Saving adds a copy of the pick through AccountManager.addLocation. The locations
 * field is what the adapter is built from and what is saved back after each deletion.
 * selectedLocation keeps the pick across taps and is cleared when its entry is deleted. The
 * history button replaces this screen with HistoryLocationActivity.
 */
package com.tordabex.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.app.lib.core.store.AccountManager;
import com.app.lib.model.hook.entity.HookConfig;
import com.tordabex.util.ActivityTracker;
import com.tordabex.util.ToastUtils;
import com.tordabex.home.adapter.EditableListAdapter;
import com.location.jiaotu.R;

import java.util.List;

public class AddLocationActivity extends AppCompatActivity {
    /**
     * Loaded only in onCreate, so changes made elsewhere while this screen is open are not picked
     * up here.
     */
    private List<HookConfig> locations;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AddLocationActivity.class));
    }


    /**
     * Null until a row is tapped; onSaveClick refuses to save while it is null.
     */
    private HookConfig selectedLocation;

    private Toolbar toolbar;

    private TextView saveButton;

    private RecyclerView recyclerView;
    private View emptyView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.track(this);
        setContentView(R.layout.cx);

        locations = AccountManager.getLocations();

        toolbar = findViewById(R.id.s6);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        saveButton = findViewById(R.id.pg);
        saveButton.setOnClickListener(this::onSaveClick);
        emptyView = findViewById(R.id.n0);
        recyclerView = findViewById(R.id.p1);
        // Shows either the list or the empty view, depending on whether locations has any entries.
        refreshEmptyState();
        findViewById(R.id.iz).setOnClickListener(this::onHistoryClick);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        EditableListAdapter adapter = new EditableListAdapter(locations);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new EditableListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // pos indexes locations directly, so the adapter's positions must follow the list
                // order.
                selectedLocation = locations.get(pos);
                adapter.highlightItem(pos);
            }
        });
        adapter.setOnItemLongClickListener(new EditableListAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {

                (new AlertDialog.Builder(AddLocationActivity.this))
                        .setMessage("确定删除吗")
                        .setNegativeButton("取消", null)
                        .setPositiveButton(R.string.od, (dialog, which) -> {
                            deleteAddress(adapter, position, dialog, which);
                        }).show();
            }

            private void deleteAddress(EditableListAdapter listAdapter, int position, DialogInterface dialog, int which) {
                // With one entry left, index 0 is removed whatever position was pressed. The list
                // is saved after every deletion, and a deleted selection is no longer selected.
                if (locations.size() > 1) {
                    listAdapter.removeItem(position);
                } else {
                    listAdapter.removeItem(0);
                }
                if (!locations.contains(selectedLocation)) {
                    selectedLocation = null;
                }
                refreshEmptyState();
                AccountManager.saveLocations(locations);
            }
        });
    }

    private void onSaveClick(View view) {
        if (selectedLocation != null) {
            // The new entry copies only latitude, longitude and address from the pick, with
            // enabled set to false, and the screen closes after adding it.
            HookConfig config = new HookConfig();
            config.latitude = selectedLocation.latitude;
            config.longitude = selectedLocation.longitude;
            config.enabled = false;
            config.address = selectedLocation.address;
            AccountManager.addLocation(config);
            finish();
        } else {
            ToastUtils.show("请先选择收藏地址");
        }
    }

    private void onHistoryClick(View view) {
        HistoryLocationActivity.start(this);
        // Finishing here with no transition makes the history screen replace this one instead of
        // stacking on top of it.
        finish();
        this.overridePendingTransition(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and only closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void refreshEmptyState() {
        if (locations.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.untrack(this);
    }
}
