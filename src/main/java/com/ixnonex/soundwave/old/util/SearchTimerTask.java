/*
 * Delayed search step run on the Timer thread that SearchSupervisor schedules 700 ms after a query
 * change. It marks the supervisor busy with this query, then starts a user search from offset 0
 * whose result goes to the injected handler.
 */
package com.ixnonex.soundwave.old.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.api.handler.PerformSearchHandler;
import com.ixnonex.soundwave.old.log.Lg;

import java.util.TimerTask;

import roboguice.RoboGuice;

public class SearchTimerTask extends TimerTask {

	@Inject
	private APIServiceBuilder apiServiceBuilder;
	@Inject
	private PerformSearchHandler performSearchHandler;

	private String query;
	private SearchSupervisor searchSupervisor;

	public SearchTimerTask(Context context, String query, SearchSupervisor searchSupervisor) {
		// Fields are filled by injection here, so the service builder and handler are ready before
		// the timer fires.
		RoboGuice.injectMembers(context, this);
		this.query = query;
		this.searchSupervisor = searchSupervisor;
	}

	@Override
	public void run() {

		if (!TextUtils.isEmpty(query)) {
			Lg.d(this, "Sending search request (" + query + ")...");
			// Pending and query are set before the call so that the supervisor's checks refuse new
			// requests and repeats of this query while it runs; an empty query sends nothing.
			searchSupervisor.setRequestPending(true);
			searchSupervisor.setRequestQuery(query);
			apiServiceBuilder.getSoundwaveAPIService().searchUsers(query, 0, performSearchHandler);
		}
	}

}
