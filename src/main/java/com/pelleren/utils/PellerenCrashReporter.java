package com.pelleren.utils;

import android.content.Context;

import com.pelleren.interfaces.PellerenCallback;

/**
 * Installs itself as the default uncaught exception handler and passes every uncaught exception,
 * with the handler it replaced, to the callback.
 */
public class PellerenCrashReporter implements Thread.UncaughtExceptionHandler {
    private static PellerenCrashReporter sInstance;
    private Thread.UncaughtExceptionHandler previousHandler;
    private PellerenCallback callback;
    private Context context;

    public static synchronized PellerenCrashReporter getInstance() {
        if (sInstance == null) {
            sInstance = new PellerenCrashReporter();
        }
        return sInstance;
    }

    /**
     * A second call only replaces the context and callback, so the reporter never wraps itself.
     */
    public void init(Context context, PellerenCallback callback) {
        this.context = context;
        this.callback = callback;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            previousHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        if (callback != null && context != null) {
            callback.submitLogs(previousHandler, thread, exception);
        } else if (previousHandler != null) {
            previousHandler.uncaughtException(thread, exception);
        }
    }
}
