/*
 * Pages through a group's members by page number; the group id comes from the hangout inside the
 * bundled GroupWrapper.
 */
package me.soundwave.soundwave.loader;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import com.ixnonex.soundwave.old.event.listener.PaginatingScrollListener;
import me.soundwave.soundwave.model.GroupMember;
import me.soundwave.soundwave.model.GroupWrapper;
import com.ixnonex.soundwave.old.loader.NumberPaginatableAPILoader;

public class GroupMembersLoader extends NumberPaginatableAPILoader<GroupMember> {

    private String groupId;

    /**
     * The bundle is required to contain a 'groupWrapper' GroupWrapper
     *
     * @param context
     * @param args
     * @param scrollListener
     */
    public GroupMembersLoader(Context context, Bundle args, PaginatingScrollListener scrollListener) {
        super(context, scrollListener);
        GroupWrapper wrapper = args.getParcelable("groupWrapper");
        // Without a wrapper, groupId stays null.
        if (wrapper != null) {
            groupId = wrapper.getHangout().getId();
        }
    }

    @Override
    protected List<GroupMember> getData() {
        // A null groupId skips the API call; PaginatableAPILoader turns the null into an empty
        // page, which ends pagination.
        return groupId == null ? null : apiService.getGroupMemberships(groupId, pageNumber).mapTo();
    }
}
