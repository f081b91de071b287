package intercom.intercomsdk.interfaces;

import android.content.Context;

/**
 * Navigation from the conversation list; the two loadComposer overloads either open a given
 * conversation or start a new one.
 */
public interface ConversationsManagerListener {
    /**
     * Open the user chat session window for a new or existing conversation.
     * @param context, the current Activity
     * @param conversationId the conversation's ID that the user will start/reply to
     * @param showKeyboard Sets to show the keyboard upon arriving at the chat
     */
    void loadComposer(Context context, String conversationId, boolean showKeyboard);

    /**
     * Opens a new conversation
     * @param context, the current Activity
     */
    void loadComposer(Context context);

    void closeSDK(Context context);
}
