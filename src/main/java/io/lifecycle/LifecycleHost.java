package io.lifecycle;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * Connects listeners to the application's activity lifecycle callbacks, one forwarder each.
 */
public class LifecycleHost {
    private final Application application;
    private final Map<ActivityLifecycleListener, ActivityLifecycleForwarder> forwarders = new HashMap<>();

    public LifecycleHost(Application application) {
        this.application = application;
    }

    /**
     * Registering the same listener twice keeps the first registration.
     */
    public synchronized void register(ActivityLifecycleListener listener) {
        if (!forwarders.containsKey(listener)) {
            ActivityLifecycleForwarder forwarder = new ActivityLifecycleForwarder(this, listener);
            forwarders.put(listener, forwarder);
            application.registerActivityLifecycleCallbacks(forwarder);
        }
    }

    public synchronized void unregister(ActivityLifecycleListener listener) {
        ActivityLifecycleForwarder forwarder = forwarders.remove(listener);
        if (forwarder != null) {
            application.unregisterActivityLifecycleCallbacks(forwarder);
        }
    }
}
