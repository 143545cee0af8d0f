/*
 * Builds its screen in onCreate from two hooks: getPageTitle, a string resource id, and
 * getPageText, the text itself. A subclass overrides both and keeps the layout and toolbar.
 */
package io.virtualapp.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import io.virtualapp.R;
import io.virtualapp.base.BaseActivity;

/**
 * How to use the app: the usage text under a toolbar. Other pages of text change its title and text.
 */
public class UserHelpActivity extends BaseActivity {

    public static void startUserHelpActivity(Activity activity) {
        activity.startActivity(new Intent(activity, UserHelpActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar's navigation icon closes the page.
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(getPageTitle());
        ((TextView) findViewById(R.id.tv_content)).setText(getPageText());
    }

    /**
     * Returns a resource id, which setText accepts directly.
     */
    protected int getPageTitle() {
        return R.string.setting_use_help;
    }

    /**
     * getText keeps any styling in the string resource, which getString would drop.
     */
    protected CharSequence getPageText() {
        return getText(R.string.help_tip);
    }
}
