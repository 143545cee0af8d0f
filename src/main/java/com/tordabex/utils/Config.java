/*
 * A thin wrapper that binds one PreferencesHelper name and forwards reads and writes to it. get
 * makes a new wrapper on each call.
 */
package com.tordabex.utils;

import java.io.Serializable;

import io.virtualapp.utils.PreferencesHelper;

/**
 * A named store of settings that outlive the run (kept in the app's preferences of that name);
 * values are any serializable object, such as the splash_ad_array codes.
 */
public class Config {

    private final PreferencesHelper store;

    private Config(String name) {
        store = PreferencesHelper.getInstance(name);
    }

    public static Config get(String name) {
        return new Config(name);
    }

    /**
     * The value stored under key, or null when there is none.
     */
    public Object getValue(String key) {
        return store.getObject(key);
    }

    public void putValue(String key, Serializable value) {
        // The value must be Serializable, and getValue returns it as a plain Object for the caller
        // to cast.
        store.putObject(key, value);
    }
}
