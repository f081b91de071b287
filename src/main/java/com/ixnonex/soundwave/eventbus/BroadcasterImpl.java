package com.ixnonex.soundwave.eventbus;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.Friendship;
import com.ixnonex.soundwave.eventbus.Events.Link.Result;

import java.util.Set;

import de.greenrobot.event.EventBus;

/**
 * Results that a page must see even when it was stopped while they arrived (tab changes, account
 * links, table changes, sync state) are posted sticky; the rest are plain posts.
 */
public class BroadcasterImpl implements Broadcaster {

    @Inject
    private EventBus eventBus;

    @Override
    public void changeTab(int tabIndex) {
        eventBus.postSticky(new Events.ChangeTab(tabIndex));
    }

    @Override
    public void facebookLinkSuccess(String accessToken, Set<String> grantedPermissions,
            Set<String> deniedPermissions) {
        eventBus.postSticky(Events.FacebookLink.success(accessToken, grantedPermissions, deniedPermissions));
    }

    @Override
    public void facebookLinkCancelled() {
        eventBus.postSticky(Events.FacebookLink.cancelled());
    }

    @Override
    public void facebookLinkError(int status) {
        eventBus.postSticky(Events.FacebookLink.error(status));
    }

    @Override
    public void facebookUnlinkSuccess() {
        eventBus.postSticky(new Events.FacebookUnlink(Result.SUCCESS));
    }

    @Override
    public void facebookUnlinkError() {
        eventBus.postSticky(new Events.FacebookUnlink(Result.ERROR));
    }

    @Override
    public void twitterLinkSuccess() {
        eventBus.postSticky(Events.TwitterLink.success());
    }

    @Override
    public void twitterLinkCancelled() {
        eventBus.postSticky(Events.TwitterLink.cancelled());
    }

    @Override
    public void twitterLinkError(int status) {
        eventBus.postSticky(Events.TwitterLink.error(status));
    }

    @Override
    public void twitterUnlinkSuccess() {
        eventBus.postSticky(new Events.TwitterUnlink(Result.SUCCESS));
    }

    @Override
    public void twitterUnlinkError() {
        eventBus.postSticky(new Events.TwitterUnlink(Result.ERROR));
    }

    @Override
    public void friendshipLoaded(Friendship friendship) {
        eventBus.post(new Events.FriendshipLoaded(friendship));
    }

    @Override
    public void friendshipsTableModified() {
        eventBus.postSticky(new Events.FriendshipsModified());
    }

    @Override
    public void groupsTableModified() {
        eventBus.postSticky(new Events.GroupsModified(System.currentTimeMillis()));
    }

    @Override
    public void messagesTableModified(String groupId) {
        eventBus.post(new Events.MessagesModified(groupId));
    }

    @Override
    public void playStateChanged() {
        eventBus.post(new Events.PlayStateChanged());
    }

    @Override
    public void playYoutubeVideo(String videoId) {
        eventBus.post(new Events.PlayYoutubeVideo(videoId));
    }

    @Override
    public void syncInProgress() {
        // A finished state left from an earlier run must not reach pages while this one runs.
        eventBus.removeStickyEvent(Events.SyncFinished.class);
        eventBus.postSticky(new Events.SyncInProgress());
    }

    @Override
    public void syncFinished() {
        eventBus.removeStickyEvent(Events.SyncInProgress.class);
        eventBus.postSticky(new Events.SyncFinished());
    }
}
