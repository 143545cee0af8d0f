/*
 * Shows a fixed list of call voices, saves the tapped entry's raw resource id and title to the
 * default shared preferences, and plays a preview through one MediaPlayer held in a field.
 * initVoices must run before the adapter is built, because the adapter receives voiceList. The
 * player is paused in onPause and released in onDestroy. A new player replaces the old one for
 * each preview.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.tordabex.bean.CallVoiceBean;
import com.tordabex.util.ActivityTracker;
import com.tordabex.home.adapter.CallVoiceAdapter;
import com.location.jiaotu.R;

import java.util.ArrayList;
import java.util.List;

public class CallVoiceActivity extends AppCompatActivity {

    /**
     * Filled once by initVoices. Adapter positions index straight into this list, so its order is
     * the order shown on screen.
     */
    private List<CallVoiceBean> voiceList;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    /**
     * Holds the last tapped entry, which is written to preferences on every tap.
     */
    private CallVoiceBean selectedVoice;
    private MediaPlayer mediaPlayer;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CallVoiceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.track(this);

        setContentView(R.layout.b0);

        toolbar = findViewById(R.id.s6);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Must come before the adapter is created below; otherwise voiceList would still be null
        // when it is handed over.
        initVoices();

        recyclerView = findViewById(R.id.ez);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        final CallVoiceAdapter adapter = new CallVoiceAdapter(voiceList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CallVoiceAdapter.CallVoiceListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The highlight comes first and the save second. Every element was added as a new
                // object in initVoices, so the null check below passes for any valid position.
                adapter.highlightItem(position);
                selectedVoice = voiceList.get(position);
                if (selectedVoice != null) {
                    saveSelectedVoice();
                }
            }

            @Override
            public void onSelectClick(View view, int position) {
                // Stop the preview that is still playing before starting another one
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                // Each preview gets a new player; the earlier one is released.
                mediaPlayer = MediaPlayer.create(CallVoiceActivity.this, voiceList.get(position).getCallVoiceResourse());
                mediaPlayer.start();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if ((item.getItemId() == android.R.id.home)) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void initVoices() {
        voiceList = new ArrayList<>();
        // The first entry carries resource id 0 rather than a raw resource.
        voiceList.add(new CallVoiceBean(0, "无"));
        voiceList.add(new CallVoiceBean(R.raw.a, "狗丢了"));
        voiceList.add(new CallVoiceBean(R.raw.c, "火车开了"));
        voiceList.add(new CallVoiceBean(R.raw.b, "等吃饭呢"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            // The player is only paused here, not released. It stays in the field until the next
            // preview replaces it or onDestroy frees it.
            mediaPlayer.pause();
        }
    }

    private void saveSelectedVoice() {
        // The resource id and title go under two separate keys. Each is written with its own edit
        // and apply, so both are saved asynchronously.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("call_voice_resourse", selectedVoice.getCallVoiceResourse()).apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("call_voice_title", selectedVoice.getCallVoiceTitle()).apply();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // Frees the player of the last preview, if any preview was started on this screen.
            mediaPlayer.release();
        }
        ActivityTracker.untrack(this);
    }
}
