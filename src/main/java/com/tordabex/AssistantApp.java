/*
 * Keeps a static handle on the Application, set in onCreate. Also offers a one-time setup step
 * that is called once the privacy terms are accepted.
 */
package com.tordabex;

import android.app.Application;

import com.tordabex.account.net.ApiClient;
import com.tordabex.home.AdManagerHolder;

/**
 * The application: keeps itself for code that needs a context outside any screen.
 */
public class AssistantApp extends Application {

    private static AssistantApp app;

    public static AssistantApp getApp() {
        return app;
    }

    /**
     * Sets up what the app uses once the user has agreed to the privacy terms: the HTTP client and
     * the ad manager.
     */
    public static void initOperation() {
        ApiClient.init();
        AdManagerHolder.get();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any screen starts, so getApp() is non-null for code
        // that runs after this line.
        app = this;
    }
}
