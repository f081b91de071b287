/*
 * Stand-in for the Amazon Insights SDK (A/B tests and events), which no registry serves. There is
 * no network: A/B variations hold no variables, so the app's defaults apply, and events stay on
 * the device (they are written to the Android log when submitted).
 * InsightsHandler: a pending request; setCallback() delivers its result on the main thread later.
 */
package com.amazon.insights;

import android.os.Handler;
import android.os.Looper;

public final class InsightsHandler<T> {

    private final T result;

    InsightsHandler(T result) {
        this.result = result;
    }

    public void setCallback(final InsightsCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(result);
            }
        });
    }
}
