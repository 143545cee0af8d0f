/*
 * Runs work on a shared pool of daemon threads and returns a Task whose callbacks are posted to
 * the main looper. The worker calls end with either the result or the thrown error. end, done and
 * fail share the Task's lock, so callbacks registered before or after the work ends are both
 * handled. Each delivery takes the pending callbacks and clears them, so each callback runs at
 * most once.
 */
package com.tordabex.core.task;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread; when(..) gives a task whose done(..) and fail(..) callbacks run on
 * the main thread once the work has ended.
 */
public class TaskRunner {

    private static final TaskRunner instance = new TaskRunner();

    /**
     * A cached pool starts a new thread whenever none is idle, so no task waits behind another.
     * Daemon threads do not keep the JVM alive.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "TaskRunner");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static TaskRunner get() {
        return instance;
    }

    /** Blocks the calling thread for ms milliseconds. */
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that sleep cleared, so callers can still see the
            // interrupt.
            Thread.currentThread().interrupt();
        }
    }

    public Task<Void> when(final Runnable work) {
        // The Runnable form yields null, so this task's done callbacks receive null.
        return when(() -> {
            work.run();
            return null;
        });
    }

    public <T> Task<T> when(final Callable<T> work) {
        final Task<T> task = new Task<>();
        executor.execute(() -> {
            try {
                task.end(work.call(), null);
            } catch (Throwable e) {
                task.end(null, e);
            }
        });
        return task;
    }

    /** A callback of a task, run on the main thread. */
    public interface Callback<T> {
        void call(T value);
    }

    /** Work under way: its result goes to the done callbacks, its failure to the fail callbacks. */
    public class Task<T> {
        private final List<Callback<T>> doneCallbacks = new ArrayList<>();
        private final List<Callback<Throwable>> failCallbacks = new ArrayList<>();
        private boolean ended;
        private T result;
        private Throwable failure;

        public synchronized Task<T> done(Callback<T> callback) {
            doneCallbacks.add(callback);
            if (ended) {
                deliver();
            }
            return this;
        }

        public synchronized Task<T> fail(Callback<Throwable> callback) {
            failCallbacks.add(callback);
            if (ended) {
                deliver();
            }
            return this;
        }

        private synchronized void end(T value, Throwable error) {
            ended = true;
            result = value;
            failure = error;
            deliver();
        }

        /** Hands the outcome to the callbacks not yet told, on the main thread. */
        private void deliver() {
            final List<Callback<T>> done = new ArrayList<>(doneCallbacks);
            final List<Callback<Throwable>> failed = new ArrayList<>(failCallbacks);
            // Both lists are cleared whatever the outcome. On success the fail callbacks are
            // dropped, and on failure the done callbacks are; a done callback added after a
            // failure is dropped in the same way.
            doneCallbacks.clear();
            failCallbacks.clear();
            final T value = result;
            final Throwable error = failure;
            mainHandler.post(() -> {
                // A null error means success, so work that returned null normally still goes to
                // done.
                if (error == null) {
                    for (Callback<T> callback : done) {
                        callback.call(value);
                    }
                } else {
                    for (Callback<Throwable> callback : failed) {
                        callback.call(error);
                    }
                }
            });
        }
    }
}
