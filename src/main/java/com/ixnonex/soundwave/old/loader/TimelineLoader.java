package com.ixnonex.soundwave.old.loader;

import android.content.Context;

import com.ixnonex.soundwave.old.event.listener.PaginatingScrollListener;
import com.ixnonex.soundwave.old.model.card.Action;
import com.ixnonex.soundwave.old.model.card.BatchCard;

import java.util.List;

import me.soundwave.soundwave.R;

/**
 * An AsyncTaskLoader which loads the user's Timeline in the background. This API call uses an id paging
 * system to keep track of where to get Timeline items.
 * 
 *
 */
public class TimelineLoader extends IdPaginatableAPILoader<BatchCard> {
	
	private boolean isTablet;
	
	public TimelineLoader(Context context, PaginatingScrollListener listener) {
		super(context, listener);
		// Read once here, so a tablet gets the unbatched timeline for the life of this loader.
		isTablet = getContext().getResources().getBoolean(R.bool.isTablet); 
	}

	@Override
	protected String getLastSeenId(List<BatchCard> data) {
		// If there are no more Timeline actions to load, the lastSeenId is null
		String lastSeenId = null;
		
		// Get the oldest id from the last BatchCard in the data set
		if (!data.isEmpty()) {
			// data must be non-null, and the last card must have at least one activity. The cursor
			// is the id of the last action in the last card. For example, with cards [A, B] where
			// B holds [x, y], the cursor is y's id.
			final BatchCard oldestCard = data.get(data.size() - 1);
			List<Action> actions = oldestCard.getActivities();
			lastSeenId = actions.get(actions.size() - 1).getId();
		}
		
		return lastSeenId;
	}

	@Override
	protected List<BatchCard> getData() {
		final List<BatchCard> timeline;
		
		// If we're displaying a tablet view, don't show BatchCards
		if (isTablet) {
			// Both branches page from the same lastSeenId cursor. Only batching differs.
			timeline = apiService.getTimelineNoBatching(lastSeenId).mapTo();
		} else {
			timeline = apiService.getTimeline(lastSeenId).mapTo();
		}
		
		return timeline;
	}
}
