package com.ixnonex.soundwave.ui.page;

import static com.ixnonex.soundwave.testing.JobTests.call;
import static com.ixnonex.soundwave.testing.JobTests.registerAnn;
import static com.ixnonex.soundwave.testing.JobTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.data.repository.GroupRepository;
import com.ixnonex.soundwave.sync.SyncAdapterWrapper;
import com.ixnonex.soundwave.sync.SyncManager;
import com.ixnonex.soundwave.sync.SyncManagerImpl;
import com.ixnonex.soundwave.testing.StubServerRule;
import com.ixnonex.soundwave.ui.activity.MainActivity;
import com.ixnonex.soundwave.util.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.soundwave.soundwave.R;

import roboguice.RoboGuice;
import de.greenrobot.event.EventBus;

/**
 * The group lists that sync fills, search, join, group info, notification level, leave,
 * members and invites, as a signed-in user (Ann) sees them next to other accounts, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsJobsTest {

    private static final String INDIE = "900000000000000000000001";
    private static final String JAZZ = "900000000000000000000002";
    private static final String WORKOUT = "900000000000000000000003";

    @Rule
    public StubServerRule server = new StubServerRule();

    private Application app;
    private String annId;
    private String annToken;
    private ActivityController<MainActivity> main;

    @Before
    public void signIn() {
        // the class's tests share one JVM, and the app's bus is the process-wide default one
        EventBus.getDefault().removeAllStickyEvents();
        app = RuntimeEnvironment.getApplication();
        AtomicBoolean done = registerAnn(RoboGuice.getInjector(app));
        waitUntil(done::get);
        UserPrefs prefs = RoboGuice.getInjector(app).getInstance(UserPrefs.class);
        annId = prefs.getUserId();
        annToken = prefs.getAuthToken();
    }

    /** The event bus outlives a test: pages left started would take the next test's events. */
    @After
    public void finish() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void syncFillsMyRecommendedAndHotGroupsInTheirOrder() {
        String[] bob = account("bob");
        call("POST", "/users/" + bob[0] + "/followers", null, annToken);
        call("PUT", "/groups/" + WORKOUT + "/member/" + bob[0], null, bob[1]);
        call("PUT", "/groups/" + JAZZ + "/member/" + bob[0], null, bob[1]);
        call("PUT", "/groups/" + WORKOUT + "/member/" + annId, null, annToken);
        syncAsRequested();

        GroupsTopPage groups = openGroupsTab();
        assertEquals(Arrays.asList("Workout Mix"), topics(childList(groups, MyGroupsPage.class)));
        // recommended: not joined, the groups of the people Ann follows first
        assertEquals(Arrays.asList("Late Night Jazz", "Indie Finds", "Vinyl Club"),
                topics(childList(groups, RecommendedGroupsPage.class)));
        // hot: by activity, then by members
        assertEquals(Arrays.asList("Workout Mix", "Late Night Jazz", "Indie Finds", "Vinyl Club"),
                topics(childList(groups, HotGroupsPage.class)));

        // a second sync drops what the server no longer holds (the dirty rows) and keeps the rest
        call("DELETE", "/groups/" + WORKOUT + "/member/" + annId, null, annToken);
        syncAsRequested();
        waitUntil(() -> topics(childList(groups, MyGroupsPage.class)).isEmpty());
        waitUntil(() -> topics(childList(groups, RecommendedGroupsPage.class)).contains("Workout Mix"));
    }

    @Test
    public void searchFindsAGroupByItsTopicAndABlankQueryShowsTheRecommended() {
        syncAsRequested();
        GroupsTopPage groups = openGroupsTab();
        RecommendedGroupsPage recommended = (RecommendedGroupsPage) child(groups, RecommendedGroupsPage.class);
        recommended.getView().findViewById(R.id.floating_button).performClick();
        waitUntil(() -> current() instanceof GroupSearchPage && current().isResumed());
        GroupSearchPage search = (GroupSearchPage) current();

        waitUntil(() -> topics(listOf(search)).size() == 4);
        search.onQueryTextSubmit("JAZZ");
        waitUntil(() -> topics(listOf(search)).equals(Arrays.asList("Late Night Jazz")));
        search.onQueryTextSubmit("nothing like it");
        waitUntil(() -> topics(listOf(search)).isEmpty());
    }

    @Test
    public void joinSetNotificationsAndLeaveChangeServerAndLists() {
        syncAsRequested();
        GroupsTopPage groups = openGroupsTab();
        AdapterView<?> recommended = childList(groups, RecommendedGroupsPage.class);
        recommended.performItemClick(null, topics(recommended).indexOf("Indie Finds"), 0);
        waitUntil(() -> current() instanceof GroupChatPage && current().getView() != null);
        GroupChatPage chat = (GroupChatPage) current();

        View join = chat.getView().findViewById(R.id.group_join_button);
        assertEquals(View.VISIBLE, join.getVisibility());
        join.performClick();
        waitUntil(() -> info(INDIE).getAsJsonObject("group").get("member").getAsBoolean());
        assertEquals("HANGOUT_NOTIF_FRIENDS", info(INDIE).getAsJsonObject("group").get("notifSubscriptionType")
                .getAsString());
        waitUntil(() -> stored(INDIE).isMember());

        chat.onOptionsItemSelected(menuItem(R.id.action_bar_group_info));
        waitUntil(() -> current() instanceof GroupInfoPage && current().getView() != null
                && ((GroupInfoPage) current()).groupInfo != null);
        View page = current().getView();
        assertEquals("Indie Finds", text(page, R.id.group_info_about_topic));
        assertEquals("Community Team", text(page, R.id.group_info_creator_name));

        page.findViewById(R.id.group_info_notifications_all_label).performClick();
        waitUntil(() -> "HANGOUT_NOTIF_ALL".equals(string(info(INDIE).getAsJsonObject("group"),
                "notifSubscriptionType")));
        assertEquals(Group.SubscriptionType.ALL, stored(INDIE).getSubscriptionType());

        page.findViewById(R.id.group_info_leave).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> current() instanceof RootPage);
        assertFalse(info(INDIE).getAsJsonObject("group").get("member").getAsBoolean());
        // still recommended, so the row stays, no longer a member
        Group left = stored(INDIE);
        assertFalse(left.isMember());
        assertTrue(left.getRecommendedOrder() > 0);
    }

    @Test
    public void leavingAGroupOutsideTheListsDeletesItsRow() {
        for (String id : Arrays.asList(INDIE, JAZZ, WORKOUT, "900000000000000000000004")) {
            call("PUT", "/groups/" + id + "/member/" + annId, null, annToken);
        }
        syncAsRequested();
        // the hot list holds every public group; a group the server no longer lists is only Ann's own
        Group indie = stored(INDIE);
        indie.setHotOrder(0);
        RoboGuice.getInjector(app).getInstance(GroupRepository.class).save(indie);

        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        waitUntil(() -> current() instanceof RootPage);
        RoboGuice.getInjector(main.get()).getInstance(com.ixnonex.soundwave.ui.PageChanger.class)
                .goToGroupInfoPage(indie);
        waitUntil(() -> current() instanceof GroupInfoPage && ((GroupInfoPage) current()).groupInfo != null);
        current().getView().findViewById(R.id.group_info_leave).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> stored(INDIE) == null);
        assertFalse(info(INDIE).getAsJsonObject("group").get("member").getAsBoolean());
    }

    @Test
    public void membersPageListsMembersAndInvitesReachTheFriend() {
        String[] bob = account("bob");
        String[] carl = account("carl");
        call("PUT", "/groups/" + WORKOUT + "/member/" + bob[0], null, bob[1]);
        call("PUT", "/groups/" + WORKOUT + "/member/" + annId, null, annToken);
        call("POST", "/users/" + carl[0] + "/followers", null, annToken);
        call("POST", "/users/" + annId + "/followers", null, carl[1]);
        syncAsRequested();

        GroupsTopPage groups = openGroupsTab();
        childList(groups, MyGroupsPage.class).performItemClick(null, 0, 0);
        waitUntil(() -> current() instanceof GroupChatPage && current().getView() != null);
        ((GroupChatPage) current()).onOptionsItemSelected(menuItem(R.id.action_bar_group_info));
        waitUntil(() -> current() instanceof GroupInfoPage && ((GroupInfoPage) current()).groupInfo != null);
        current().getView().findViewById(R.id.group_info_members_more).performClick();
        waitUntil(() -> current() instanceof GroupMembersPage && names(listOf(current())).size() == 2);
        assertEquals(Arrays.asList("Bob", "Ann"), names(listOf(current())));
        View invite = current().getView().findViewById(R.id.floating_button);
        waitUntil(() -> invite.getVisibility() == View.VISIBLE);

        invite.performClick();
        waitUntil(() -> current() instanceof GroupInvitePage && names(listOf(current())).size() == 1);
        GroupInvitePage invitePage = (GroupInvitePage) current();
        assertEquals(Arrays.asList("Carl"), names(listOf(invitePage)));
        listOf(invitePage).performItemClick(null, 0, 0);
        invitePage.onDoneButtonPressed(null);
        waitUntil(() -> current() instanceof GroupMembersPage);

        JsonArray notices = new Gson().fromJson(call("GET", "/users/" + carl[0] + "/notifications", null, carl[1]),
                JsonObject.class).getAsJsonArray("results");
        assertTrue(notices.toString(), notices.toString().contains("GROUP_INVITE"));
        // an invite makes no member: Carl joins from the group's page
        assertEquals(2, info(WORKOUT).getAsJsonArray("memberSummaries").size());
    }

    // --- helpers ---

    /** What the login and Settings pages do: request a full sync, run then by the system's sync framework. */
    private void syncAsRequested() {
        RoboGuice.getInjector(app).getInstance(SyncManager.class).requestImmediateFullSync();
        Account account = AccountManager.get(app).getAccountsByType(SyncManagerImpl.ACCOUNT_TYPE)[0];
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, SyncManagerImpl.AUTHORITY);
        assertTrue(status.syncRequests > 0);
        Bundle extras = status.syncExtras;
        assertTrue(extras.getBoolean("ownGroups") && extras.getBoolean("otherGroups"));
        // the framework runs the adapter on a thread of its own
        Thread sync = new Thread(() -> RoboGuice.getInjector(app).getInstance(SyncAdapterWrapper.class)
                .getSyncAdapter().onPerformSync(account, extras, SyncManagerImpl.AUTHORITY, null, new SyncResult()));
        sync.start();
        waitUntil(() -> !sync.isAlive());
    }

    private GroupsTopPage openGroupsTab() {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        }
        waitUntil(() -> current() instanceof RootPage && current().getView() != null);
        current().getView().findViewById(R.id.groups_tab).performClick();
        RootPage root = (RootPage) current();
        GroupsTopPage[] groups = new GroupsTopPage[1];
        waitUntil(() -> {
            for (Fragment f : root.getChildFragmentManager().getFragments()) {
                if (f instanceof GroupsTopPage && f.getView() != null) {
                    groups[0] = (GroupsTopPage) f;
                }
            }
            return groups[0] != null;
        });
        return groups[0];
    }

    private Fragment current() {
        return main.get().getSupportFragmentManager().findFragmentById(R.id.page_content);
    }

    private Fragment child(GroupsTopPage groups, Class<?> type) {
        Fragment[] found = new Fragment[1];
        waitUntil(() -> {
            for (Fragment f : groups.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private AdapterView<?> childList(GroupsTopPage groups, Class<?> type) {
        AdapterView<?> list = listOf(child(groups, type));
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                || child(groups, type).getView().findViewById(R.id.sad_path).getVisibility() == View.VISIBLE);
        return list;
    }

    private static AdapterView<?> listOf(Fragment page) {
        View list = page.getView().findViewById(android.R.id.list);
        return (AdapterView<?>) (list != null ? list : page.getView().findViewById(R.id.grid_view));
    }

    private static List<String> topics(AdapterView<?> list) {
        List<String> topics = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            topics.add(((Group) adapter.getItem(i)).getTopic());
        }
        return topics;
    }

    private static List<String> names(AdapterView<?> list) {
        List<String> names = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(((User) adapter.getItem(i)).getFirstName());
        }
        return names;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private android.view.MenuItem menuItem(int id) {
        return new org.robolectric.fakes.RoboMenuItem(id);
    }

    private Group stored(String id) {
        return RoboGuice.getInjector(app).getInstance(GroupRepository.class).getById(id);
    }

    private JsonObject info(String groupId) {
        return new Gson().fromJson(call("GET", "/groups/" + groupId + "/info", null, annToken), JsonObject.class);
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Another account, registered straight with the server: its id and token. */
    private static String[] account(String name) {
        JsonObject reply = new Gson().fromJson(call("POST", "/users", "{\"email\":\"" + name
                + "@example.com\",\"password\":\"pw\",\"firstName\":\"" + Character.toUpperCase(name.charAt(0))
                + name.substring(1) + "\",\"lastName\":\"Day\"}", null), JsonObject.class);
        return new String[] {reply.getAsJsonObject("userDetails").get("id").getAsString(),
                reply.getAsJsonObject("authorization").get("authToken").getAsString()};
    }
}
