package com.ixnonex.soundwave.external.gcm;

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
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.inject.Injector;
import com.ixnonex.soundwave.core.model.Registration;
import com.ixnonex.soundwave.init.AppInitializer;
import com.ixnonex.soundwave.logic.Callback;
import com.ixnonex.soundwave.logic.FriendshipManager;
import com.ixnonex.soundwave.logic.UserManager;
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
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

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
        String me = signUpOnDevice("bea@example.com", "Bea");
        JsonObject other = signUpElsewhere("al@example.com", "Al");
        String token = other.getAsJsonObject("authorization").get("authToken").getAsString();
        String otherId = other.getAsJsonObject("userDetails").get("id").getAsString();

        call("POST", "/users/" + me + "/followers", token, "{}");
        deliverPushes();
        Notification follow = shadowOf(notifications).getNotification(FOLLOW_ID);
        assertNotNull(follow);
        assertEquals("Al Tester started following you", shadowOf(follow).getContentTitle().toString());

        String myToken = injector.getInstance(UserSession.class).getAuthToken();
        call("POST", "/songs/play", myToken, "{\"plays\":[{\"song\":{\"title\":\"Yellow\",\"artist\":\"Band\"}}]}");
        String songId = call("GET", "/songs/search?q=yellow", token, null).getAsJsonArray("hits").get(0)
                .getAsJsonObject().getAsJsonObject("song").get("id").getAsString();
        call("POST", "/songs/" + songId + "/comment", token,
                "{\"comment\":{\"body\":\"great\"},\"actionSourceUserId\":\"" + me + "\"}");
        deliverPushes();
        Notification comment = shadowOf(notifications).getNotification(FOLLOW_ID);
        assertEquals("Al Tester commented on your song", shadowOf(comment).getContentTitle().toString());

        JsonObject direct = call("POST", "/groups/direct/" + otherId + "/" + me, token, "{}");
        befriend(otherId);
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("CONNECT on channel:user-" + me)));
        publish(direct, otherId, "m1", "hello Bea");
        deliverPushes();
        Notification message = waitForNotification(DIRECT_ID);
        assertEquals("hello Bea", shadowOf(message).getContentText().toString());
        // It came by push and live: once the app's worker thread has handled both, it counts once.
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("user-" + me + ": {\"messageId\":\"m1\"")));
        AtomicBoolean handled = new AtomicBoolean();
        ThreadUtil.runInBackground(() -> handled.set(true));
        waitFor(handled::get);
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
        String me = signUpOnDevice("bea@example.com", "Bea");
        JsonObject other = signUpElsewhere("al@example.com", "Al");
        String token = other.getAsJsonObject("authorization").get("authToken").getAsString();
        JsonObject group = call("GET", "/groups/hot", token, null).getAsJsonArray("results").get(0).getAsJsonObject();
        String groupId = group.get("id").getAsString();

        call("POST", "/groups/" + groupId + "/members/invite", token, "{\"userIds\":[\"" + me + "\"]}");
        deliverPushes();

        Notification invite = shadowOf(notifications).getNotification(FOLLOW_ID);
        assertNotNull(invite);
        assertEquals("You were invited to " + group.get("topic").getAsString(), shadowOf(invite).getContentTitle().toString());
        assertEquals("Al Tester", shadowOf(invite).getContentText().toString());
        assertEquals("soundwave://invite/" + groupId, shadowOf(invite.contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void pushesThatAreNoAppNotificationOrArriveLoggedOutShowNothing() throws Exception {
        Intent unknown = push("notificationType", "SOMETHING_NEW", "userFullName", "Al Tester");
        handle(unknown);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        signUpOnDevice("bea@example.com", "Bea");
        handle(push("notificationType", "SOMETHING_NEW", "userFullName", "Al Tester"));
        Intent deleted = push("notificationType", "LIKE_NOTIF", "userFullName", "Al Tester");
        deleted.putExtra("message_type", GoogleCloudMessaging.MESSAGE_TYPE_DELETED);
        handle(deleted);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        handle(push("notificationType", "LIKE_NOTIF", "userFullName", "Al Tester", "songTitle", "Song"));
        Notification like = shadowOf(notifications).getNotification(FOLLOW_ID);
        assertEquals("Al Tester liked your song", shadowOf(like).getContentTitle().toString());
    }

    /** The device's user registers and the app starts as after a login; returns the user's id. */
    private String signUpOnDevice(String email, String firstName) {
        final AtomicBoolean registered = new AtomicBoolean();
        injector.getInstance(UserManager.class).registerInBackground(
                Registration.create(email, "secret1", firstName, "Tester"), new Callback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        registered.set(true);
                    }

                    @Override
                    public void onError(Error error) {
                    }
                });
        waitFor(registered::get);
        final AtomicBoolean started = new AtomicBoolean();
        injector.getInstance(AppInitializer.class).initialize(new AppInitializer.Callback() {
            public void onSuccess() {
                started.set(true);
            }

            public void onError() {
            }

            public void onLoginRequired() {
            }
        });
        waitFor(started::get);
        return injector.getInstance(UserSession.class).getUserId();
    }

    /** The device's user follows back, and the device learns of the direct chat by its friendship sync (J49). */
    private void befriend(String otherId) throws IOException {
        String myToken = injector.getInstance(UserSession.class).getAuthToken();
        call("POST", "/users/" + otherId + "/followers", myToken, "{}");
        injector.getInstance(FriendshipManager.class).syncActiveFriendships();
    }

    /** Another user, on another device. */
    private JsonObject signUpElsewhere(String email, String firstName) throws IOException {
        return call("POST", "/users", null, "{\"email\":\"" + email + "\",\"password\":\"secret1\",\"firstName\":\""
                + firstName + "\",\"lastName\":\"Tester\"}");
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
        waitFor(() -> {
            Notification n = shadowOf(notifications).getNotification(id);
            return n != null && (text == null || text.equals(shadowOf(n).getContentText().toString()));
        });
        return shadowOf(notifications).getNotification(id);
    }

    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static JsonObject call(String method, String path, String token, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServerRule.PORT + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            c.setRequestProperty("AuthToken", token);
        }
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(path, 200, c.getResponseCode());
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            JsonObject reply = new Gson().fromJson(in, JsonObject.class);
            return reply == null ? new JsonObject() : reply;
        }
    }
}
