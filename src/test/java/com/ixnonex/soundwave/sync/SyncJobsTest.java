package com.ixnonex.soundwave.sync;

import static com.ixnonex.soundwave.testing.JobTests.callJson;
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

import com.google.gson.JsonObject;
import com.google.inject.Injector;
import com.ixnonex.soundwave.core.model.Friendship;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.eventbus.Bus;
import com.ixnonex.soundwave.eventbus.Events;
import com.ixnonex.soundwave.logic.FriendshipManager;
import com.ixnonex.soundwave.logic.GroupManager;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.testing.JobTests;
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
import java.util.ArrayList;
import java.util.List;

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
        JsonObject friend = callJson("POST", "/users",
                "{\"email\":\"al@example.com\",\"password\":\"secret1\",\"firstName\":\"Al\",\"lastName\":\"Tester\"}", null);
        friendId = friend.getAsJsonObject("userDetails").get("id").getAsString();
        String friendToken = friend.getAsJsonObject("authorization").get("authToken").getAsString();
        callJson("POST", "/users/" + me + "/followers", "{}", friendToken);
        callJson("POST", "/users/" + friendId + "/followers", "{}", myToken);
        groupId = callJson("GET", "/groups/hot", null, myToken).getAsJsonArray("results").get(1).getAsJsonObject()
                .get("id").getAsString();
        callJson("PUT", "/groups/" + groupId + "/member/" + me, "{}", myToken);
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
        JobTests.signUpOnDevice(injector, "bea@example.com", "Bea");
        UserSession session = injector.getInstance(UserSession.class);
        assertTrue(session.isLoggedIn());
        me = session.getUserId();
        myToken = session.getAuthToken();
    }
}
