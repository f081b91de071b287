/*
 * Marks messages as read. The Group overload marks the group's messages read and resets its unread
 * count, then broadcasts the groups change and the message change for that group. The Friendship
 * overload reuses it with the friendship's group, then zeroes the friendship's own unread count,
 * saves it and broadcasts the friendships change.
 */
package com.ixnonex.soundwave.core.action;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.Friendship;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.data.repository.FriendshipRepository;
import com.ixnonex.soundwave.data.repository.GroupRepository;
import com.ixnonex.soundwave.data.repository.MessageRepository;
import com.ixnonex.soundwave.eventbus.Broadcaster;
import com.ixnonex.soundwave.util.Validations;

public class MarkMessagesAsReadAction {

    @Inject
    private MessageRepository messageRepository;

    @Inject
    private GroupRepository groupRepository;

    @Inject
    private FriendshipRepository friendshipRepository;

    @Inject
    private Broadcaster broadcaster;


    public void run(final Group group) {

        if (Validations.isNotValid(group)) {
            return;
        }

        // marks all messages for this group as read
        messageRepository.markMessagesAsRead(group.getId());

        // set group unread count = 0
        groupRepository.markMessagesAsRead(group.getId());

        broadcaster.groupsTableModified();
        broadcaster.messagesTableModified(group.getId());
    }

    public void run(final Friendship friendship) {

        if (Validations.isNotValid(friendship)) {
            return;
        }

        // If the friendship's group is invalid, this call returns silently, yet the friendship's
        // count below is still reset and saved.
        run(friendship.getGroup());

        // The count is set as a long literal, 0L.
        friendship.setUnreadCount(0L);
        friendshipRepository.save(friendship);

        broadcaster.friendshipsTableModified();
    }

}
