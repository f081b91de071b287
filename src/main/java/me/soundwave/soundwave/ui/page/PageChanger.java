package me.soundwave.soundwave.ui.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.google.inject.Inject;

import me.soundwave.soundwave.MainActivity;
import me.soundwave.soundwave.R;
import me.soundwave.soundwave.exception.BadMainActivityException;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.User;

import org.apache.commons.lang3.StringUtils;

import roboguice.RoboGuice;
import com.ixnonex.soundwave.old.ui.page.LoadingPage;
import com.ixnonex.soundwave.old.ui.page.TimelinePage;
import com.ixnonex.soundwave.old.ui.page.Page;
import com.ixnonex.soundwave.old.ui.page.PageManager;

/**
 * Changes the pages shown in {@link MainActivity} and builds the arguments the pages need.
 */
public class PageChanger {
    /**
     * Every back-stack entry is named either ROOT_PAGE (the bottom entry) or CONTENT_REPLACE
     * (every page pushed on top of it); the pop methods rely on these names.
     */
    public static final String CONTENT_REPLACE = "ContentReplace";
    public static final String ROOT_PAGE = "RootPage";
    public static final String SONG_ID = "song_id";
    public static final String USER = "user";
    public static final String LIKES = "likes";
    public static final String PLAYS = "plays";
    public static final String BUCKETS = "buckets";
    public static final String COMMENTS = "comments";
    public static final String HUMDINGS = "humdings";
    public static final String QUERY_TERM = "query_term";
    public static final String NOTIFICATION_ID = "notification_id";
    public static final String GROUP_ID = "group_id";

    @Inject private Context context;
    private FragmentManager fragmentManager;

