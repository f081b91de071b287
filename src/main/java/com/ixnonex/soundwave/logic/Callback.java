package com.ixnonex.soundwave.logic;

/**
 * Receives the result of a background operation on the UI thread (see CallbackNotifier).
 * A callback starts enabled; a page disables it while it is stopped so that no result reaches it
 * then, and enables it again when it starts.
 */
public abstract class Callback<T> {

    public enum Error {
        NETWORK, INTERNAL
    }

    // Written on the UI thread and read on the worker thread that reports the result.
    private volatile boolean disabled;

    public void enable() {
        disabled = false;
    }

    public void disable() {
        disabled = true;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public abstract void onSuccess(T result);

    public abstract void onError(Error error);
}
