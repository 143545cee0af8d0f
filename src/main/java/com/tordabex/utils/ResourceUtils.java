/*
 * Reads a string resource through the application context, so no activity is needed.
 */
package com.tordabex.utils;

import com.tordabex.AssistantApp;

public class ResourceUtils {

    public static String getString(int resId) {
        return AssistantApp.getApp().getString(resId);
    }
}