    /**
     * Throws BadMainActivityException for any other activity. Members such as context are injected
     * explicitly here before the fragment manager is taken.
     */
    @Inject
    public PageChanger(Activity activity) {
        if (!(activity instanceof MainActivity)) {
            throw new BadMainActivityException(activity);
        }
        RoboGuice.injectMembers(activity, this);
        fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    /**
     * Goes to an explore section page
     * @param bucketName -- the class name of the section page
     */
    public void goToExplorePageSection(String bucketName) {
        // bucketName must be a fully qualified Page class name; it goes straight to
        // Fragment.instantiate with no arguments.
        setContentPage(PageManager.getPage(context, bucketName, null));
    }

    /** goes to the page of a user's followers */
    public void goToFollowersPage(String userId) {
        Bundle args = new Bundle();
        args.putString("id", userId);
        setContentPage(PageManager.getFollowersPage(context, args));
    }

    /** goes to the page of who a user is following */
    public void goToFollowingPage(String userId) {
        Bundle args = new Bundle();
        args.putString("id", userId);
        setContentPage(PageManager.getFollowingPage(context, args));
    }

    /**
     * Used for the groups page
     * @param newGroupId - id of a newly joined group, or null
     * @param asRoot - if true, opens the page as the new root page
     */
    public void goToGroupsPage(String newGroupId, boolean asRoot) {
        // args stays null without a group id, so the page gets no arguments bundle at all.
        Bundle args = null;
        if (newGroupId != null) {
            args = new Bundle();
            args.putString("newGroup", newGroupId);
        }
        Page page = PageManager.getPage(context, GroupsPage.class.getName(), args);
        if (asRoot) {
            setContentPageAsRoot(page);
        } else {
            setContentPage(page);
        }
    }

    /**
     * Used for the group edit page
     * @param goToUsers - a user to pass to the page, or null
     */
    public void goToGroupCreatePage(User goToUsers) {
        Bundle args = null; 
        if (goToUsers != null) {
            args = new Bundle();
            args.putParcelable(USER, goToUsers);
        }
        setContentPage(PageManager.getPage(context, GroupCreatePage.class.getName(), args));
    }

    /** goes to the loading page for a user id */
    public void goToLoadingPageForUser(String id, String action) {
        Bundle args = new Bundle();
        args.putString("resource", "users");
        args.putString("id", id);
        // The action entry is added only when it is not empty; otherwise the bundle holds just
        // resource and id.
        if (StringUtils.isNotEmpty(action)) {
            args.putString("action", action);
        }
        setContentPage(PageManager.getPage(context, LoadingPage.class.getName(), args));
    }

    /** goes to the loading page for a song id */
    public void goToLoadingPageForSong(String id, String action) {
        Bundle args = new Bundle();
        args.putString("resource", "songs");
        args.putString("id", id);
        if (StringUtils.isNotEmpty(action)) {
            args.putString("action", action);
        }
        setContentPage(PageManager.getPage(context, LoadingPage.class.getName(), args));
    }

    /** goes to the geo spatial page "music map" */
    public void goToMusicMap() {
        setContentPageAsRoot(PageManager.getGeoSpatialSearchPage(context));
    }

    /** goes to the notifications page */
    public void goToNotificationsPage() {
        setContentPage(PageManager.getNotificationsPage(context));
    }

    /** goes to the recommended people page */
    public void goToRecommendedPeoplePage() {
        setContentPageAsRoot(PageManager.getPage(context, RecommendedPeoplePage.class.getName(), null));
    }

    /** goes to the settings page */
    public void goToSettingsPage() {
        setContentPage(PageManager.getSettingsMainPage(context, null));
    }

    /** goes to the chrome connection page */
    public void goToSettingsChromePage() {
        setContentPage(PageManager.getChromePage(context));
    }

    /** goes to the edit profile settings page */
    public void goToSettingsEditProfilePage() {
        setContentPage(PageManager.getSettingsEditProfilePage(context));
    }

    /** goes to the linked accounts settings page */
    public void goToSettingsLinkedAccountsPage() {
        setContentPage(PageManager.getSettingsLinkedAccountsPage(context));
    }

    /** goes to the music players settings page */
    public void goToSettingsMusicPlayersPage() {
        setContentPage(PageManager.getPage(context, SettingsMusicPlayersPage.class.getName(), null));
    }

    /** goes to the share in app page */
    public void goToShareInAppPage(Bundle args) {
        setContentPage(PageManager.getPage(context, ShareInApp.class.getName(), args));
    }

    /**
     * Loads a page with comments that contain a particular hashtag
     * @param hashTag - the tag
     */
    public void goToSongCommentsHashTagPage(String hashTag) {
        Bundle args = new Bundle();
        args.putString("tag", hashTag);
        setContentPage(PageManager.getHashTagPage(context, args));
    }

    /**
     * Loads a page with a list of likes for a particular song
     * @param songId - the song id
     */
    public void goToSongHistoryLikesPage(String songId) {
        // Opens the same page as goToSongHistoryPlaysPage; only the LIKES flag in place of PLAYS
        // tells them apart.
        Bundle args = new Bundle();
        args.putString(SONG_ID, songId);
        args.putBoolean(LIKES, true);
        setContentPage(PageManager.getSongHistoryPage(context, args));
    }

    /**
     * Loads a page with a list of plays for a particular song
     * @param songId - the song id
     */
    public void goToSongHistoryPlaysPage(String songId) {
        Bundle args = new Bundle();
        args.putString(SONG_ID, songId);
        args.putBoolean(PLAYS, true);
        setContentPage(PageManager.getSongHistoryPage(context, args));
    }

    /**
     * Loads a song profile from a song.
     * @param song - the song
     */
    public void goToSongPage(Song song, String sousrceUserId) {
        Bundle args = new Bundle();
        args.putParcelable("song", song);
        // sourceUserId is added only when it is not blank.
        if (StringUtils.isNotBlank(sousrceUserId)) {
            args.putString("sourceUserId", sousrceUserId);
        }
        setContentPage(PageManager.getSongProfile(context, args));
    }

    /**
     * Loads a song profile from a song.
     * @param song - the song
     * @param autoPlayVideo - automatically play video if possible
     */
    public void goToSongPage(Song song, boolean autoPlayVideo, String sousrceUserId) {
        Bundle args = new Bundle();
        args.putParcelable("song", song);
        args.putBoolean("autoPlayVideo", autoPlayVideo);
        if (StringUtils.isNotBlank(sousrceUserId)) {
            args.putString("sourceUserId", sousrceUserId);
        }
        setContentPage(PageManager.getSongProfile(context, args));
    }

    /**
     * Loads a page that contains a search panel to search for any song
     * @param fragment -- the fragement that called this (so it can set it as the target fragement)
     * @param requestCode - code that sets which function to use for a result
     */
    public void goToSongSearchPage(Fragment fragment, int requestCode) {
        // Every Page comes from Fragment.instantiate, so the cast holds. The target is set before
        // the commit so the search page can return its result to the caller under requestCode.
        Page page = PageManager.getSongSearchPage(context);
        ((Fragment) page).setTargetFragment(fragment, requestCode);
        setContentPage(page);
    }

    /** goes to the timeline page */
    public void goToTimelinePage() {
        setContentPageAsRoot(PageManager.getPage(context, TimelinePage.class.getName(), null));
    }

    /** goes to a user's profile page */
    public void goToUserPage(User user) {
        goToUserPage(user, false);
    }

    /**
     * goes to a user's profile page
     * @param invalidateLoaders -- if true, opens the page as the new root page, clearing the back stack
     */
    public void goToUserPage(User user, boolean invalidateLoaders) {
        Bundle args = new Bundle();
        args.putParcelable(USER, user);
        Page page = PageManager.getUserProfile(context, args);
        if (invalidateLoaders) {
            setContentPageAsRoot(page);
        } else {
            setContentPage(page);
        }
    }

    /**
     * Opens the same page as goToUserRecentPlaysPage; only the LIKES flag tells them apart.
     */
    public void goToUserRecentLikesPage(String userId) {
        Bundle args = new Bundle();
        args.putString("primaryResource", "users");
        args.putString("id", userId);
        args.putBoolean(LIKES, true);
        setContentPage(PageManager.getUserActivityPage(context, args));
    }

    public void goToUserRecentPlaysPage(String userId) {
        Bundle args = new Bundle();
        args.putString("primaryResource", "users");
        args.putString("id", userId);
        args.putBoolean(PLAYS, true);
        setContentPage(PageManager.getUserActivityPage(context, args));
    }

    public void goToUserSavedForLaterPage(String userId) {
        Bundle args = new Bundle();
        args.putString("primaryResource", "users");
        args.putString("id", userId);
        setContentPage(PageManager.getSavedForLaterPage(context, args));
    }

    /** goes to a page where you can search for users */
    public void goToUserSearchPage(String queryTerm) {
        Bundle args = new Bundle();
        args.putString("query", queryTerm);
        setContentPage(PageManager.getUserSearchPage(context, args));
    }
    
    /** goes to the shared with page */
    public void goToUserSharedToPage(User user) {
        Bundle args = new Bundle();
        args.putParcelable(USER, user);
        setContentPage(PageManager.getUserSharedPlaylistPage(context, args));
    }

    /** goes to the top plays page */
    public void goToUserTopPlaysPage(String userId) {
        Bundle args = new Bundle();
        args.putString("primaryResource", "users");
        args.putString("id", userId);
        setContentPage(PageManager.getUserChartPage(context, args));
    }

    /** goes to the web view settings page */
    public void goToWebView(String url, String title) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        setContentPage(PageManager.getWebView(context, args));
    }

