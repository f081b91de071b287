/*
 * Lists the users that the logged-in user follows, page by page, and searches users with
 * searchUsers' last flag set to true. sendAPIRequest always sends the following request, not a
 * search, and both requests use the inherited currentPageNumber.
 */
package me.soundwave.soundwave.ui.list;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.handler.IAPIHandler;
import com.ixnonex.soundwave.old.model.User;

public class FollowingList extends APISearchableUserList {
    @Override
    protected int getSearchFieldHint() {
        return R.string.find_friends;
    }

    @Override
    protected int getListTitle() {
        return R.string.title_section_following;
    }

    @Override
    protected void sendNonSearchRequest(IAPIHandler handler) {
        String userId = loginManager.getUserId();
        listClient.configure(handler, User.class).getUserFollowing(userId, currentPageNumber);
    }

    @Override
    protected void sendSearchRequest(String query, IAPIHandler handler) {
        listClient.configure(handler, User.class).searchUsers(query, currentPageNumber, true);
    }

    @Override
    protected void sendAPIRequest() {
        sendNonSearchRequest(this);
    }
}
