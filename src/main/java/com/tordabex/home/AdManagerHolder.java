/*
 * Builds one TTAdManager on the first call and returns that same one afterwards. The synchronized
 * getter keeps two threads from each building one.
 */
package com.tordabex.home;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * Holds the one ad manager of the app, made on first use.
 */
public class AdManagerHolder {

    private static TTAdManager adManager;

    public static synchronized TTAdManager get() {
        if (adManager == null) {
            adManager = new TTAdManager();
        }
        return adManager;
    }
}
