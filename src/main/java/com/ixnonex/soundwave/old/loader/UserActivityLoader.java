/*
 * Pages through one user's activity. Flags from the Bundle choose which kinds of action the API
 * returns, and the inherited lastSeenId tells the API where the next page starts.
 */
package com.ixnonex.soundwave.old.loader;

import android.content.Context;
import android.os.Bundle;

import com.ixnonex.soundwave.old.event.listener.PaginatingScrollListener;
import com.ixnonex.soundwave.old.model.card.Action;

import java.util.List;

/**
 * Loads the user's activity data.
 * 
 *
 */
public class UserActivityLoader extends IdPaginatableAPILoader<Action> {
	
	private boolean buckets;
	private boolean comments;
	private boolean humdings;
	private boolean likes;
	private boolean plays;
	private String userId;

	public UserActivityLoader(Context context, Bundle args, PaginatingScrollListener listener) {
		super(context, listener);
		// A missing key counts as false, so with no flags set every kind is requested as false.
		buckets = args.getBoolean("buckets", false);
		comments = args.getBoolean("comments", false);
		humdings = args.getBoolean("humdings", false);
		likes = args.getBoolean("likes", false);
		plays = args.getBoolean("plays", false);
		
		// With no "id" key in the Bundle, Bundle.getString leaves userId null.
		userId = args.getString("id");
	}

	@Override
	protected String getLastSeenId(List<Action> data) {
		String lastSeenId = null;
		if (data != null && !data.isEmpty()) {
			// The last action's id becomes the cursor for the next page. An empty or null page
			// gives null.
			lastSeenId = data.get(data.size() - 1).getId();
		}
		
		return lastSeenId;
	}

	@Override
	protected List<Action> getData() {
		// The flags are positional and passed as plays, likes, comments, buckets, humdings, an
		// order that differs from the field order.
		final List<Action> activity = apiService
				.getUserActivity(userId,
						plays,
						likes, 
						comments, 
						buckets, 
						humdings,
						lastSeenId)
				.mapTo();
		
		return activity;
	}

}
