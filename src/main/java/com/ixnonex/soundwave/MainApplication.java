package com.ixnonex.soundwave;

import android.app.Application;

import com.google.inject.Inject;
import com.ixnonex.soundwave.util.WorkerThread;

import roboguice.RoboGuice;

/**
 * Builds the application injector and starts the single worker thread that
 * ThreadUtil.runInBackground posts to, before any component can use it.
 */
public class MainApplication extends Application {

    // The same singleton that ThreadUtil gets through static injection.
    @Inject
    private WorkerThread workerThread;

    @Override
    public void onCreate() {
        super.onCreate();
        RoboGuice.getInjector(this).injectMembers(this);
        workerThread.start();
    }
}
