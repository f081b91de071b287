/*
 * Implements friendship operations by fetching action objects from the injector and running them.
 * Reads and syncs run on the calling thread and let exceptions propagate. Marking as read and
 * toggling are posted to a background thread, where failures are logged and sent to Crashlytics
 * but not reported to the caller. Loading a single friendship delivers its result as a Broadcaster
 * event instead of a return value.
 */
package com.ixnonex.soundwave.logic;

import com.crashlytics.android.Crashlytics;
import com.google.inject.Inject;
import com.ixnonex.soundwave.core.action.CreateFriendshipAction;
import com.ixnonex.soundwave.core.action.DeleteFriendshipAction;
import com.ixnonex.soundwave.core.action.GetFriendshipsAction;
import com.ixnonex.soundwave.core.action.MarkMessagesAsReadAction;
import com.ixnonex.soundwave.core.action.SyncActiveFriendshipsAction;
import com.ixnonex.soundwave.core.action.SyncOtherFriendshipsAction;
import com.ixnonex.soundwave.core.model.Friendship;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.data.repository.FriendshipRepository;
import com.ixnonex.soundwave.eventbus.Broadcaster;
import com.ixnonex.soundwave.util.ThreadUtil;
import com.ixnonex.soundwave.util.Validations;

import roboguice.util.Ln;

public class FriendshipManagerImpl extends GenericManager implements FriendshipManager {

    @Inject private Broadcaster broadcaster;
    @Inject private FriendshipRepository friendshipRepository;

    public Collection<Friendship> getFriendships() {
        return getInstance(GetFriendshipsAction.class).run();
    }

    /**
     * The lookup runs on the calling thread, not a background one. A failed lookup still
     * broadcasts, with a null friendship, so listeners always get an event.
     */
    public void getFriendshipInBackground(String friendshipId) {
        Friendship friendship = null;

        try {
            friendship = this.friendshipRepository.getById(friendshipId);
        } catch (Exception e) {
            Ln.e(e, "Failed to retrieve friendship by id %s", friendshipId);
            Crashlytics.logException(e);
        }

        this.broadcaster.friendshipLoaded(friendship);
    }

    public void markMessagesAsReadInBackground(final Friendship friendship) {
        // Nothing is scheduled for an invalid friendship or for one with no unread messages.
        if ((Validations.isValid(friendship)) && (friendship.hasUnreadMessages()))
            ThreadUtil.runInBackground(new Runnable() {
                public void run() {
                    try {
                        getInstance(MarkMessagesAsReadAction.class).run(friendship);
                    } catch (Exception e) {
                        Ln.e(e, "Failed to mark messages as read");
                        Crashlytics.logException(e);
                    }
                }
            });
    }

    public void syncActiveFriendships() {
        getInstance(SyncActiveFriendshipsAction.class).run();
    }

    public void syncOtherFriendships() {
        getInstance(SyncOtherFriendshipsAction.class).run();
    }

    public void toggleFriendshipInBackground(final User otherUser) {
        // Proceeds only for a user that passes validation. The friend check runs inside the task,
        // so it reads the user's state at that moment.
        if (!Validations.isNotValid(otherUser))
            ThreadUtil.runInBackground(new Runnable() {
                public void run() {
                    if (otherUser.isFriend())
                        deleteFriendship(otherUser);
                    else
                        createFriendship(otherUser);
                }
            });
    }

    /**
     * Errors are swallowed after logging, so a failed create leaves no signal for the caller.
     */
    final void createFriendship(User otherUser) {
        try {
            getInstance(CreateFriendshipAction.class).run(otherUser);
        } catch (Exception e) {
            Ln.e(e, "Error creating friendship");
            Crashlytics.logException(e);
        }
    }

    /**
     * Mirrors createFriendship for removal, with the same log-and-swallow handling of errors.
     */
    final void deleteFriendship(User otherUser) {
        try {
            getInstance(DeleteFriendshipAction.class).run(otherUser);
        } catch (Exception e) {
            Ln.e(e, "Error deleting friendship");
            Crashlytics.logException(e);
        }
    }

}
