package com.ixnonex.soundwave.external.intercom;

import static com.ixnonex.soundwave.testing.JobTests.signUpAndStart;
import static com.ixnonex.soundwave.testing.JobTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.inject.Injector;
import com.ixnonex.soundwave.testing.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import intercom.intercomsdk.api.RequestManager;
import intercom.intercomsdk.credentialstore.CredentialStore;
import intercom.intercomsdk.models.Conversation;
import intercom.intercomsdk.models.ConversationList;
import intercom.intercomsdk.models.Message;
import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class IntercomJobsTest {

    private static final String EMAIL = "bea@example.com";

    @Rule
    public StubServerRule server = new StubServerRule();

    private Injector injector;

    @Before
    public void setUp() {
        injector = RoboGuice.getInjector(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loginRegistersTheUserAndTheTeamsMessageReachesTheAppWhichRecordsTheReply() throws Exception {
        signUpAndStart(injector, EMAIL, "Bea");
        waitUntil(() -> CredentialStore.doesSessionExist());
        JsonObject user = team("GET", "/intercom/users?email=" + EMAIL, null);
        assertEquals(CredentialStore.getIntercomUserId(), user.get("id").getAsString());
        // the push token that the start sent once the session had begun
        JsonPrimitive pushToken = new JsonPrimitive(GoogleCloudMessaging.getInstance(RuntimeEnvironment.getApplication())
                .register());
        waitUntil(() -> pushToken.equals(team("GET", "/intercom/users?email=" + EMAIL, null).get("device_token")));

        JsonObject placed = team("POST", "/intercom/messages", "{\"body\":\"Welcome aboard\",\"from\":{\"type\":\"admin\","
                + "\"id\":\"a1\",\"name\":\"Sam\"},\"to\":{\"type\":\"user\",\"email\":\"" + EMAIL + "\"}}");

        ConversationList unread = unreadConversations();
        assertEquals(1, unread.getConversations().size());
        Conversation conversation = unread.getConversations().get(0);
        assertEquals(placed.get("id").getAsString(), conversation.getId());
        assertEquals("Welcome aboard", conversation.getLatest_user_visible_comment().getBody());

        final AtomicReference<Message> reply = new AtomicReference<>();
        RequestManager.getInstance().doRequest().replyToConversationWithID(conversation.getId(), "Thanks!", reply::set, null);
        waitUntil(() -> reply.get() != null);
        JsonArray parts = team("GET", "/intercom/conversations/" + conversation.getId(), null)
                .getAsJsonArray("conversation_parts");
        JsonObject recorded = parts.get(parts.size() - 1).getAsJsonObject();
        assertEquals("Thanks!", recorded.get("body").getAsString());
        assertEquals(CredentialStore.getIntercomUserId(), recorded.getAsJsonObject("author").get("id").getAsString());
    }

    @Test
    public void aConversationReadInTheAppLeavesTheUnreadListUntilTheTeamAnswers() throws Exception {
        signUpAndStart(injector, EMAIL, "Bea");
        waitUntil(() -> CredentialStore.doesSessionExist());
        String id = team("POST", "/intercom/messages", "{\"body\":\"Hi\",\"to\":{\"email\":\"" + EMAIL + "\"}}")
                .get("id").getAsString();
        assertEquals(1, unreadConversations().getConversations().size());

        final AtomicBoolean read = new AtomicBoolean();
        RequestManager.getInstance().doRequest().markConversationAsRead(id, c -> read.set(true), null);
        waitUntil(read::get);
        assertTrue(unreadConversations().getConversations().isEmpty());

        team("POST", "/intercom/conversations/" + id + "/reply", "{\"type\":\"admin\",\"admin_id\":\"a1\","
                + "\"message_type\":\"comment\",\"body\":\"Still there?\"}");
        assertEquals(1, unreadConversations().getConversations().size());
    }

    @Test
    public void onlyAMobileKeyOfFullLengthWithAnAppIdIsKept() {
        injector.getInstance(IntercomManager.class).initialize();
        ShadowLooper.idleMainLooper();
        String appId = CredentialStore.getAppId();
        String key = CredentialStore.getApiKey();
        assertTrue(key.startsWith("android_sdk-") && !appId.isEmpty());
        assertTrue(CredentialStore.validateApiKey("android_sdk-" + "k".repeat(40), "app"));
        assertFalse(CredentialStore.validateApiKey("android_sdk-" + "k".repeat(40), ""));
        assertNull(CredentialStore.getApiKey());

        CredentialStore.setApiKey(key);
        CredentialStore.setAppId(appId);
        assertFalse(CredentialStore.validateApiKey("android_sdk-" + "k".repeat(39), "app"));
        assertFalse(CredentialStore.validateApiKey("ios_sdk-" + "k".repeat(44), "app"));
        assertNull(CredentialStore.getAppId());
    }

    /** The unread conversations, as the SDK's chathead asks for them. */
    private ConversationList unreadConversations() {
        final AtomicReference<ConversationList> list = new AtomicReference<>();
        RequestManager.getInstance().doRequest().getConversations(true, list::set, null);
        waitUntil(() -> list.get() != null);
        return list.get();
    }

    /** The team's side of the service, with the app's credentials. */
    private static JsonObject team(String method, String path, String body) {
        try {
            return teamCall(method, path, body);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonObject teamCall(String method, String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServerRule.PORT + path).openConnection();
        c.setRequestMethod(method);
        String credentials = CredentialStore.getAppId() + ":" + CredentialStore.getApiKey();
        c.setRequestProperty("Authorization", "Basic "
                + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(path, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
    }
}
