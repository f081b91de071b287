package com.ixnonex.soundwave.external.gcm;

import static com.ixnonex.soundwave.testing.JobTests.callJson;
import static com.ixnonex.soundwave.testing.JobTests.signUpAndStart;
import static com.ixnonex.soundwave.testing.JobTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.JsonObject;
import com.google.inject.Injector;
import com.ixnonex.soundwave.logic.FriendshipManager;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.notification.NotificationIntentService;
import com.ixnonex.soundwave.testing.StubServerRule;
import com.ixnonex.soundwave.ui.activity.MainActivity;
import com.ixnonex.soundwave.util.ThreadUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private static final int FOLLOW_ID = 2;
    private static final int DIRECT_ID = 10;

    @Rule
    public StubServerRule server = new StubServerRule();

    private Application app;
    private Injector injector;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        injector = RoboGuice.getInjector(app);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void followCommentAndDirectMessageByAnotherUserRaiseNotificationsThatOpenTheApp() throws Exception {
        String me = signUpAndStart(injector, "bea@example.com", "Bea");
        JsonObject other = signUpElsewhere("al@example.com", "Al");
        String token = other.getAsJsonObject("authorization").get("authToken").getAsString();
        String otherId = other.getAsJsonObject("userDetails").get("id").getAsString();

        callJson("POST", "/users/" + me + "/followers", "{}", token);
        deliverPushes();
        Notification follow = shadowOf(notifications).getNotification(FOLLOW_ID);
        assertNotNull(follow);
        assertEquals("Al Tester started following you", shadowOf(follow).getContentTitle().toString());

        String myToken = injector.getInstance(UserSession.class).getAuthToken();
        callJson("POST", "/songs/play", "{\"plays\":[{\"song\":{\"title\":\"Yellow\",\"artist\":\"Band\"}}]}", myToken);
        String songId = callJson("GET", "/songs/search?q=yellow", null, token).getAsJsonArray("hits").get(0)
                .getAsJsonObject().getAsJsonObject("song").get("id").getAsString();
        callJson("POST", "/songs/" + songId + "/comment",
                "{\"comment\":{\"body\":\"great\"},\"actionSourceUserId\":\"" + me + "\"}", token);
        deliverPushes();
        Notification comment = shadowOf(notifications).getNotification(FOLLOW_ID);
        assertEquals("Al Tester commented on your song", shadowOf(comment).getContentTitle().toString());

        JsonObject direct = callJson("POST", "/groups/direct/" + otherId + "/" + me, "{}", token);
        befriend(otherId);
        waitUntil(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("CONNECT on channel:user-" + me)));
        publish(direct, otherId, "m1", "hello Bea");
        deliverPushes();
        Notification message = waitForNotification(DIRECT_ID);
        assertEquals("hello Bea", shadowOf(message).getContentText().toString());
        // It came by push and live: once the app's worker thread has handled both, it counts once.
        waitUntil(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("user-" + me + ": {\"messageId\":\"m1\"")));
        AtomicBoolean handled = new AtomicBoolean();
        ThreadUtil.runInBackground(() -> handled.set(true));
        waitUntil(handled::get);
        assertEquals(1, shadowOf(notifications).getNotification(DIRECT_ID).number);

        Intent tap = shadowOf(message.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("soundwave://direct?groupId=" + direct.get("id").getAsString(), tap.getDataString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(follow.contentIntent).getSavedIntent().getComponent().getClassName());

        // Dismissing it restarts the count.
        Intent dismiss = shadowOf(message.deleteIntent).getSavedIntent();
        Robolectric.buildService(NotificationIntentService.class, dismiss).create().get().onHandleIntent(dismiss);
        publish(direct, otherId, "m2", "again");
        deliverPushes();
        assertEquals(1, waitForNotification(DIRECT_ID, "again").number);
    }

    @Test
    public void groupInviteOpensTheInvitedGroup() throws Exception {
        String me = signUpAndStart(injector, "bea@example.com", "Bea");
        JsonObject other = signUpElsewhere("al@example.com", "Al");
        String token = other.getAsJsonObject("authorization").get("authToken").getAsString();
        JsonObject group = callJson("GET", "/groups/hot", null, token).getAsJsonArray("results").get(0).getAsJsonObject();
        String groupId = group.get("id").getAsString();

        callJson("POST", "/groups/" + groupId + "/members/invite", "{\"userIds\":[\"" + me + "\"]}", token);
        deliverPushes();

        Notification invite = shadowOf(notifications).getNotification(FOLLOW_ID);
        assertNotNull(invite);
        assertEquals("Group invite: " + group.get("topic").getAsString(), shadowOf(invite).getContentTitle().toString());
        assertEquals("Al Tester", shadowOf(invite).getContentText().toString());
        assertEquals("soundwave://invite/" + groupId, shadowOf(invite.contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void pushesThatAreNoAppNotificationOrArriveLoggedOutShowNothing() throws Exception {
        Intent unknown = push("notificationType", "SOMETHING_NEW", "userFullName", "Al Tester");
        handle(unknown);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        signUpAndStart(injector, "bea@example.com", "Bea");
        handle(push("notificationType", "SOMETHING_NEW", "userFullName", "Al Tester"));
        Intent deleted = push("notificationType", "LIKE_NOTIF", "userFullName", "Al Tester");
        deleted.putExtra("message_type", GoogleCloudMessaging.MESSAGE_TYPE_DELETED);
        handle(deleted);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        handle(push("notificationType", "LIKE_NOTIF", "userFullName", "Al Tester", "songTitle", "Song"));
        Notification like = shadowOf(notifications).getNotification(FOLLOW_ID);
        assertEquals("Al Tester liked your song", shadowOf(like).getContentTitle().toString());
    }

    /** The device's user follows back, and the device learns of the direct chat by its friendship sync. */
    private void befriend(String otherId) throws IOException {
        String myToken = injector.getInstance(UserSession.class).getAuthToken();
        callJson("POST", "/users/" + otherId + "/followers", "{}", myToken);
        injector.getInstance(FriendshipManager.class).syncActiveFriendships();
    }

    /** Another user, on another device. */
    private JsonObject signUpElsewhere(String email, String firstName) throws IOException {
        return callJson("POST", "/users", "{\"email\":\"" + email + "\",\"password\":\"secret1\",\"firstName\":\""
                + firstName + "\",\"lastName\":\"Tester\"}", null);
    }

    /** The other user's device sends a chat text on the group's channel. */
    private void publish(JsonObject group, String authorId, String messageId, String text) throws IOException {
        JsonObject message = new JsonObject();
        message.addProperty("messageId", messageId);
        message.addProperty("timeStamp", System.currentTimeMillis());
        message.addProperty("body", text);
        message.addProperty("messageType", "MESSAGE");
        message.addProperty("hangoutId", group.get("id").getAsString());
        message.addProperty("messageChannel", group.get("messageChannel").getAsString());
        message.addProperty("sourceUserId", authorId);
        String json = URLEncoder.encode(message.toString(), "UTF-8").replace("+", "%20");
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServerRule.PORT + "/publish/pub/sub/0/"
                + group.get("messageChannel").getAsString() + "/0/" + json).openConnection();
        assertEquals(200, c.getResponseCode());
    }

    /** The push service delivers what the server sent to this device, as Android does: an ordered broadcast to the app. */
    private void deliverPushes() throws IOException {
        // Robolectric hands one Intent object to every receiver, and each re-addresses it to its own service, so
        // Intercom's receiver (which leaves the app's pushes alone) is taken out here.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof intercom.intercomsdk.gcm.GcmBroadcastReceiver) {
                app.unregisterReceiver(wrapper.getBroadcastReceiver());
            }
        }
        String token = GoogleCloudMessaging.getInstance(app).register();
        for (Map<String, String> data : takePushes(token)) {
            Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
            for (Map.Entry<String, String> e : data.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
            app.sendOrderedBroadcast(intent, null);
            shadowOf(Looper.getMainLooper()).idle();
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                if (GcmMessageHandlerService.class.getName().equals(started.getComponent().getClassName())) {
                    handle(started);
                }
            }
        }
    }

    /** The server's pushes for the device (the server object may come from another sandbox's class loader). */
    @SuppressWarnings("unchecked")
    private List<Map<String, String>> takePushes(String token) {
        try {
            Object stub = System.getProperties().get("stubs.server.instance");
            Object store = stub.getClass().getField("store").get(stub);
            return (List<Map<String, String>>) store.getClass().getMethod("takePushes", String.class).invoke(store, token);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Intent push(String... extras) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    private void handle(Intent intent) {
        Robolectric.buildService(GcmMessageHandlerService.class, intent).create().get().onHandleIntent(intent);
    }

    private Notification waitForNotification(int id) {
        return waitForNotification(id, null);
    }

    /** Messages are stored and notified on the app's worker thread. */
    private Notification waitForNotification(final int id, final String text) {
        waitUntil(() -> {
            Notification n = shadowOf(notifications).getNotification(id);
            return n != null && (text == null || text.equals(shadowOf(n).getContentText().toString()));
        });
        return shadowOf(notifications).getNotification(id);
    }
}
