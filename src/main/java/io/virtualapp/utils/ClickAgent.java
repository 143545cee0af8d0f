/*
 * Passes a click's event id and context unchanged to EventTracker.onEvent, adding no filtering or
 * extra data.
 */
package io.virtualapp.utils;

import android.content.Context;

import com.tordabex.utils.EventTracker;

/**
 * Click events: recorded as the app's usage events.
 */
public class ClickAgent {

    public static void onClickAgent(Context context, String eventId) {
        EventTracker.onEvent(context, eventId);
    }
}
