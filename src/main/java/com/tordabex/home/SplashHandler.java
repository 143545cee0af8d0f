/*
 * A Handler bound to the main looper that forwards each message to a weakly held callback.
 * Messages are dropped once the callback has been collected.
 */
package com.tordabex.home;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that passes its messages to its callback, held weakly so a pending
 * message does not keep a finished screen alive.
 */
public class SplashHandler extends Handler {

    public interface MessageCallback {
        void handleMessage(Message msg);
    }

    private final WeakReference<MessageCallback> callback;

    public SplashHandler(MessageCallback callback) {
        super(Looper.getMainLooper());
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageCallback target = callback.get();
        // The callback is null once collected, and the message is then dropped silently. The
        // caller must hold its own strong reference, or messages can be lost early.
        if (target != null) {
            target.handleMessage(msg);
        }
    }
}
