/*
 * Base click listener for actions that call the server. Each click injects this object's fields
 * from the clicked view's context, then stores a fresh API service in apiService for the subclass.
 * Subclasses must call super.onClick before they use apiService, apiServiceBuilder or
 * loginManager.
 */
package me.soundwave.soundwave.event.listener;

import android.view.View;

import com.google.inject.Inject;

import me.soundwave.soundwave.api.APIServiceBuilder;
import me.soundwave.soundwave.api.SoundwaveAPIService;
import me.soundwave.soundwave.login.LoginManager;

import roboguice.RoboGuice;

/**
 * A listener that uses the API.
 */
public abstract class APIServiceListener implements View.OnClickListener {

	@Inject
	protected APIServiceBuilder apiServiceBuilder;

	@Inject
	protected LoginManager loginManager;

	protected SoundwaveAPIService apiService;

	@Override
	public void onClick(final View v) {
		RoboGuice.injectMembers(v.getContext(), this);
		apiService = apiServiceBuilder.getSoundwaveAPIService();
	}

}
