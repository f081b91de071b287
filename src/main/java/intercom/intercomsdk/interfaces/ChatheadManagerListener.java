/*
 * Callbacks for opening a conversation in a given context and for reporting a new unread count.
 */
package intercom.intercomsdk.interfaces;

import android.content.Context;

import intercom.intercomsdk.models.Conversation;

public interface ChatheadManagerListener {

    void loadConversation(Context context, Conversation conversation);

    void updateUnreadCount(int unreadCount);

}
