/*
 * Asks the application's connectivity service for its active network.
 */
package com.tordabex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tordabex.AssistantApp;

public class NetworkUtils {

    /**
     * Whether the device has a connected network now.
     */
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) AssistantApp.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network both count as disconnected, so the method
        // returns false instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
