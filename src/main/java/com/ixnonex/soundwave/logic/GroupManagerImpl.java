/*
 * Implements the group operations by looking up one action object per operation through
 * getInstance and running it, so the class keeps no group state of its own. Methods ending in
 * InBackground, plus getNextPage, hand the action to ThreadUtil.runInBackground and return at
 * once. Those that take a Callback report the outcome through notifier, while the rest only log
 * failures to Ln and Crashlytics. The other methods run their action on the caller's thread, and
 * all of them except subscribeToGroups let its exceptions reach the caller.
 */
package com.ixnonex.soundwave.logic;

import com.crashlytics.android.Crashlytics;
import com.ixnonex.soundwave.api.model.MessageTransport;
import com.ixnonex.soundwave.core.action.CreateDirectGroupAction;
import com.ixnonex.soundwave.core.action.GetGroupMessagesAction;
import com.ixnonex.soundwave.core.action.GetHotGroupsAction;
import com.ixnonex.soundwave.core.action.GetMyGroupsAction;
import com.ixnonex.soundwave.core.action.GetRecommendedGroupsAction;
import com.ixnonex.soundwave.core.action.InviteUsersToGroupAction;
import com.ixnonex.soundwave.core.action.JoinGroupAction;
import com.ixnonex.soundwave.core.action.LeaveGroupAction;
import com.ixnonex.soundwave.core.action.MarkMessagesAsReadAction;
import com.ixnonex.soundwave.core.action.ReceiveMessageAction;
import com.ixnonex.soundwave.core.action.SendMessageAction;
import com.ixnonex.soundwave.core.action.SubscribeToGroupsAction;
import com.ixnonex.soundwave.core.action.SyncMessagesAction;
import com.ixnonex.soundwave.core.action.SyncOtherGroupsAction;
import com.ixnonex.soundwave.core.action.SyncOwnGroupsAction;
import com.ixnonex.soundwave.core.action.UpdateGroupNotificationsAction;
import com.ixnonex.soundwave.core.model.Friendship;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.core.model.Message;
import com.ixnonex.soundwave.core.model.Song;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.old.api.exception.NetworkException;
import com.ixnonex.soundwave.util.ThreadUtil;
import com.ixnonex.soundwave.util.Validations;

import java.util.List;

import roboguice.util.Ln;

public class GroupManagerImpl extends GenericManager implements GroupManager {

    @Override
    public Collection<Group> getMine() {
        // Returns the action's collection as is; any exception thrown while building it propagates
        // to the caller, unlike in the background methods below.
        return getInstance(GetMyGroupsAction.class).run();
    }

    @Override
    public Collection<Group> getRecommended() {
        return getInstance(GetRecommendedGroupsAction.class).run();
    }

    @Override
    public Collection<Group> getHot() {
        return getInstance(GetHotGroupsAction.class).run();
    }

    @Override
    public Collection<Message> getGroupMessages(String groupId) {
        return getInstance(GetGroupMessagesAction.class).run(groupId);
    }

    @Override
    public void syncOwnGroups() {
        getInstance(SyncOwnGroupsAction.class).run();
    }

    @Override
    public void syncOtherGroups() {
        getInstance(SyncOtherGroupsAction.class).run();
    }

