/*
 * Base for managers that fetches the RoboGuice injector from the injected Context on the first
 * getInstance call and reuses it; it also exposes a CallbackNotifier to subclasses.
 */
package com.ixnonex.soundwave.logic;

import android.content.Context;

import com.google.inject.Inject;

import roboguice.RoboGuice;
import roboguice.inject.RoboInjector;

public abstract class GenericManager {

    @Inject private Context context;

    @Inject protected CallbackNotifier notifier;

    private RoboInjector roboInjector;

    public <T> T getInstance(Class<T> classType) {
        if (this.roboInjector == null) {
            this.roboInjector = RoboGuice.getInjector(this.context);
        }

        return this.roboInjector.getInstance(classType);
    }
}
