package com.tordabex;

import android.app.Application;

/**
 * The application: keeps itself for code that needs a context outside any screen.
 */
public class AssistantApp extends Application {

    private static AssistantApp app;

    public static AssistantApp getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }
}
