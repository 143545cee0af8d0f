/*
 * Callback interface through which a single String result is handed to its implementer.
 */
package com.tordabex.home.callback;

public interface ResultCallback {
    void onResult(String result);
}
