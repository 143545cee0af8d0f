/*
 * Shows a full-screen, title-less guide built from two sets of images and opens NewMainActivity
 * when the guide calls b(). It registers with ActivityTracker on create and unregisters on
 * destroy.
 */
package com.tordabex.home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.tordabex.util.ActivityTracker;
import com.click.guide.guide_lib.GuideCustomViews;
import com.location.jiaotu.R;

import io.virtualapp.home.NewMainActivity;

/**
 * APP欢迎页面
 */
public class WelcomeActivity extends AppCompatActivity implements com.click.guide.guide_lib.b.a_2 {
    private GuideCustomViews guideView;
    private final int[] firstImages = {R.mipmap.b,
            R.mipmap.c, R.mipmap.d};
    private final int[] secondImages = {R.mipmap.e, R.mipmap.f,};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.track(this);
        // The window flags and the no-title feature are set before setContentView, which
        // requestWindowFeature requires.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.f2);
        initGuide();
    }

    private void initGuide() {
        guideView = findViewById(R.id.iq);
        // Passes this activity as the guide's callback, so its a(), a(int) and b() receive the
        // guide's events.
        guideView.a(firstImages, secondImages, this);
    }

    @Override
    public void a() {

    }


    @Override
    public void b() {
        NewMainActivity.start(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // guideView is set in initGuide during onCreate, so it is non-null here once onCreate has
        // completed.
        guideView.a();
        ActivityTracker.untrack(this);
    }

    @Override
    public void a(int i) {

    }
}
