package com.pelleren.interfaces;

/**
 * Told by the crash reporter about an uncaught exception, with the handler that was installed
 * before it.
 */
public interface PellerenCallback {
    void submitLogs(Thread.UncaughtExceptionHandler previousExceptionhandler, Thread thread, Throwable exception);
}
