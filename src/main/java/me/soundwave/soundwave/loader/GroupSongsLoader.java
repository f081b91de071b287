/*
 * Pages through the songs shared in a group by page number; the group id comes from the hangout
 * inside the bundled GroupWrapper.
 */
package me.soundwave.soundwave.loader;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import com.ixnonex.soundwave.old.event.listener.PaginatingScrollListener;
import me.soundwave.soundwave.model.GroupSongWrapper;
import me.soundwave.soundwave.model.GroupWrapper;
import com.ixnonex.soundwave.old.loader.NumberPaginatableAPILoader;

public class GroupSongsLoader extends NumberPaginatableAPILoader<GroupSongWrapper> {

    private String groupId;

    /**
     * The bundle is required to contain a 'groupWrapper' GroupWrapper
     *
     * @param context
     * @param args
     * @param scrollListener
     */
    public GroupSongsLoader(Context context, Bundle args, PaginatingScrollListener scrollListener) {
        super(context, scrollListener);
        GroupWrapper wrapper = args.getParcelable("groupWrapper");
        // Without a wrapper, groupId stays null.
        if (wrapper != null) {
            groupId = wrapper.getHangout().getId();
        }
    }

    @Override
    protected List<GroupSongWrapper> getData() {
        // groupId is passed to the request as it is, null included.
        return apiService.getGroupSongs(groupId, pageNumber).mapTo();
    }
}