    /** pops the top replacing page */
    public void popBackStackReplace() {
        // popBackStack(name, 0) pops every entry above the most recent CONTENT_REPLACE but keeps
        // that entry; the second call then pops it. With stack [RootPage, ContentReplace], the
        // first call pops nothing and the second removes the top. Both pops are queued, not run at
        // once.
        fragmentManager.popBackStack(CONTENT_REPLACE, 0);
        fragmentManager.popBackStack();
    }

    public void clearBackStack() {
        // Inclusive pop removes the ROOT_PAGE entry and everything above it, which empties the
        // stack when the root is the bottom entry.
        fragmentManager.popBackStack(ROOT_PAGE, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void clearBackStackImmediate() {
        // Runs synchronously, unlike clearBackStack, so the caller's next transaction sees the
        // already-cleared stack.
        fragmentManager.popBackStackImmediate(ROOT_PAGE, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /** sets a new page as a "root" page -- clears backstack and replaces the current top */
    public void setContentPageAsRoot(Page page) {
        // Must clear first: setContentPage(page) would see entries left on the stack and name the
        // new entry CONTENT_REPLACE instead of ROOT_PAGE.
        clearBackStackImmediate();
        setContentPage(page, ROOT_PAGE);
    }

    /**
     * sets a new page as a "replacing" page -- this will add a new page, and when you go
     * back, it will display the top page
     */
    public void setContentPage(Page page) {
        String replace = null;
        // The first entry on an empty stack is named ROOT_PAGE so later clears always have an
        // anchor to pop to. Otherwise null becomes CONTENT_REPLACE below.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            replace = ROOT_PAGE;
        }
        setContentPage(page, replace);
    }

    public void setContentPage(Page page, String replace) {
        // The pop animations repeat the push ones, so going back also slides in from the right.
        // commit() is queued, and it throws IllegalStateException if called after the activity has
        // saved its state.
        fragmentManager
        .beginTransaction()
        .setCustomAnimations(R.anim.page_slide_in_right, R.anim.page_slide_out_left,
                R.anim.page_slide_in_right, R.anim.page_slide_out_left)
                .replace(R.id.ContentLayout, (Fragment) page)
                .addToBackStack(replace == null ? CONTENT_REPLACE : replace)
                .commit();
    }
}
