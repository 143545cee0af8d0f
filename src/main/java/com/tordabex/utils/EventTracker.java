/*
 * Writes each event string as an info log line under one tag; the context argument is never used.
 */
package com.tordabex.utils;

import android.content.Context;
import android.util.Log;

/**
 * Records the app's usage events (ad loads, shows, failures) in the log.
 */
public class EventTracker {

    private static final String TAG = "EventTracker";

    public static void onEvent(Context context, String event) {
        Log.i(TAG, event);
    }
}
