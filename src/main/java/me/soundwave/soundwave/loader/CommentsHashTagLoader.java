/*
 * Loads comments carrying a hashtag page by page, sending the id of the last comment on the
 * previous page as the cursor.
 */
package me.soundwave.soundwave.loader;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import me.soundwave.soundwave.event.listener.PaginatingScrollListener;
import me.soundwave.soundwave.model.Action;

import org.apache.commons.lang3.StringUtils;

public class CommentsHashTagLoader extends IdPaginatableAPILoader<Action> {

    private String tag;

    /**
     * The bundle is required to contain a 'tag' String
     *
     * @param context
     * @param args
     * @param scrollListener
     */
    public CommentsHashTagLoader(Context context, Bundle args, PaginatingScrollListener scrollListener) {
        super(context, scrollListener);
        // stripStart drops every leading space and '#', so " ##music" becomes "music"; StringUtils
        // returns null for a null tag.
        this.tag = StringUtils.stripStart(args.getString("tag"), " #");
    }

    @Override
    protected String getLastSeenId(List<Action> data) {
        String lastSeenId = null;
        // A null or empty page yields a null cursor, which the next request treats as a start from
        // the first page.
        if (data != null && !data.isEmpty()) {
            lastSeenId = data.get(data.size() - 1).getId();
        }
        return lastSeenId;
    }

    @Override
    protected List<Action> getData() {
        return apiService.getCommentsByTag(tag, lastSeenId).mapTo();
    }
}
