// Stand-in for the virtual engine's core (not available): here only the application context.
package com.lody.virtual.client.core;

import android.content.Context;

import com.tordabex.AssistantApp;

public class VirtualCore {

    private static final VirtualCore instance = new VirtualCore();

    public static VirtualCore get() {
        return instance;
    }

    public Context getContext() {
        return AssistantApp.getApp();
    }
}
