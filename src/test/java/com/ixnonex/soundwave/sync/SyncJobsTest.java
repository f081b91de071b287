package com.ixnonex.soundwave.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.PeriodicSync;
import android.content.SyncResult;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.inject.Injector;
import com.ixnonex.soundwave.core.model.Friendship;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.core.model.Registration;
import com.ixnonex.soundwave.eventbus.Bus;
import com.ixnonex.soundwave.eventbus.Events;
import com.ixnonex.soundwave.logic.Callback;
import com.ixnonex.soundwave.logic.FriendshipManager;
import com.ixnonex.soundwave.logic.GroupManager;
import com.ixnonex.soundwave.logic.UserManager;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.testing.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    private Injector injector;
    private String me;
    private String myToken;
    private String friendId;
    private String groupId;

    @Before
    public void setUp() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        injector = RoboGuice.getInjector(app);
        signUpOnDevice();
        // On the server: a friend who follows back, and a community the user joined.
        JsonObject friend = call("POST", "/users", null,
                "{\"email\":\"al@example.com\",\"password\":\"secret1\",\"firstName\":\"Al\",\"lastName\":\"Tester\"}");
        friendId = friend.getAsJsonObject("userDetails").get("id").getAsString();
        String friendToken = friend.getAsJsonObject("authorization").get("authToken").getAsString();
        call("POST", "/users/" + me + "/followers", friendToken, "{}");
        call("POST", "/users/" + friendId + "/followers", myToken, "{}");
        groupId = call("GET", "/groups/hot", myToken, null).getAsJsonArray("results").get(1).getAsJsonObject()
                .get("id").getAsString();
        call("PUT", "/groups/" + groupId + "/member/" + me, myToken, "{}");
    }

    @Test
    public void fullSyncAfterLoginBringsTheServersGroupsAndFriendshipsIntoTheLists() {
        SyncManager syncManager = injector.getInstance(SyncManager.class);
        syncManager.requestImmediateFullSync();
        syncManager.schedulePeriodicSync();

        Account account = account();
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, SyncManagerImpl.AUTHORITY);
        assertEquals(1, status.syncRequests);
        SyncEvents events = new SyncEvents();
        Bus.register(events);
        SyncResult result = runSync(account, status.syncExtras);

        assertFalse(result.hasError());
        assertEquals(List.of("SyncInProgress", "SyncFinished"), events.seen);
        assertEquals(List.of(groupId), ids(injector.getInstance(GroupManager.class).getMine()));
        assertFalse(injector.getInstance(GroupManager.class).getHot().isEmpty());
        List<String> friends = new ArrayList<>();
        for (Friendship friendship : injector.getInstance(FriendshipManager.class).getFriendships()) {
            friends.add(friendship.getUser().getId());
        }
        assertEquals(List.of(friendId), friends);
    }

    @Test
    public void periodicSyncRunsEveryFourHoursWithoutMessagesOrContacts() {
        injector.getInstance(SyncManager.class).schedulePeriodicSync();

        List<PeriodicSync> syncs = ContentResolver.getPeriodicSyncs(account(), SyncManagerImpl.AUTHORITY);
        assertEquals(1, syncs.size());
        assertEquals(4 * 60 * 60, syncs.get(0).period);
        Bundle extras = syncs.get(0).extras;
        assertTrue(extras.getBoolean(SyncAdapter.KEY_GROUPS_OWN) && extras.getBoolean(SyncAdapter.KEY_GROUPS_OTHER)
                && extras.getBoolean(SyncAdapter.KEY_FRIENDSHIPS_ACTIVE));
        assertFalse(extras.getBoolean(SyncAdapter.KEY_GROUPS_MESSAGES) || extras.getBoolean(SyncAdapter.KEY_CONTACTS));
    }

    @Test
    public void onlyTheStepsTheExtrasSelectRun() {
        Bundle extras = new Bundle();
        extras.putBoolean(SyncAdapter.KEY_GROUPS_OWN, true);
        SyncResult result = runSync(account(), extras);

        assertFalse(result.hasError());
        assertEquals(List.of(groupId), ids(injector.getInstance(GroupManager.class).getMine()));
        assertTrue(injector.getInstance(GroupManager.class).getHot().isEmpty());
        assertFalse(injector.getInstance(FriendshipManager.class).getFriendships().iterator().hasNext());
    }

    /** A sync run as the framework makes it: it binds the sync service and the adapter performs the sync. */
    private SyncResult runSync(Account account, Bundle extras) {
        assertNotNull(Robolectric.buildService(SyncService.class).create().get().onBind(new Intent("android.content.SyncAdapter")));
        SyncResult result = new SyncResult();
        injector.getInstance(SyncAdapterWrapper.class).getSyncAdapter()
                .onPerformSync(account, extras, SyncManagerImpl.AUTHORITY, null, result);
        ShadowLooper.idleMainLooper();
        return result;
    }

    private Account account() {
        Account[] accounts = AccountManager.get(RuntimeEnvironment.getApplication())
                .getAccountsByType(SyncManagerImpl.ACCOUNT_TYPE);
        if (accounts.length == 0) {
            // The sync manager adds the account where the login did not.
            injector.getInstance(SyncManager.class).requestContactsSync();
            accounts = AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType(SyncManagerImpl.ACCOUNT_TYPE);
        }
        return accounts[0];
    }

    private static List<String> ids(Iterable<Group> groups) {
        List<String> ids = new ArrayList<>();
        for (Group group : groups) {
            ids.add(group.getId());
        }
        return ids;
    }

    public static class SyncEvents {
        final List<String> seen = new ArrayList<>();

        public void onEvent(Events.SyncInProgress event) {
            seen.add("SyncInProgress");
        }

        public void onEvent(Events.SyncFinished event) {
            seen.add("SyncFinished");
        }
    }

    private void signUpOnDevice() {
        final AtomicBoolean registered = new AtomicBoolean();
        injector.getInstance(UserManager.class).registerInBackground(
                Registration.create("bea@example.com", "secret1", "Bea", "Tester"), new Callback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        registered.set(true);
                    }

                    @Override
                    public void onError(Error error) {
                    }
                });
        long deadline = System.currentTimeMillis() + 60_000;
        while (!registered.get()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        UserSession session = injector.getInstance(UserSession.class);
        assertTrue(session.isLoggedIn());
        me = session.getUserId();
        myToken = session.getAuthToken();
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
