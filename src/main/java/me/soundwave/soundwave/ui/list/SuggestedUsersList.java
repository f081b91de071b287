/*
 * Shows suggested users page by page as the default content. A search queries the suggested-users
 * search and sends an analytics event for each search request. sendAPIRequest always takes the
 * non-search path, with this list as handler.
 */
package me.soundwave.soundwave.ui.list;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.handler.IAPIHandler;
import com.ixnonex.soundwave.old.model.User;

public class SuggestedUsersList extends APISearchableUserList {
    @Override
    protected int getSearchFieldHint() {
        return R.string.not_who_you_were_looking_for;
    }

    @Override
    protected int getListTitle() {
        return R.string.title_section_suggested_users_list;
    }

    @Override
    protected void sendNonSearchRequest(IAPIHandler handler) {
        listClient.configure(handler, User.class).getSuggestedUsers(currentPageNumber);
    }

    @Override
    protected void sendSearchRequest(String query, IAPIHandler handler) {
        analyticsManager.sendEvent(getString(R.string.ui_interaction), getString(2131034703));
        listClient.configure(handler, User.class).searchSuggestedUsers(query, currentPageNumber);
    }

    @Override
    protected void sendAPIRequest() {
        sendNonSearchRequest(this);
    }
}
