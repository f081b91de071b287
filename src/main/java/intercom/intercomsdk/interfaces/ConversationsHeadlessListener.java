/*
 * Callbacks for loading, paging and refreshing a ConversationList, with separate error methods for
 * paging failures and other failures.
 */
package intercom.intercomsdk.interfaces;

import intercom.intercomsdk.models.ConversationList;

public interface ConversationsHeadlessListener {

    void getConversationsSuccess(ConversationList conversationList);
    void pageConversationsSuccess(ConversationList conversationList);
    void pagingError();

    void updateConversationsSuccess(ConversationList conversationList);

    void conversationsError();
}
