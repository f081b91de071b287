/*
 * Gives a wakeful broadcast receiver RoboGuice field injection from the application injector on
 * each broadcast, then passes the broadcast to a subclass hook.
 */
package com.ixnonex.soundwave.external.gcm;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.google.inject.Injector;

import roboguice.RoboGuice;
import roboguice.inject.ContextScope;

public abstract class RoboWakefulBroadcastReceiver extends WakefulBroadcastReceiver {

    protected ContextScope scope;

    /**
     * Final so subclasses cannot bypass injection; they implement handleReceive instead.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // A receiver's context is no RoboContext, so the members come from the application's injector.
        Injector injector = RoboGuice.getOrCreateBaseApplicationInjector((Application) context.getApplicationContext());
        this.scope = injector.getInstance(ContextScope.class);

        // Done before handleReceive so injected fields are set when it runs.
        injector.injectMembers(this);

        handleReceive(context, intent);
    }

    protected abstract void handleReceive(Context context, Intent intent);

}
