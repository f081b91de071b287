/*
 * Searches users with searchUsers' last flag set to false, and sends an analytics event for each
 * search request. There is no default content: sendAPIRequest only marks the list LOADED, and the
 * non-search request does nothing, so cards come only from searches.
 */
package me.soundwave.soundwave.ui.list;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.handler.IAPIHandler;
import me.soundwave.soundwave.model.ListState;
import com.ixnonex.soundwave.old.model.User;

public class SearchUsersList extends APISearchableUserList {
    @Override
    protected int getSearchFieldHint() {
        return R.string.search_users;
    }

    @Override
    protected int getListTitle() {
        return R.string.title_section_search_users;
    }

    @Override
    protected void sendNonSearchRequest(IAPIHandler handler) {
        // (No default query)
    }

    @Override
    protected void sendSearchRequest(String query, IAPIHandler handler) {
        listClient.configure(handler, User.class).searchUsers(query, currentPageNumber, false);
        analyticsManager.sendEvent(getString(R.string.ui_interaction), getString(R.string.action_users_search));
    }

    @Override
    protected void sendAPIRequest() {
        // Marking the list LOADED without a request keeps it out of the loading state while it
        // waits for a query.
        setListState(ListState.LOADED);
    }
}
