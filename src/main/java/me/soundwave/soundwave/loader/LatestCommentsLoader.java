/*
 * Pages through the latest global comments, using the id of the last comment received as the
 * cursor for the next request.
 */
package me.soundwave.soundwave.loader;

import android.content.Context;

import java.util.List;

import me.soundwave.soundwave.event.listener.PaginatingScrollListener;
import me.soundwave.soundwave.model.Action;

public class LatestCommentsLoader extends IdPaginatableAPILoader<Action> {

    public LatestCommentsLoader(Context context, PaginatingScrollListener scrollListener) {
        super(context, scrollListener);
    }

    @Override
    protected String getLastSeenId(List<Action> data) {
        String lastSeenId = null;
        // An empty page gives a null cursor, so the next request starts from the first page.
        if (data != null && !data.isEmpty()) {
            lastSeenId = data.get(data.size() - 1).getId();
        }
        return lastSeenId;
    }

    @Override
    protected List<Action> getData() {
        return apiService.getLatestGlobalComments(lastSeenId).mapTo();
    }
}