    @Override
    public void getNextPage(final Group group) {

        // The method returns before any page is fetched, and the final group parameter is captured
        // by the anonymous Runnable, so the caller gets no signal when the new messages arrive.
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {

                try {

                    // Runs on the background thread after getNextPage has returned, so the action
                    // sees whatever state the shared group object has at that moment.
                    getInstance(SyncMessagesAction.class).run(group, false);

                } catch (Exception ex) {
                    // Failures never reach the caller: they are only written to the local log and
                    // reported to Crashlytics.
                    Ln.e(ex, "Failed to get next page for group");
                    Crashlytics.logException(ex);
                }
            }
        });
    }

    @Override
    public void inviteUsersInBackground(final Group group, final List<User> users, final Callback<Void> callback) {

        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {

                try {

                    getInstance(InviteUsersToGroupAction.class).run(group, users);
                    // null is the only value a Callback<Void> can receive on success.
                    notifier.success(callback, null);

                } catch (NetworkException ex) {
                    // A NetworkException maps to NETWORK and, unlike the branch below, is not sent
                    // to Crashlytics.
                    notifier.error(callback, Callback.Error.NETWORK);

                } catch (Exception ex) {
                    // Any other exception becomes INTERNAL and is reported to Crashlytics, with no
                    // local Ln entry.
                    notifier.error(callback, Callback.Error.INTERNAL);
                    Crashlytics.logException(ex);
                }
            }
        });

    }

    @Override
    public void joinGroupInBackground(final Group group) {

        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {

                try {
                    // No callback is taken, so the caller cannot learn whether the join succeeded;
                    // a failure only shows up in the logs.
                    getInstance(JoinGroupAction.class).run(group);

                } catch (Exception ex) {
                    Ln.e(ex, "Failed to join group in background");
                    Crashlytics.logException(ex);
                }

            }
        });
    }

    @Override
    public void leaveGroupInBackground(final Group group, final Callback<Void> callback) {

        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {

                try {

                    // Reports success, NETWORK or INTERNAL exactly as inviteUsersInBackground
                    // does.
                    getInstance(LeaveGroupAction.class).run(group);
                    notifier.success(callback, null);

                } catch (NetworkException ex) {
                    notifier.error(callback, Callback.Error.NETWORK);

                } catch (Exception ex) {
                    notifier.error(callback, Callback.Error.INTERNAL);
                    Crashlytics.logException(ex);
                }
            }
        });

    }

    @Override
    public void syncGroupInBackground(final Group group) {

        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {

                try {

                    // Runs the same action as getNextPage, passing true where getNextPage passes
                    // false.
                    getInstance(SyncMessagesAction.class).run(group, true);

                } catch (Exception ex) {
                    Ln.e(ex, "Failed to sync group in background");
                    Crashlytics.logException(ex);
                }
            }
        });
    }

    @Override
    public void syncMessages() {
        // The no-argument overload runs synchronously on the calling thread, unlike the
        // group-specific syncs above.
        getInstance(SyncMessagesAction.class).run();
    }

    @Override
    public void subscribeToGroups() {

        try {

            // This is the only caller-thread method here that swallows exceptions: a failed
            // subscription is logged and the method returns normally.
            getInstance(SubscribeToGroupsAction.class).run();

        } catch (Exception ex) {
            Ln.e(ex, "Failed to subscribe to channels");
            Crashlytics.logException(ex);
        }
    }

    @Override
    public void sendMessageToGroupInBackground(final String text, final Group group) {

        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {

                try {

                    getInstance(SendMessageAction.class).run(text, group);

                } catch (Exception ex) {
                    // Both sendMessageToGroupInBackground overloads use this same log text, so the
                    // log alone does not show whether a text or a song message failed.
                    Ln.e(ex, "Failed to send message to group");
                    Crashlytics.logException(ex);
                }
            }
        });
    }

    @Override
    public void sendMessageToGroupInBackground(final Song song, final Group group) {

        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {

                try {

                    // Same flow as the text overload; only the payload type passed to
                    // SendMessageAction differs.
                    getInstance(SendMessageAction.class).run(song, group);

                } catch (Exception ex) {
                    Ln.e(ex, "Failed to send message to group");
                    Crashlytics.logException(ex);
                }
            }
        });
    }

    @Override
    public void createDirectGroupInBackground(final Friendship friendship, final Callback<Group> callback) {

        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {

                try {
                    // The created group reaches the callback only on success; on failure the
                    // callback gets an Error value and no group.
                    Group group = getInstance(CreateDirectGroupAction.class).run(friendship);
                    notifier.success(callback, group);

                } catch (NetworkException ex) {
                    notifier.error(callback, Callback.Error.NETWORK);

                } catch (Exception ex) {
                    notifier.error(callback, Callback.Error.INTERNAL);
                    Crashlytics.logException(ex);
                }
            }
        });

    }

    @Override
    public void markMessagesAsReadInBackground(final Group group) {

        // Work runs only when the group is valid and reports unread messages. If
        // Validations.isValid fails, the && short-circuits, hasUnreadMessages is never called, and
        // the action is skipped.
        if (Validations.isValid(group) && group.hasUnreadMessages()) {

            // The check runs on the caller's thread before scheduling, so no background task is
            // queued when there is nothing to mark.
            ThreadUtil.runInBackground(new Runnable() {
                @Override
                public void run() {

                    try {
                        getInstance(MarkMessagesAsReadAction.class).run(group);

                    } catch (Exception ex) {
                        Ln.e(ex, "Failed to mark messages as read");
                        Crashlytics.logException(ex);
                    }
                }
            });
        }

    }

    @Override
    public void receiveMessagesInBackground(final boolean fromHistory, final boolean catchingUp, final MessageTransport... messages) {

        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {

                try {

                    // messages is the varargs array itself and is not copied, so changes to it
                    // before the task runs are seen by the action; with no arguments it is an
                    // empty array, not null.
                    getInstance(ReceiveMessageAction.class).run(fromHistory, catchingUp, messages);

                } catch (NetworkException ex) {
                    // Network failures are only logged locally and not sent to Crashlytics, and
                    // with no callback neither kind of failure reaches the caller.
                    Ln.e(ex, "Network exception when trying to receive messages");

                } catch (Exception ex) {
                    Ln.e(ex, "Failed to receive messages");
                    Crashlytics.logException(ex);
                }
            }
        });


    }

    @Override
    public void updateGroupNotificationsInBackground(final String groupId, final Group.SubscriptionType subscriptionType) {

        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {

                try {

                    // Both arguments are forwarded unchanged; because failures are only logged,
                    // the caller cannot tell whether the new setting was applied.
                    getInstance(UpdateGroupNotificationsAction.class).run(groupId, subscriptionType);

                } catch (Exception ex) {
                    Ln.e(ex, "Failed to update group notifications");
                    Crashlytics.logException(ex);
                }
            }
        });

    }
}
