/*
 * Keeps a static list of activities: track adds one, and untrack removes the first equal entry. An
 * activity tracked twice needs two untracks. The list has no locking of its own.
 */
package com.tordabex.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens that are alive: each adds itself when created and removes itself when destroyed.
 */
public final class ActivityTracker {

    private static final List<Activity> activities = new ArrayList<>();

    private ActivityTracker() {
    }

    public static void track(Activity activity) {
        activities.add(activity);
    }

    public static void untrack(Activity activity) {
        activities.remove(activity);
    }
}
