package com.ixnonex.soundwave.core.action;

import static com.ixnonex.soundwave.testing.JobTests.call;
import static com.ixnonex.soundwave.testing.JobTests.register;
import static com.ixnonex.soundwave.testing.JobTests.registerAnn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.inject.Injector;
import com.ixnonex.soundwave.api.model.MessageTransport;
import com.ixnonex.soundwave.api.model.SongTransport;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.core.model.Message;
import com.ixnonex.soundwave.data.repository.GroupRepository;
import com.ixnonex.soundwave.data.repository.MessageRepository;
import com.ixnonex.soundwave.data.repository.UserRepository;
import com.ixnonex.soundwave.external.pubnub.PubnubManager;
import com.ixnonex.soundwave.external.pubnub.TimeCallback;
import com.ixnonex.soundwave.logic.GroupManager;
import com.ixnonex.soundwave.mapper.ModelMapper;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.testing.StubServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import roboguice.RoboGuice;

/**
 * Sending: pending, then sent or failed. Receiving: the rules by which messages are stored: whose they are, live
 * or from history, the open chat, unread counts, notifications, song counts, and what is fetched when the group or
 * the author is not stored yet.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageActionsTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    private Application app;
    private Injector injector;
    private String myToken;
    private String myId;
    private String[] other;
    private Group group;
    private MessageRepository messages;
    private GroupRepository groups;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        injector = RoboGuice.getInjector(app);
        AtomicBoolean done = registerAnn(injector);
        long deadline = System.currentTimeMillis() + 60_000;
        while (!done.get() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        UserSession session = injector.getInstance(UserSession.class);
        session.isLoggedIn();
        myToken = session.getAuthToken();
        myId = session.getUserId();
        other = register("bob@example.com", "Bob");
        // As AppInitializer does once the session user is known.
        injector.getInstance(PubnubManager.class).initialise();

        String groupId = new JsonParser().parse(call("GET", "/groups/hot", null, myToken)).getAsJsonObject()
                .getAsJsonArray("results").get(0).getAsJsonObject().get("id").getAsString();
        call("PUT", "/groups/" + groupId + "/member/" + myId, null, myToken);
        injector.getInstance(GroupManager.class).syncOwnGroups();
        messages = injector.getInstance(MessageRepository.class);
        groups = injector.getInstance(GroupRepository.class);
        group = groups.getById(groupId);
    }

    @After
    public void tearDown() {
        injector.getInstance(PubnubManager.class).destroy();
    }

    @Test
    public void othersMessagesAreUnreadWhenLiveOrCaughtUpAndReadFromAnOlderPageOrTheOpenChat() {
        MessageTransport caughtUp = text(other[1], group.getId(), "caught up");
        receive(true, true, caughtUp);
        assertEquals(Message.Status.UNREAD, messages.getById(caughtUp.messageId).getStatus());
        assertEquals(0, notifications());

        MessageTransport live = text(other[1], group.getId(), "live");
        receive(false, false, live);
        assertEquals(Message.Status.UNREAD, messages.getById(live.messageId).getStatus());
        assertEquals(1, notifications());

        MessageTransport older = text(other[1], group.getId(), "older page");
        receive(true, false, older);
        assertEquals(Message.Status.READ, messages.getById(older.messageId).getStatus());

        injector.getInstance(PubnubManager.class).setCurrentChannel(group.getMessageChannel());
        MessageTransport open = text(other[1], group.getId(), "open chat");
        receive(false, false, open);
        assertEquals(Message.Status.READ, messages.getById(open.messageId).getStatus());

        assertEquals(2, groups.getById(group.getId()).getUnreadMessageCount());
        assertEquals(2, messages.getUnreadCountInGroup(group.getId()));
    }

    @Test
    public void ownMessagesAreSentAndAStoredMessageKeepsItsStatus() {
        MessageTransport mine = text(myId, group.getId(), "mine");
        Message pending = ModelMapper.aMessage().from(mine);
        pending.setGroup(group);
        pending.setAuthor(injector.getInstance(UserSession.class).getUser());
        pending.setStatus(Message.Status.PENDING);
        messages.save(pending);
        receive(false, false, mine);
        assertEquals(Message.Status.READ, messages.getById(mine.messageId).getStatus());

        MessageTransport theirs = text(other[1], group.getId(), "theirs");
        receive(false, false, theirs);
        messages.markMessagesAsRead(group.getId());
        receive(true, true, theirs);
        assertEquals(Message.Status.READ, messages.getById(theirs.messageId).getStatus());
        assertEquals(0, groups.getById(group.getId()).getUnreadMessageCount());
    }

    @Test
    public void anUnknownGroupAndAuthorAreFetchedFromTheServer() {
        String directId = new JsonParser().parse(call("POST", "/groups/direct/" + other[1] + "/" + myId, null, other[0]))
                .getAsJsonObject().get("id").getAsString();
        assertNull(groups.getById(directId));
        assertNull(injector.getInstance(UserRepository.class).getById(other[1]));

        MessageTransport hello = text(other[1], directId, "hello Ann");
        receive(false, false, hello);

        Message stored = messages.getById(hello.messageId);
        assertEquals(Group.Type.DIRECT, stored.getGroup().getType());
        assertEquals("Bob", stored.getAuthor().getFirstName());
        assertEquals(1, groups.getById(directId).getUnreadMessageCount());
    }

    @Test
    public void onlyAnotherUsersLiveSongAddsToTheGroupsSongCount() {
        long songs = group.getSongCount();
        receive(false, false, song(other[1], group.getId()));
        assertEquals(songs + 1, groups.getById(group.getId()).getSongCount());

        receive(false, false, song(myId, group.getId()));
        receive(true, false, song(other[1], group.getId()));
        assertEquals(songs + 1, groups.getById(group.getId()).getSongCount());
    }

    @Test
    public void aSentMessageIsPendingUntilTheChannelServerHasItThenSent() {
        injector.getInstance(SendMessageAction.class).run("first!", group);
        Message sent = messages.getLastMessageInGroup(group.getId());
        assertEquals(Message.Status.PENDING, sent.getStatus());
        assertEquals("first!", sent.getText());

        long deadline = System.currentTimeMillis() + 60_000;
        while (messages.getById(sent.getId()).getStatus() == Message.Status.PENDING
                && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        assertEquals(Message.Status.READ, messages.getById(sent.getId()).getStatus());
        JsonObject published = new JsonParser().parse(call("GET", "/v2/history/sub-key/sub/channel/"
                + group.getMessageChannel(), null, null)).getAsJsonArray().get(0).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(sent.getId(), published.get("messageId").getAsString());
        assertEquals(messages.getById(sent.getId()).getTimestamp(), published.get("timeStamp").getAsLong());
    }

    /** Without the server's time the message is not published: it fails, and sorts after the newest message. */
    @Test
    public void aMessageWithoutTheServersTimeFailsAfterTheNewestMessage() {
        MessageTransport newest = text(other[1], group.getId(), "from the future");
        newest.timeStamp = System.currentTimeMillis() * 10000 + 600_000_000L;
        receive(false, false, newest);
        Message message = ModelMapper.aMessage().from(text(myId, group.getId(), "lost"));
        message.setGroup(group);
        message.setAuthor(injector.getInstance(UserSession.class).getUser());
        message.setStatus(Message.Status.PENDING);

        TimeCallback timeCallback = injector.getInstance(TimeCallback.class);
        timeCallback.setMessage(message);
        timeCallback.errorCallback("time", null);

        assertEquals(Message.Status.FAILED, messages.getById(message.getId()).getStatus());
        assertEquals(newest.timeStamp + 5, messages.getById(message.getId()).getTimestamp());
        assertEquals("lost", messages.getLastMessageInGroup(group.getId()).getText());
    }

    // --- helpers ---

    private void receive(boolean fromHistory, boolean catchingUp, MessageTransport... transports) {
        injector.getInstance(ReceiveMessageAction.class).run(fromHistory, catchingUp, transports);
    }

    private int notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    private static long tick;

    private static MessageTransport text(String authorId, String groupId, String text) {
        MessageTransport t = new MessageTransport();
        t.messageId = UUID.randomUUID().toString();
        t.timeStamp = System.currentTimeMillis() * 10000 + ++tick;
        t.body = text;
        t.messageType = "MESSAGE";
        t.hangoutId = groupId;
        t.messageChannel = "group-" + groupId;
        t.sourceUserId = authorId;
        return t;
    }

    private static MessageTransport song(String authorId, String groupId) {
        MessageTransport t = text(authorId, groupId, null);
        t.messageType = "SONG";
        t.song = new SongTransport();
        t.song.id = UUID.randomUUID().toString();
        t.song.title = "Yellow";
        t.song.artist = "Coldplay";
        return t;
    }
}
