/*
 * Refreshes the user lookup cache in the background. Each handled intent is logged and starts a
 * user-circle API request with this service as handler. The response's user summaries are written
 * to UserLookupCache in the background callback, while the other callbacks only log.
 */
package me.soundwave.soundwave.db;

import android.content.Intent;

import com.google.inject.Inject;

import me.soundwave.soundwave.api.APIClientBuilder;
import me.soundwave.soundwave.api.APIRequest;
import me.soundwave.soundwave.api.APIResponse;
import me.soundwave.soundwave.api.handler.IAPIHandler;
import com.ixnonex.soundwave.old.collector.IntentLogger;
import com.ixnonex.soundwave.old.model.card.Action;
import me.soundwave.soundwave.ui.MessageDispatcher;

import roboguice.service.RoboIntentService;

public class UserLookupCacheIntentService extends RoboIntentService implements IAPIHandler {
	@Inject
	private UserLookupCache userLookupCache;

	@Inject
	private APIClientBuilder apiClientBuilder;

	/**
	 * The worker name joins the package name with the fully qualified class name.
	 */
	public UserLookupCacheIntentService() {
		super(String.format("%s.%s", UserLookupCacheIntentService.class.getPackage().getName(),
				UserLookupCacheIntentService.class.getName()));
	}

	@Override
	public void onHandleIntent(Intent intent) {
		MessageDispatcher.logDebugMessage("Cache handle intent");
		try {
			IntentLogger.logIntent("Cache", intent);
			// Failures while building or sending are only logged, so later intents are still
			// handled.
			apiClientBuilder.configure(this, this, Action.class).getUserCircle();
		}
		catch (Exception e) {
			MessageDispatcher.logException("Failed to send cache update request", e);
		}
	}

	@Override
	public void onResponseReturnedBackground(APIResponse response) {
		// Runs on the request's worker thread; only successful responses are written. Cache errors
		// are logged and not rethrown, so the sender still goes on to onResponseSuccess.
		if (response.isSuccess()) {
			try {
				userLookupCache.update(response.getUserSummaries().values());
			}
			catch (Exception e) {
				MessageDispatcher.logException("Failed to update user cache", e);
			}
		}
	}

	@Override
	public void onResponseSuccess(APIResponse response) {
		MessageDispatcher.logDebugMessage("Cache response success");
	}

	@Override
	public void onResponseError(APIResponse response) {
		MessageDispatcher.logErrorMessage("Update user cache: Response error");
	}

	@Override
	public void onRequestFailed(APIRequest request) {
		MessageDispatcher.logErrorMessage("Update user cache: Request failed");
	}
}
