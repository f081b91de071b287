package com.ixnonex.soundwave.data.repository;

import static org.junit.Assert.assertEquals;

import com.google.inject.Injector;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.core.model.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;

/**
 * The queries that chat paging, catch-up and unread counts rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageRepositoryImplTest {

    private MessageRepository messages;
    private Group first;
    private Group second;

    @Before
    public void setUp() {
        Injector injector = RoboGuice.getInjector(RuntimeEnvironment.getApplication());
        messages = injector.getInstance(MessageRepository.class);
        GroupRepository groups = injector.getInstance(GroupRepository.class);
        first = group("g1");
        second = group("g2");
        groups.save(first);
        groups.save(second);
    }

    @Test
    public void historyTimesCountOnlyMessagesFromHistory() {
        assertEquals(0, messages.getFirstHistoryTimeForGroup("g1"));
        messages.save(message("a", first, 100, true, Message.Status.READ));
        messages.save(message("b", first, 200, false, Message.Status.READ));
        messages.save(message("c", first, 300, true, Message.Status.READ));
        messages.save(message("d", first, 400, false, Message.Status.READ));
        messages.save(message("e", first, 50, false, Message.Status.READ));
        messages.save(message("f", second, 10, true, Message.Status.READ));

        assertEquals(100, messages.getFirstHistoryTimeForGroup("g1"));
        assertEquals(300, messages.getLastHistoryTimeForGroup("g1"));
        assertEquals("d", messages.getLastMessageInGroup("g1").getId());
    }

    @Test
    public void markingAGroupReadLeavesTheOthersUnread() {
        messages.save(message("a", first, 100, false, Message.Status.UNREAD));
        messages.save(message("b", first, 200, false, Message.Status.UNREAD));
        messages.save(message("c", first, 300, false, Message.Status.FAILED));
        messages.save(message("d", second, 100, false, Message.Status.UNREAD));
        assertEquals(2, messages.getUnreadCountInGroup("g1"));

        messages.markMessagesAsRead("g1");
        assertEquals(0, messages.getUnreadCountInGroup("g1"));
        assertEquals(Message.Status.FAILED, messages.getById("c").getStatus());
        assertEquals(1, messages.getUnreadCountInGroup("g2"));

        messages.markMessagesAsRead(null);
        assertEquals(0, messages.getUnreadCountInGroup("g2"));
    }

    private static Group group(String id) {
        Group group = new Group();
        group.setId(id);
        group.setTopic(id);
        group.setType(Group.Type.NEW);
        group.setMessageChannel("group-" + id);
        return group;
    }

    private static Message message(String id, Group group, long time, boolean fromHistory, Message.Status status) {
        Message message = new Message();
        message.setId(id);
        message.setType(Message.Type.MESSAGE);
        message.setText(id);
        message.setGroup(group);
        message.setTimestamp(time);
        message.setFromHistory(fromHistory);
        message.setStatus(status);
        return message;
    }
}
