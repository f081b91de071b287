/*
 * Loads the timeline as batch cards, page by page. Tablets request the unbatched timeline and
 * other devices request the batched one, both with the inherited lastSeenId cursor.
 */
package me.soundwave.soundwave.loader;

import android.content.Context;

import java.util.List;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.event.listener.PaginatingScrollListener;
import me.soundwave.soundwave.model.Action;
import me.soundwave.soundwave.model.card.BatchCard;

public class TimelineLoader extends IdPaginatableAPILoader<BatchCard> {

    /**
     * Field initializers run after super(context), so getContext() is already set here.
     */
    private boolean isTablet = getContext().getResources().getBoolean(R.bool.is_tablet);

    public TimelineLoader(Context context, PaginatingScrollListener listener) {
        super(context, listener);
    }

    @Override
    protected String getLastSeenId(List<BatchCard> data) {
        // data must not be null. The cursor is the id of the last action in the last batch, which
        // must hold at least one action; an empty list gives null.
        if (data.isEmpty()) { return null; }

        BatchCard batch = data.get(data.size() - 1);

        List<Action> actions = batch.getActivities();
        return actions.get(actions.size() - 1).getId();
    }

    @Override
    protected List<BatchCard> getData() {
        return isTablet ? apiService.getTimelineNoBatching(lastSeenId).mapTo() : apiService.getTimeline(lastSeenId).mapTo();
    }
}
