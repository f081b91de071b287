package com.ixnonex.soundwave.external.gcm;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.google.inject.Injector;

import roboguice.RoboGuice;
import roboguice.inject.ContextScope;

public abstract class RoboWakefulBroadcastReceiver extends WakefulBroadcastReceiver {

    protected ContextScope scope;

    @Override
    public final void onReceive(Context context, Intent intent) {
        Injector injector = RoboGuice.getInjector(context);
        Context scopedContext = injector.getInstance(Context.class);
        this.scope = injector.getInstance(ContextScope.class);

        injector.injectMembers(this);

        handleReceive(context, intent);
    }

    protected abstract void handleReceive(Context context, Intent intent);

}
