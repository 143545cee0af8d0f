/*
 * Lists the locations from AccountManager in a ListView built in code, with no layout file. Each
 * HookConfig becomes one two-line row.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.lib.core.store.AccountManager;
import com.app.lib.model.hook.entity.HookConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The saved locations, newest first: each row gives the address and the coordinates.
 */
public class HistoryLocationActivity extends AppCompatActivity {

    /**
     * Passes no extras: the list is read fresh in onCreate.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, HistoryLocationActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> rows = new ArrayList<>();
        for (HookConfig location : AccountManager.getLocations()) {
            // Coordinates are printed with Java's default number formatting, unrounded.
            rows.add(location.address + "\n" + location.latitude + ", " + location.longitude);
        }
        // Reversing shows the list's last entry first: stored A, B, C appears as C, B, A.
        Collections.reverse(rows);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(list);
    }
}
