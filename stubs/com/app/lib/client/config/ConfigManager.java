// Stand-in for the virtual engine's per-app settings (not available): each cloned app's status, kept in the app's preferences.
package com.app.lib.client.config;

import android.content.Context;

import com.lody.virtual.client.core.VirtualCore;

/**
 * The engine's settings per cloned app.
 */
public class ConfigManager {

    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    /** Stores the status of a cloned app. */
    public void setStatus(String packageName, int status) {
        VirtualCore.get().getContext().getSharedPreferences("virtual_app_status", Context.MODE_PRIVATE).edit()
                .putInt(packageName, status).apply();
    }
}
