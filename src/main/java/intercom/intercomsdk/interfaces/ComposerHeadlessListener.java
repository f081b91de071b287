/*
 * Result callbacks for conversation requests. Success methods receive the fetched, started,
 * updated or marked Conversation, or the two Message objects of a reply. Failures arrive as an int
 * through replyError or as a VolleyError through conversationError.
 */
package intercom.intercomsdk.interfaces;

import com.android.volley.VolleyError;

import intercom.intercomsdk.models.Conversation;
import intercom.intercomsdk.models.Message;

public interface ComposerHeadlessListener {

    void getFullConversationSuccess(Conversation conversation);

    void replyConversationSuccess(Message messageReply, Message messageMessageReply);

    void startConversationSuccess(Conversation messageReply);

    void updateConversationSuccess(Conversation conversation);

    void markConversationSuccess(Conversation conversation);

    void replyError(int messagesendingerror);

    void lwrSuccess(Conversation messageReply);

    void conversationError(VolleyError volleyError);

}
