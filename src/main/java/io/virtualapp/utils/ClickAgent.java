package io.virtualapp.utils;

import android.content.Context;
import android.util.Log;

/**
 * Click events: each one is logged with its event id.
 */
public class ClickAgent {

    private static final String TAG = "ClickAgent";

    public static void onClickAgent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId + " on " + context.getClass().getSimpleName());
    }
}
