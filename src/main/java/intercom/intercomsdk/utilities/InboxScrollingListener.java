package intercom.intercomsdk.utilities;

import android.content.Context;
import android.widget.AbsListView;

import intercom.intercomsdk.ViewManagers.ConversationsManager;
import intercom.intercomsdk.api.RequestManager;
import intercom.intercomsdk.fragment.ConversationsHeadlessFragment;
import intercom.intercomsdk.models.Conversation;

import java.util.List;

/**
 * Loads the next page of older conversations when the list is scrolled to its end. Paging stays
 * off until enablePaging, and loading stays set until the manager has merged the page.
 */
public class InboxScrollingListener implements AbsListView.OnScrollListener {
    private final ConversationsManager manager;
    private boolean pagingEnabled = false;
    public boolean loading = false;

    public InboxScrollingListener(ConversationsManager manager, Context context) {
        this.manager = manager;
    }

    public void enablePaging() {
        pagingEnabled = true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!pagingEnabled || loading || totalItemCount == 0) {
            return;
        }
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            List<Conversation> conversations = manager.getConversationList().getConversations();
            Conversation oldest = conversations.get(conversations.size() - 1);
            if ("LoadingCell".equals(oldest.getType())) {
                return;
            }
            loading = true;
            manager.addLoadingCell();
            ConversationsHeadlessFragment headlessFragment = manager.getHeadlessFragment();
            RequestManager.getInstance().doRequest().getConversationsBefore(oldest.getLatest_user_visible_comment_at(),
                headlessFragment.getConversationsPageReqSuccessListener(), headlessFragment.pageErrorListener());
        }
    }
}
