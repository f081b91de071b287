package com.ixnonex.soundwave.core.action;

import com.google.inject.Inject;
import com.ixnonex.soundwave.api.ApiClient;
import com.ixnonex.soundwave.api.model.MessageTransport;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.core.model.Message;
import com.ixnonex.soundwave.core.model.Song;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.data.repository.FriendshipRepository;
import com.ixnonex.soundwave.data.repository.GroupRepository;
import com.ixnonex.soundwave.data.repository.MessageRepository;
import com.ixnonex.soundwave.data.repository.SongRepository;
import com.ixnonex.soundwave.data.repository.UserRepository;
import com.ixnonex.soundwave.eventbus.Broadcaster;
import com.ixnonex.soundwave.external.pubnub.PubnubManager;
import com.ixnonex.soundwave.logic.GroupManager;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.mapper.ModelMapper;
import com.ixnonex.soundwave.notification.NotificationsManager;
import com.ixnonex.soundwave.util.Validations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceiveMessageAction {

    @Inject
    private ApiClient apiClient;

    @Inject
    private MessageRepository messageRepository;

    @Inject
    private GroupRepository groupRepository;

    @Inject
    private FriendshipRepository friendshipRepository;

    @Inject
    private SongRepository songRepository;

    @Inject
    private UserRepository userRepository;

    @Inject
    private NotificationsManager notificationsManager;

    @Inject
    private PubnubManager pubnubManager;

    @Inject
    private Broadcaster broadcaster;

    @Inject
    private UserSession userSession;

    @Inject
    private GroupManager groupManager;


    /**
     * Stores received messages. The session user's own messages are READ (sent). Another user's
     * message keeps the status it already has when it is stored; otherwise it is READ when its chat
     * is open or it comes from an older history page, and UNREAD when it is live or caught up.
     * Only live UNREAD messages raise a notification.
     */
    public void run(final boolean fromHistory, final boolean catchingUp, final MessageTransport... transports) {
        final String userId = userSession.getUserId();
        final Map<String, Group> groups = new HashMap<>();
        final Map<String, Integer> receivedSongs = new HashMap<>();
        final List<Message> unreadLiveMessages = new ArrayList<>();

        for (MessageTransport transport : transports) {
            if (Validations.isNotValid(transport)) {
                continue;
            }

            Group group = groups.get(transport.hangoutId);
            if (group == null) {
                group = getGroup(transport.hangoutId);
                if (group == null) {
                    continue;
                }
                groups.put(group.getId(), group);
            }

            final Message message = ModelMapper.aMessage().from(transport);
            message.setGroup(group);
            message.setAuthor(getUser(transport.sourceUserId));
            message.setFromHistory(fromHistory);
            if (transport.song != null) {
                final Song song = ModelMapper.aSong().from(transport.song);
                songRepository.save(song);
                message.setSong(song);
            }

            final boolean mine = userId != null && userId.equals(transport.sourceUserId);
            final Message storedMessage = messageRepository.getById(message.getId());

            if (mine) {
                message.setStatus(Message.Status.READ);
            } else if (storedMessage != null) {
                message.setStatus(storedMessage.getStatus());
            } else if (isChatOpen(group) || (fromHistory && !catchingUp)) {
                message.setStatus(Message.Status.READ);
            } else {
                message.setStatus(Message.Status.UNREAD);
                if (!fromHistory) {
                    unreadLiveMessages.add(message);
                }
            }

            // A live song from another user adds to the group's song count; own songs were counted
            // when sent.
            if (!mine && !fromHistory && storedMessage == null && message.getType() == Message.Type.SONG) {
                Integer count = receivedSongs.get(group.getId());
                receivedSongs.put(group.getId(), count == null ? 1 : count + 1);
            }

            messageRepository.save(message);
        }

        boolean friendshipsModified = false;
        for (Group group : groups.values()) {
            groupRepository.updateLastMessageAndUnreadCount(group);
            if (group.getType() == Group.Type.DIRECT) {
                friendshipRepository.updateLastMessageAndUnreadCount(group);
                friendshipsModified = true;
            }
            // Counted after the update above, which saves the whole group row.
            Integer songs = receivedSongs.get(group.getId());
            for (int i = 0; songs != null && i < songs; i++) {
                groupRepository.incrementSongCount(group);
            }
            broadcaster.messagesTableModified(group.getId());
        }

        if (!groups.isEmpty()) {
            broadcaster.groupsTableModified();
        }
        if (friendshipsModified) {
            broadcaster.friendshipsTableModified();
        }

        if (!unreadLiveMessages.isEmpty()) {
            notificationsManager.notifyMessagesReceived(unreadLiveMessages);
        }
    }

    /**
     * A group not stored yet (for example a direct group another user just created) is fetched by
     * syncing the user's own groups.
     */
    private Group getGroup(final String groupId) {
        Group group = groupRepository.getById(groupId);
        if (group == null) {
            groupManager.syncOwnGroups();
            group = groupRepository.getById(groupId);
        }
        return group;
    }

    /**
     * An author not stored yet is fetched from the server and stored.
     */
    private User getUser(final String userId) {
        User user = userRepository.getById(userId);
        if (user == null && userId != null) {
            user = ModelMapper.anUser().from(apiClient.getUser(userId));
            userRepository.save(user);
        }
        return user;
    }

    private boolean isChatOpen(final Group group) {
        final String currentChannel = pubnubManager.getCurrentChannel();
        return currentChannel != null && currentChannel.equals(group.getMessageChannel());
    }
}
