package com.ixnonex.soundwave.old.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastManager;
import com.ixnonex.soundwave.old.log.Lg;

import java.util.Timer;

/**
 * Debounces user searches. Each accepted query restarts a 700 ms timer. Nothing is sent while a
 * request is pending, once 20 results are held, for a blank or repeated query, or while the query
 * still extends a stem whose results ran out.
 */
public class SearchSupervisor {

	public static final int DATA_SIZE_THRESHOLD = 20;
	public static final long SEND_REQUEST_DELAY = 700L;

	@Inject
	private Context context;
	@Inject
	private SoundwaveBroadcastManager broadcastManager;

	private String currentQuery;
	private int dataSize;
	private volatile boolean requestPending;
	private volatile String requestQuery;
	private boolean noMoreSuggestions;
	private String completedStem;

	private Timer timer;

	private void sendRequestIfNeeded() {

		if (shouldSendRequest()) {
			Lg.d(this, "Request triggered");

			broadcastManager.sendBroadcast("me.soundwave.soundwave.SENDING_USER_SEARCH_REQUEST");

			if (timer != null) {
				timer.cancel();
			}
			// A cancelled Timer cannot be rescheduled, so a fresh one is made. Cancelling the old
			// one first drops the task for the previous query.
			timer = new Timer();
			timer.schedule(new SearchTimerTask(context, currentQuery, this), SEND_REQUEST_DELAY);

		}
	}

	private boolean shouldSendRequest() {

		boolean shouldSendRequest = true;

		// request cannot be called if:
		// - there is a pending request
		// - data size has reached the threshold
		// - no suggestions have been found for this query. no need to search again
		// - query is blank
		// - the given query is the same as the last query submitted
		if (requestPending || dataSize >= DATA_SIZE_THRESHOLD || noMoreSuggestions
				|| TextUtils.isEmpty(currentQuery) || currentQuery.equals(requestQuery)) {

			// disable feedback to the user that search is triggered
			if (!requestPending && timer != null) {
				Lg.d(this, "Request canceled");
				timer.cancel();
				timer = null;
				broadcastManager.sendBroadcast("me.soundwave.soundwave.CANCELLED_USER_SEARCH_REQUEST");
			}
			shouldSendRequest = false;
		}

		return shouldSendRequest;
	}

	public void updateQueryAndDataSize(String currentQuery, int dataSize) {

		// Null becomes "", which shouldSendRequest treats as blank and never sends.
		this.currentQuery = (currentQuery != null ? currentQuery.trim() : "");
		this.dataSize = dataSize;

		// no need to check for
		// suggestions if previous query
		// yielded to none, unless the query
		// no longer starts with that query
		if (noMoreSuggestions && !this.currentQuery.startsWith(completedStem)) {
			Lg.d(this, "Removing no more suggestions");
			noMoreSuggestions = false;
		}

		sendRequestIfNeeded();
	}

	public void setRequestFinished(boolean hasReachedEnd) {
		Lg.d(this, "Search request finished");
		requestPending = false;
		this.noMoreSuggestions = hasReachedEnd;

		if (hasReachedEnd) {
			// This is the query the timer task actually sent, which can be older than currentQuery
			// if typing went on.
			this.completedStem = requestQuery;
		}

	}

	public void setRequestQuery(String query) {
		this.requestQuery = query;
	}

	public void setRequestPending(boolean requestPending) {
		this.requestPending = requestPending;

	}
}
