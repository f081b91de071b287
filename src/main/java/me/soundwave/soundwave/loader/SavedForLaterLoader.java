/*
 * Pages through the items a user saved for later, by page number, for the user id in the bundle.
 */
package me.soundwave.soundwave.loader;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import me.soundwave.soundwave.event.listener.PaginatingScrollListener;
import me.soundwave.soundwave.model.PlaylistItem;

public class SavedForLaterLoader extends NumberPaginatableAPILoader<PlaylistItem> {

    private String userId;

    /**
     * The bundle is required to contain an 'id' String
     *
     * @param context
     * @param args
     * @param scrollListener
     */
    public SavedForLaterLoader(Context context, Bundle args, PaginatingScrollListener scrollListener) {
        super(context, scrollListener);
        // A missing "id" entry leaves userId null, and null is sent with each request.
        this.userId = args.getString("id");
    }

    @Override
    protected List<PlaylistItem> getData() {
        // pageNumber is null for the first page and is advanced after each load.
        return apiService.getSavedForLater(userId, pageNumber).mapTo();
    }
}
