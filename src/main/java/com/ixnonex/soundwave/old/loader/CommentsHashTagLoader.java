/*
 * Loads comments carrying one hashtag, page by page, sending the ID of the last comment received
 * as the cursor for the next page.
 */
package com.ixnonex.soundwave.old.loader;

import android.content.Context;
import android.os.Bundle;

import com.ixnonex.soundwave.old.event.listener.PaginatingScrollListener;
import com.ixnonex.soundwave.old.model.card.Action;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class CommentsHashTagLoader extends IdPaginatableAPILoader<Action> {

    private String tag;

    public CommentsHashTagLoader(Context context, Bundle args, PaginatingScrollListener scrollListener) {
        super(context, scrollListener);

        // Drops any leading spaces and '#' characters, so " #rock" and "##rock" both query "rock".
        this.tag = StringUtils.stripStart(args.getString("tag"), " #");
    }

    @Override
    protected String getLastSeenId(List<Action> data) {
        // An empty page yields a null cursor.
        return ((data == null) || (data.isEmpty())) ? null : data.get(data.size() - 1).getId();
    }

    @Override
    protected List<Action> getData() {
        return apiService.getCommentsByTag(tag, lastSeenId).mapTo();
    }

}
