/*
 * Abstract click handler that, on every click, injects its own dependencies from the clicked
 * view's context and then builds an API client from that same context, so subclasses can use
 * apiClient once super.onClick has run.
 */
package me.soundwave.soundwave.event.listener;

import android.view.View;

import com.google.inject.Inject;

import me.soundwave.soundwave.api.APIClient;
import me.soundwave.soundwave.api.APIClientBuilder;
import me.soundwave.soundwave.login.LoginManager;

import roboguice.RoboGuice;

public abstract class APIClientListener implements View.OnClickListener {

    @Inject
    protected APIClientBuilder apiClientBuilder;

    @Inject
    protected LoginManager loginManager;

    protected APIClient apiClient;

    @Override
    public void onClick(View v) {
        // Injection must come first, because apiClientBuilder is null until it runs.
        RoboGuice.injectMembers(v.getContext(), this);
        this.apiClient = apiClientBuilder.configure(v.getContext());
    }

}
