package com.ixnonex.soundwave.util;

import android.os.Handler;
import android.os.Looper;

import com.google.inject.Inject;

/**
 * An util class to make running methods on UI thread and in a background thread easier.
 */
public class ThreadUtil {
    /**
     * All background tasks run one after another on this single shared thread.
     */
    @Inject
    private static WorkerThread workerThread;

    /**
     * Run the given block on the UI thread
     */
    public static void runOnUiThread(Runnable runnable) {
        // The runnable is always queued, even when called on the UI thread, so it runs later and
        // not inline.
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(runnable);
    }

    /**
     * Runs the given code in a back ground thread.
     */
    public static void runInBackground(Runnable runnable) {
        workerThread.postTask(runnable);
    }
}
