package com.ixnonex.soundwave.ui.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Injector;
import com.ixnonex.soundwave.api.ApiClient;
import com.ixnonex.soundwave.api.model.FriendshipResponse;
import com.ixnonex.soundwave.core.model.Friendship;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.core.model.Registration;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.data.repository.FriendshipRepository;
import com.ixnonex.soundwave.logic.Callback;
import com.ixnonex.soundwave.logic.FriendshipManager;
import com.ixnonex.soundwave.logic.UserManager;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.sync.SyncAdapterWrapper;
import com.ixnonex.soundwave.sync.SyncManagerImpl;
import com.ixnonex.soundwave.testing.StubServerRule;
import com.ixnonex.soundwave.ui.PageChanger;
import com.ixnonex.soundwave.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import me.soundwave.soundwave.R;

import roboguice.RoboGuice;
import de.greenrobot.event.EventBus;

/**
 * The friend list, follow and unfollow, recommended people, user search and contacts upload, run
 * from the program's pages against the stub server by Ann, with Bob's and Carl's accounts beside hers; then the
 * rules of the friend list's buckets and of the friendship sync.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest {

    @Rule
    public StubServerRule stubServer = new StubServerRule();

    private Injector injector;
    private String bobId;
    private String carlId;
    private String annId;

    @Before
    public void threeAccounts() throws Exception {
        // the class's tests share one JVM, and the app's bus is the process-wide default one
        EventBus.getDefault().removeAllStickyEvents();
        injector = RoboGuice.getInjector(RuntimeEnvironment.getApplication());
        // Loads the progress bar's drawable through the application first: inflated first in an activity, it
        // fails in this Robolectric set-up (the activity's resources name the JVM's class loader).
        new ProgressBar(RuntimeEnvironment.getApplication());
        bobId = register("bob@example.com", "Bob", "Baker");
        carlId = register("carl@example.com", "Carl", "Cooper");
        annId = register("ann@example.com", "Ann", "Archer");
        // The session reads the last account saved, Ann's.
        injector.getInstance(UserSession.class).clear();
    }

    /** Follow from recommended people (a second tap unfollows, a third follows again), see the friend in the list
     * after a sync; unfollowed, they leave it. */
    @Test
    public void followShowsInFriendListAndUnfollowRemoves() throws Exception {
        Activity activity = openPeopleTab();
        View screen = activity.getWindow().getDecorView();
        waitFor(() -> findText(screen, "Find your friends") != null);

        pageChanger(activity).goToRecommendedPeoplePage();
        waitFor(() -> findText(screen, "Bob Baker") != null);
        assertNotNull(findText(screen, "Other"));
        View add = ((View) findText(screen, "Bob Baker").getParent()).findViewById(R.id.add_button);
        add.performClick();
        ApiClient apiClient = injector.getInstance(ApiClient.class);
        waitFor(() -> ids(apiClient.getOtherFriendships(annId).people).contains(bobId));
        // the same row unfollows, then follows again
        add.performClick();
        waitFor(() -> apiClient.getOtherFriendships(annId).people.isEmpty());
        add.performClick();
        waitFor(() -> ids(apiClient.getOtherFriendships(annId).people).contains(bobId));

        activity.onBackPressed();
        injector.getInstance(SyncManagerImpl.class).requestImmediateFullSync();
        runRequestedSync();
        waitFor(() -> findText(screen, "Bob Baker") != null);
        assertNull(findText(screen, "Carl Cooper"));

        User bob = new User();
        bob.setId(bobId);
        pageChanger(activity).goToUserProfilePage(bob);
        waitFor(() -> find(screen, R.id.user_profile_stat_strip_follow_button) != null && "Following".contentEquals(
                ((TextView) find(screen, R.id.user_profile_stat_strip_follow_button)).getText()));
        find(screen, R.id.user_profile_stat_strip_follow_button).performClick();
        FriendshipRepository repository = injector.getInstance(FriendshipRepository.class);
        waitFor(() -> apiClient.getOtherFriendships(annId).people.isEmpty() && stored(repository).isEmpty());
        activity.onBackPressed();
        waitFor(() -> findText(screen, "Find your friends") != null && findText(screen, "Bob Baker") == null);
    }

    /** The contacts button, the permission granted, uploads the address book; the server finds Bob by email. */
    @Test
    public void uploadedContactsFindAccountByEmail() throws Exception {
        AddressBook.rows = new String[][] {{"k1", "Bobby", ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                "bob@example.com"}};
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        Activity activity = openPeopleTab();
        View screen = activity.getWindow().getDecorView();
        waitFor(() -> find(screen, R.id.contacts_button) != null);

        find(screen, R.id.contacts_button).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        runRequestedSync();
        waitFor(() -> findText(screen, "Bob Baker") != null);
        assertNull(findText(screen, "Carl Cooper"));
    }

    /** A search from recommended people finds a user by name; a name that nobody has shows the empty page. */
    @Test
    public void searchFindsUserByNameAndShowsEmptyPageForNoMatch() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        pageChanger(activity).goToRecommendedPeoplePage();
        waitFor(() -> findText(screen, "Bob Baker") != null);

        search(activity, "cooper");
        waitFor(() -> findText(screen, "Carl Cooper") != null);
        assertNull(findText(screen, "Bob Baker"));

        search(activity, "nobody");
        waitFor(() -> findText(screen, "No people found") != null);
        assertNull(findText(screen, "Carl Cooper"));
    }

    /**
     * The friend list's order and bucket heads: recent chats first (bucket "0"), then by the first letter of the
     * first name, names that start with no letter A-Z last; each bucket's first row carries the header.
     */
    @Test
    public void friendListBucketsAndHeads() throws Exception {
        FriendshipRepository repository = injector.getInstance(FriendshipRepository.class);
        repository.save(friendship("f1", "anna", null, 0));
        repository.save(friendship("f2", "Alex", null, 0));
        repository.save(friendship("f3", " bea", null, 0));
        repository.save(friendship("f4", "9lives", null, 0));
        repository.save(friendship("f5", "Zed", "g5", 500));

        Collection<Friendship> all = injector.getInstance(FriendshipManager.class).getFriendships();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            Friendship f = all.getItemAt(i);
            rows.add(f.getBucket() + (f.isFirstInBucket() ? "*" : "") + ":" + f.getUser().getFirstName().trim());
        }
        all.close();
        assertEquals(Arrays.asList("0*:Zed", "A*:Alex", "A:anna", "B*:bea", Friendship.FALLBACK_BUCKET + "*:9lives"), rows);
    }

    /**
     * The friendship sync: the active step replaces only the rows with a direct group, the other step only those
     * without; a friend who gained a direct group keeps the unread count stored for it; a row the server no longer
     * names goes.
     */
    @Test
    public void friendshipSyncReplacesOnlyItsOwnRows() throws Exception {
        ApiClient apiClient = injector.getInstance(ApiClient.class);
        apiClient.followUser(bobId);
        apiClient.followUser(carlId);
        String directId = apiClient.createDirectGroup(annId, carlId).id;
        FriendshipRepository repository = injector.getInstance(FriendshipRepository.class);
        Friendship carl = friendship(carlId, "Carl", directId, 0);
        carl.setUnreadCount(3);
        repository.save(carl);
        repository.save(friendship("gone-with-group", "Gus", "g-old", 0));
        repository.save(friendship("gone-without-group", "Gail", null, 0));
        FriendshipManager manager = injector.getInstance(FriendshipManager.class);

        manager.syncActiveFriendships();
        Map<String, Friendship> stored = stored(repository);
        assertEquals(new HashSet<>(Arrays.asList(carlId, "gone-without-group")), stored.keySet());
        assertEquals(3, stored.get(carlId).getUnreadCount());
        assertEquals(directId, stored.get(carlId).getGroup().getId());

        manager.syncOtherFriendships();
        assertEquals(new HashSet<>(Arrays.asList(carlId, bobId)), stored(repository).keySet());
    }

    // --- helpers ---

    /** The address book: rows of lookup key, display name, MIME type and address. */
    public static class AddressBook extends ContentProvider {
        static String[][] rows = new String[0][];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.Data.LOOKUP_KEY,
                    ContactsContract.Data.DISPLAY_NAME, ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1});
            for (String[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private String register(String email, String firstName, String lastName) throws Exception {
        final String[] outcome = new String[1];
        injector.getInstance(UserManager.class).registerInBackground(
                Registration.create(email, "secret1", firstName, lastName), new Callback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        outcome[0] = "ok";
                    }

                    @Override
                    public void onError(Error error) {
                        outcome[0] = error.name();
                    }
                });
        waitFor(() -> outcome[0] != null);
        assertEquals("ok", outcome[0]);
        return injector.getInstance(com.ixnonex.soundwave.util.UserPrefs.class).getUserId();
    }

    /** Starts the program's main activity and taps the people tab. */
    private static Activity openPeopleTab() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> find(activity.getWindow().getDecorView(), R.id.people_tab) != null);
        find(activity.getWindow().getDecorView(), R.id.people_tab).performClick();
        return activity;
    }

    private static PageChanger pageChanger(Activity activity) {
        return RoboGuice.getInjector(activity).getInstance(PageChanger.class);
    }

    /** Taps the toolbar's search action, types the query and submits it. */
    private static void search(Activity activity, String query) throws Exception {
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
        MenuItemCompat.expandActionView(item);
        ((SearchView) MenuItemCompat.getActionView(item)).setQuery(query, true);
    }

    /** Runs the sync that the program last asked the system for, as the system runs it: the adapter on its own thread. */
    private void runRequestedSync() throws Exception {
        Account account = AccountManager.get(RuntimeEnvironment.getApplication())
                .getAccountsByType(SyncManagerImpl.ACCOUNT_TYPE)[0];
        Bundle extras = ShadowContentResolver.getStatus(account, SyncManagerImpl.AUTHORITY).syncExtras;
        Thread sync = new Thread(() -> injector.getInstance(SyncAdapterWrapper.class).getSyncAdapter()
                .onPerformSync(account, extras, SyncManagerImpl.AUTHORITY, null, new SyncResult()));
        sync.start();
        waitFor(() -> !sync.isAlive());
    }

    private static Friendship friendship(String userId, String firstName, String groupId, long lastMessageTime) {
        User user = new User();
        user.setId(userId);
        user.setFirstName(firstName);
        user.setFriend(true);
        Friendship friendship = new Friendship();
        friendship.setUser(user);
        if (groupId != null) {
            Group group = new Group();
            group.setId(groupId);
            friendship.setGroup(group);
        }
        friendship.setLastMessageTimeFromLocal(lastMessageTime);
        return friendship;
    }

    /** The friend list as the page reads it, by user id. */
    private static Map<String, Friendship> stored(FriendshipRepository repository) {
        Map<String, Friendship> stored = new HashMap<>();
        Collection<Friendship> all = repository.getAll();
        for (Friendship friendship : all) {
            stored.put(friendship.getUser().getId(), friendship);
        }
        all.close();
        return stored;
    }

    private static List<String> ids(List<FriendshipResponse> people) {
        List<String> ids = new ArrayList<>();
        for (FriendshipResponse friendship : people) {
            ids.add(friendship.user.id);
        }
        return ids;
    }

    private static View find(View root, int id) {
        View view = root.findViewById(id);
        return view != null && view.isShown() ? view : null;
    }

    private static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Idles the main looper while the program's worker thread runs, until the condition holds (30 s at most). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            // Advances the clock too, so that the frames that lay out changed lists run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
