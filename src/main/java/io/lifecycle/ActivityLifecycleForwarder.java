/*
 * Adapts the platform's application-wide activity lifecycle callbacks to an
 * ActivityLifecycleListener. Each of the seven events is passed through unchanged, with the same
 * activity and bundle arguments.
 */
package io.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Forwards every activity lifecycle event to the given listener.
 */
class ActivityLifecycleForwarder implements Application.ActivityLifecycleCallbacks {

    final LifecycleHost hub;
    /**
     * Must be non-null, as each callback calls it without a check.
     */
    final ActivityLifecycleListener listener;

    ActivityLifecycleForwarder(LifecycleHost hub, ActivityLifecycleListener listener) {
        this.hub = hub;
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // The bundle is null when the activity is created fresh rather than restored from saved
        // state.
        listener.onActivityCreated(activity, bundle);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        listener.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        listener.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        listener.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        listener.onActivityStopped(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // outState is the bundle the activity is about to save, so the listener can add its own
        // entries to it.
        listener.onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        listener.onActivityDestroyed(activity);
    }
}
