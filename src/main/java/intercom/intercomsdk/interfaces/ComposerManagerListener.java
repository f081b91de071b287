package intercom.intercomsdk.interfaces;

import android.content.Context;

/**
 * Navigation and read-state callbacks raised from the composer screen.
 */
public interface ComposerManagerListener {
    /**
     * Send the user back to the conversation list screen
     */
    void loadInbox(Context context);

    void updateConversationAsRead(String id);

    void loadBigAnnouncement(Context context);

    void closeSDK(Context context);
}
