package com.ixnonex.soundwave.core.action;

import com.google.inject.Inject;
import com.ixnonex.soundwave.api.ApiClient;
import com.ixnonex.soundwave.api.model.SongCollectionRequest;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.core.model.Message;
import com.ixnonex.soundwave.core.model.Song;
import com.ixnonex.soundwave.data.repository.GroupRepository;
import com.ixnonex.soundwave.data.repository.MessageRepository;
import com.ixnonex.soundwave.data.repository.SongRepository;
import com.ixnonex.soundwave.eventbus.Broadcaster;
import com.ixnonex.soundwave.external.pubnub.PubnubManager;
import com.ixnonex.soundwave.external.pubnub.TimeCallback;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.util.Converter;

import java.util.Collections;
import java.util.UUID;

public class SendMessageAction {

    @Inject
    private ApiClient apiClient;

    @Inject
    private PubnubManager pubnubManager;

    @Inject
    private TimeCallback timeCallback;

    @Inject
    private MessageRepository messageRepository;

    @Inject
    private GroupRepository groupRepository;

    @Inject
    private SongRepository songRepository;

    @Inject
    private Broadcaster broadcaster;

    @Inject
    private UserSession userSession;


    public void run(final String text, final Group group) {
        final Message message = createMessage(Message.Type.MESSAGE, group);
        message.setText(text);

        send(message);
    }

    /**
     * The song is stored and counted in the group at once; the server is told after the publish
     * has started.
     */
    public void run(final Song song, final Group group) {
        final Message message = createMessage(Message.Type.SONG, group);
        message.setSong(song);

        songRepository.save(song);
        groupRepository.incrementSongCount(group);

        send(message);

        apiClient.addSongsToGroup(group.getId(), SongCollectionRequest.from(Collections.singletonList(song)));
    }

    private Message createMessage(final Message.Type type, final Group group) {
        final Message message = new Message();
        message.setId(UUID.randomUUID().toString());
        message.setType(type);
        message.setAuthor(userSession.getUser());
        message.setGroup(group);
        // The local clock orders the pending message until TimeCallback stamps the server time.
        message.setTimestamp(Converter.convertMillisToPubnubTime(System.currentTimeMillis()));
        message.setStatus(Message.Status.PENDING);
        return message;
    }

    /**
     * Stores the message as PENDING, then asks for the server time; TimeCallback publishes it and
     * PublisherCallback marks it sent or failed.
     */
    private void send(final Message message) {
        final String groupId = message.getGroup().getId();

        messageRepository.save(message);
        groupRepository.updateLastMessageTimeFromLocal(groupId, message.getTimestamp());

        broadcaster.messagesTableModified(groupId);
        broadcaster.groupsTableModified();

        timeCallback.setMessage(message);
        pubnubManager.time(timeCallback);
    }
}
