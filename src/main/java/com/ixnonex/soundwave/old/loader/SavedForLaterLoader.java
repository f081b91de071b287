/*
 * Loads the playlist items saved for later by the user whose ID comes in the "id" argument, one
 * numbered page at a time.
 */
package com.ixnonex.soundwave.old.loader;

import android.content.Context;
import android.os.Bundle;

import com.ixnonex.soundwave.old.event.listener.PaginatingScrollListener;
import com.ixnonex.soundwave.old.model.PlaylistItem;

import java.util.List;

public class SavedForLaterLoader extends NumberPaginatableAPILoader<PlaylistItem> {

    private String userId;

    public SavedForLaterLoader(Context context, Bundle args, PaginatingScrollListener scrollListener) {
        super(context, scrollListener);

        userId = args.getString("id");
    }

    @Override
    protected List<PlaylistItem> getData() {
        // Sends a null page number first, then 1, 2 and so on as each page is delivered.
        return apiService.getSavedForLater(userId, pageNumber).mapTo();
    }

}
