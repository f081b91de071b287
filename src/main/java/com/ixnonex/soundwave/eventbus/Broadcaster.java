package com.ixnonex.soundwave.eventbus;

import com.ixnonex.soundwave.core.model.Friendship;

import java.util.Set;

/**
 * Posts the application's events (see Events) on the event bus.
 */
public interface Broadcaster {

    void changeTab(int tabIndex);

    void facebookLinkSuccess(String accessToken, Set<String> grantedPermissions, Set<String> deniedPermissions);

    void facebookLinkCancelled();

    void facebookLinkError(int status);

    void facebookUnlinkSuccess();

    void facebookUnlinkError();

    void twitterLinkSuccess();

    void twitterLinkCancelled();

    void twitterLinkError(int status);

    void twitterUnlinkSuccess();

    void twitterUnlinkError();

    void friendshipLoaded(Friendship friendship);

    void friendshipsTableModified();

    void groupsTableModified();

    void messagesTableModified(String groupId);

    void playStateChanged();

    void playYoutubeVideo(String videoId);

    void syncInProgress();

    void syncFinished();
}
