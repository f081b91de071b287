package com.ixnonex.soundwave.ui.page;

import static com.ixnonex.soundwave.testing.JobTests.call;
import static com.ixnonex.soundwave.testing.JobTests.firstCommunity;
import static com.ixnonex.soundwave.testing.JobTests.history;
import static com.ixnonex.soundwave.testing.JobTests.register;
import static com.ixnonex.soundwave.testing.JobTests.registerAnn;
import static com.ixnonex.soundwave.testing.JobTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.inject.Injector;
import com.ixnonex.soundwave.core.model.Friendship;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.core.model.Message;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.data.repository.GroupRepository;
import com.ixnonex.soundwave.data.repository.MessageRepository;
import com.ixnonex.soundwave.external.pubnub.PubnubManager;
import com.ixnonex.soundwave.logic.FriendshipManager;
import com.ixnonex.soundwave.logic.GroupManager;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.testing.StubServerRule;
import com.ixnonex.soundwave.ui.PageChanger;
import com.ixnonex.soundwave.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import me.soundwave.soundwave.R;
import roboguice.RoboGuice;
import de.greenrobot.event.EventBus;

/**
 * The chats, from a session user signed up through the program, against the stub
 * server; the other user speaks the server's REST and PubNub protocols as another device would.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    private Application app;
    private Injector injector;
    private String myToken;
    private String myId;
    private ActivityController<MainActivity> main;

    @Before
    public void signUp() {
        // the class's tests share one JVM, and the app's bus is the process-wide default one
        EventBus.getDefault().removeAllStickyEvents();
        app = RuntimeEnvironment.getApplication();
        injector = RoboGuice.getInjector(app);
        AtomicBoolean done = registerAnn(injector);
        waitFor(done::get);
        UserSession session = injector.getInstance(UserSession.class);
        assertTrue(session.isLoggedIn());
        myToken = session.getAuthToken();
        myId = session.getUserId();
    }

    @After
    public void tearDown() {
        injector.getInstance(PubnubManager.class).destroy();
    }

    @Test
    public void openingAGroupLoadsItsHistoryAndTheMorePageLoadsOlderMessages() {
        String[] other = register("bob@example.com", "Bob");
        String groupId = firstCommunity(myToken);
        call("PUT", "/groups/" + groupId + "/member/" + other[1], null, other[0]);
        for (int i = 1; i <= 55; i++) {
            publishText(other, groupId, "hello " + i);
        }
        Group group = joinAndSync(groupId);

        ChatPage page = open(group);
        waitFor(() -> texts(page).size() == 50);
        assertEquals("hello 6", texts(page).get(0));
        assertEquals("hello 55", texts(page).get(49));

        page.getView().findViewById(R.id.more_messages).performClick();
        waitFor(() -> texts(page).size() == 55);
        assertEquals("hello 1", texts(page).get(0));
        assertEquals(View.GONE, page.getView().findViewById(R.id.more_messages_spinner).getVisibility());
    }

    @Test
    public void aNonMemberOfAnExclusiveGroupSeesTheExclusivityOverlay() {
        GroupManager groupManager = injector.getInstance(GroupManager.class);
        groupManager.syncOtherGroups();
        Group exclusive = null;
        for (Group g : groupManager.getHot()) {
            exclusive = g.isExclusive() ? g : exclusive;
        }
        ChatPage page = open(exclusive);

        View overlay = page.getView().findViewById(R.id.group_exclusive_page);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        LinearLayout tasks = (LinearLayout) page.getView().findViewById(R.id.group_exclusive_criteria_container);
        assertEquals(exclusive.getTasks().get(0).getMainText(), ((TextView) tasks.getChildAt(1)).getText().toString());
        assertEquals(View.GONE, page.getView().findViewById(R.id.group_join_button).getVisibility());
    }

    @Test
    public void aSentTextIsPublishedOnTheGroupChannelAndShownAsSent() {
        String groupId = firstCommunity(myToken);
        ChatPage page = open(joinAndSync(groupId));

        TextView input = (TextView) page.getView().findViewById(R.id.comment_text);
        View send = page.getView().findViewById(R.id.send_button);
        assertFalse(send.isEnabled());
        input.setText("hi all");
        assertTrue(send.isEnabled());
        send.performClick();

        waitFor(() -> history("group-" + groupId).size() == 1);
        JsonObject sent = history("group-" + groupId).get(0).getAsJsonObject();
        assertEquals("hi all", sent.get("body").getAsString());
        assertEquals(myId, sent.get("sourceUserId").getAsString());
        assertEquals("", input.getText().toString());
        waitFor(() -> texts(page).equals(List.of("hi all"))
                && !((TextView) row(page, 0).findViewById(R.id.message_date)).getText().toString().endsWith("."));
    }

    /** PENDING shows a dot after the time, FAILED the failed line and the error icon. */
    @Test
    public void pendingAndFailedMessagesAreMarked() {
        Group group = joinAndSync(firstCommunity(myToken));
        MessageRepository messages = injector.getInstance(MessageRepository.class);
        messages.save(message("waiting", Message.Status.PENDING, group, 1));
        messages.save(message("lost", Message.Status.FAILED, group, 2));
        ChatPage page = open(group);
        waitFor(() -> texts(page).size() == 2);

        assertTrue(((TextView) row(page, 0).findViewById(R.id.message_date)).getText().toString().endsWith("."));
        assertEquals(View.GONE, row(page, 0).findViewById(R.id.message_status_failed).getVisibility());
        assertFalse(((TextView) row(page, 1).findViewById(R.id.message_date)).getText().toString().endsWith("."));
        assertEquals(View.VISIBLE, row(page, 1).findViewById(R.id.message_status_failed).getVisibility());
    }

    @Test
    public void aLiveMessageOfAClosedChatIsCountedUnreadAndNotified() {
        String[] other = register("bob@example.com", "Bob");
        String groupId = firstCommunity(myToken);
        call("PUT", "/groups/" + groupId + "/member/" + other[1], null, other[0]);
        joinAndSync(groupId);
        startMain();
        GroupRepository groups = injector.getInstance(GroupRepository.class);

        publishText(other, groupId, "anyone here?");
        waitFor(() -> groups.getById(groupId).getUnreadMessageCount() == 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notifications).size() == 1);

        ChatPage page = open(groups.getById(groupId));
        waitFor(() -> texts(page).equals(List.of("anyone here?")) && groups.getById(groupId).getUnreadMessageCount() == 0);
    }

    @Test
    public void aLiveMessageOfTheOpenChatIsShownAsRead() {
        String[] other = register("bob@example.com", "Bob");
        String groupId = firstCommunity(myToken);
        call("PUT", "/groups/" + groupId + "/member/" + other[1], null, other[0]);
        ChatPage page = open(joinAndSync(groupId));

        JsonObject sent = publishText(other, groupId, "welcome");
        waitFor(() -> texts(page).equals(List.of("welcome")));
        MessageRepository messages = injector.getInstance(MessageRepository.class);
        assertEquals(Message.Status.READ, messages.getById(sent.get("messageId").getAsString()).getStatus());
        assertEquals("Bob", messages.getById(sent.get("messageId").getAsString()).getAuthor().getFirstName());
        assertEquals(0, injector.getInstance(GroupRepository.class).getById(groupId).getUnreadMessageCount());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void aFriendChatCreatesTheDirectGroupAndCarriesTextsBothWays() {
        String[] other = register("bob@example.com", "Bob");
        call("POST", "/users/" + other[1] + "/followers", null, myToken);
        call("POST", "/users/" + myId + "/followers", null, other[0]);
        injector.getInstance(FriendshipManager.class).syncOtherFriendships();
        startMain();
        RoboGuice.getInjector(main.get()).getInstance(PageChanger.class).goToFriendChatPage(firstFriendship());
        waitFor(() -> currentPage() instanceof FriendChatPage && currentPage().getView() != null);
        ChatPage page = (ChatPage) currentPage();

        waitFor(() -> firstFriendship().getGroup() != null);
        String groupId = firstFriendship().getGroup().getId();
        ((TextView) page.getView().findViewById(R.id.comment_text)).setText("hey Bob");
        page.getView().findViewById(R.id.send_button).performClick();
        waitFor(() -> texts(page).equals(List.of("hey Bob")));
        waitFor(() -> history("user-" + other[1]).size() == 1);
        assertEquals("hey Bob", history("user-" + other[1]).get(0).getAsJsonObject().get("body").getAsString());
        // The friend list orders by the last message.
        waitFor(() -> firstFriendship().getLastMessageTimeFromLocal() > 0);

        JsonObject reply = publishText(other, groupId, "hey Ann");
        waitFor(() -> texts(page).equals(List.of("hey Bob", "hey Ann")));
        assertEquals(Message.Status.READ, injector.getInstance(MessageRepository.class)
                .getById(reply.get("messageId").getAsString()).getStatus());
    }

    @Test
    public void aSongFromRecentPlaysOrASearchIsSharedIntoTheChat() {
        String groupId = firstCommunity(myToken);
        call("POST", "/songs/play", "{\"plays\":[{\"song\":{\"title\":\"Yellow\",\"artist\":\"Coldplay\"}}]}", myToken);
        ChatPage chat = open(joinAndSync(groupId));

        chat.getView().findViewById(R.id.send_song_button).performClick();
        waitFor(() -> currentPage() instanceof SongSearchPage && songs((SongSearchPage) currentPage()).size() == 1);
        SongSearchPage search = (SongSearchPage) currentPage();
        assertEquals("Yellow", songs(search).get(0));

        search.onQueryTextSubmit("nothing like it");
        waitFor(() -> search.getView().findViewById(R.id.sad_path).getVisibility() == View.VISIBLE);
        search.onQueryTextSubmit("coldplay");
        waitFor(() -> songs(search).equals(List.of("Yellow")));

        ListView list = (ListView) search.getView().findViewById(android.R.id.list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowLooper.idleMainLooper();
        main.get().findViewById(R.id.actionmode_done).performClick();

        waitFor(() -> currentPage() == chat && history("group-" + groupId).size() == 1);
        JsonObject sent = history("group-" + groupId).get(0).getAsJsonObject();
        assertEquals("SONG", sent.get("messageType").getAsString());
        assertEquals("Yellow", sent.getAsJsonObject("song").get("title").getAsString());
        waitFor(() -> texts(chat).size() == 1
                && ((TextView) row(chat, 0).findViewById(R.id.song_title)).getText().toString().equals("Yellow"));
        waitFor(() -> new JsonParser().parse(call("GET", "/groups/" + groupId + "/info", null, myToken))
                .getAsJsonObject().getAsJsonObject("group").get("songCount").getAsInt() == 1);
    }

    // --- helpers ---

    private Group joinAndSync(String groupId) {
        call("PUT", "/groups/" + groupId + "/member/" + myId, null, myToken);
        injector.getInstance(GroupManager.class).syncOwnGroups();
        return injector.getInstance(GroupRepository.class).getById(groupId);
    }

    /** Starts the program (MainActivity, whose initializer subscribes to the user's channel), then the chat page. */
    private ChatPage open(Group group) {
        startMain();
        RoboGuice.getInjector(main.get()).getInstance(PageChanger.class).goToGroupChatPage(group);
        waitFor(() -> currentPage() instanceof ChatPage && currentPage().getView() != null);
        return (ChatPage) currentPage();
    }

    /** Starts the program on its root page, once its initializer has subscribed to the user's channel. */
    private void startMain() {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup();
            waitFor(() -> currentPage() instanceof RootPage);
            waitFor(() -> ShadowLog.getLogs().stream()
                    .anyMatch(log -> log.msg.contains("CONNECT on channel:user-" + myId)));
        }
    }

    private Fragment currentPage() {
        return main.get().getSupportFragmentManager().findFragmentById(R.id.page_content);
    }

    /** The message texts that the chat list shows, oldest first. */
    private static List<String> texts(ChatPage page) {
        ListView list = (ListView) page.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView text = (TextView) row.findViewById(R.id.message);
            texts.add(text == null ? null : String.valueOf(text.getText()));
        }
        return texts;
    }

    private Friendship firstFriendship() {
        Collection<Friendship> friendships = injector.getInstance(FriendshipManager.class).getFriendships();
        Friendship friendship = friendships.getItemAt(0);
        friendships.close();
        return friendship;
    }

    /** The song titles that the search page lists. */
    private static List<String> songs(SongSearchPage page) {
        List<String> titles = new ArrayList<>();
        if (page.getView() == null) {
            return titles;
        }
        ListView list = (ListView) page.getView().findViewById(android.R.id.list);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            TextView title = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.song_title);
            titles.add(String.valueOf(title.getText()));
        }
        return titles;
    }

    private static View row(ChatPage page, int i) {
        ListView list = (ListView) page.getView().findViewById(android.R.id.list);
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    private Message message(String text, Message.Status status, Group group, long tick) {
        Message message = new Message();
        message.setId(UUID.randomUUID().toString());
        message.setType(Message.Type.MESSAGE);
        message.setText(text);
        message.setStatus(status);
        message.setGroup(group);
        message.setAuthor(injector.getInstance(UserSession.class).getUser());
        message.setTimestamp(System.currentTimeMillis() * 10000 + tick);
        return message;
    }

    /** What another device sends: the message on the group's channel, stamped with the server's time. */
    private static JsonObject publishText(String[] from, String groupId, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("messageId", UUID.randomUUID().toString());
        message.addProperty("timeStamp", new JsonParser().parse(call("GET", "/time/0", null, null))
                .getAsJsonArray().get(0).getAsLong());
        message.addProperty("body", text);
        message.addProperty("messageType", "MESSAGE");
        message.addProperty("hangoutId", groupId);
        message.addProperty("messageChannel", "group-" + groupId);
        message.addProperty("sourceUserId", from[1]);
        call("GET", "/publish/pub/sub/0/group-" + groupId + "/0/"
                + URLEncoder.encode(message.toString(), StandardCharsets.UTF_8).replace("+", "%20"), null, null);
        return message;
    }
}
