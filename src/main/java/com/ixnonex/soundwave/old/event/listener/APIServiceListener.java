/*
 * Base click handler that, on every click, injects its members from the clicked view's context and
 * then builds a fresh API service for subclasses. Subclasses must call super.onClick before using
 * apiService or userSession, since both are unset until then.
 */
package com.ixnonex.soundwave.old.event.listener;

import android.view.View;

import com.google.inject.Inject;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.api.SoundwaveAPIService;

import roboguice.RoboGuice;

public abstract class APIServiceListener implements View.OnClickListener {
    @Inject protected UserSession userSession;
    @Inject protected APIServiceBuilder apiServiceBuilder;
    protected SoundwaveAPIService apiService;

    @Override
    public void onClick(View v) {
        RoboGuice.injectMembers(v.getContext(), this);
        apiService = apiServiceBuilder.getSoundwaveAPIService();
    }
}
