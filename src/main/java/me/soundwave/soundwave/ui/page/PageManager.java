/*
 * Builds page fragments by class name through one generic factory, getPage. Every named getter
 * calls it with a fixed class and either caller-supplied arguments or null. Each call returns a
 * new fragment instance, ready to be committed into a fragment transaction.
 */
package me.soundwave.soundwave.ui.page;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/** Creates page fragments by class name */
public class PageManager {
    /**
     * Fragment.instantiate builds the class through its public no-argument constructor and
     * attaches args as its arguments when args is not null. A class that cannot be found or built
     * makes it throw Fragment.InstantiationException, and one that does not implement Page fails
     * the cast with a ClassCastException.
     */
    public static Page getPage(Context context, String cls, Bundle args) {
        return (Page) (Fragment.instantiate(context, cls, args));
    }

    public static Page getExplorePage(Context context) {
        // Getters without arguments pass null, so the fragment gets no arguments bundle at all,
        // not an empty one.
        return getPage(context, ExplorePage.class.getName(), null);
    }

    public static Page getFollowersPage(Context context, Bundle args) {
        // args is passed through unchanged, and the keys it needs are up to the target page;
        // PageChanger, for example, puts the user id under "id".
        return getPage(context, FollowersPage.class.getName(), args);
    }

    public static Page getFollowingPage(Context context, Bundle args) {
        return getPage(context, FollowingPage.class.getName(), args);
    }

    public static Page getGeoSpatialSearchPage(Context context) {
        return getPage(context, GeoSpatialSearchPage.class.getName(), null);
    }

    public static Page getHashTagPage(Context context, Bundle args) {
        return getPage(context, HashTagPage.class.getName(), args);
    }

    public static Page getLoadingPage(Context context, Bundle args) {
        // PageChanger fills these args with resource "users" or "songs", an "id" and an optional
        // "action".
        return getPage(context, LoadingPage.class.getName(), args);
    }

    public static Page getNotificationsPage(Context context) {
        return getPage(context, NotificationsPage.class.getName(), null);
    }

    public static Page getRecommendedPeoplePage(Context context) {
        return getPage(context, RecommendedPeoplePage.class.getName(), null);
    }

    public static Page getSavedForLaterPage(Context context, Bundle args) {
        return getPage(context, SavedForLaterPage.class.getName(), args);
    }

    public static Page getSettingsEditProfilePage(Context context) {
        return getPage(context, SettingsEditProfilePage.class.getName(), null);
    }

    public static Page getSettingsMainPage(Context context, Bundle args) {
        // Takes args even though PageChanger's settings call passes null.
        return getPage(context, SettingsMainPage.class.getName(), args);
    }

    public static Page getSettingsLinkedAccountsPage(Context context) {
        return getPage(context, SettingsLinkedAccountsPage.class.getName(), null);
    }

    public static Page getSettingsMusicPlayersPage(Context context) {
        return getPage(context, SettingsMusicPlayersPage.class.getName(), null);
    }

    public static Page getShareInAppPage(Context context, Bundle args) {
        return getPage(context, ShareInApp.class.getName(), args);
    }

    public static Page getSongHistoryPage(Context context, Bundle args) {
        // One class serves both histories; a "likes" or "plays" boolean in args chooses the list.
        return getPage(context, SongHistoryPage.class.getName(), args);
    }

    public static Page getSongProfile(Context context, Bundle args) {
        // The args carry a parcelable "song", plus an optional "autoPlayVideo" flag and
        // "sourceUserId".
        return getPage(context, SongProfile.class.getName(), args);
    }

    public static Page getSongSearchPage(Context context) {
        return getPage(context, SongSearchPage.class.getName(), null);
    }

    public static Page getTimelinePage(Context context) {
        return getPage(context, TimelinePage.class.getName(), null);
    }

    public static Page getUserActivityPage(Context context, Bundle args) {
        return getPage(context, UserActivityPage.class.getName(), args);
    }

    public static Page getUserProfile(Context context, Bundle args) {
        return getPage(context, UserProfilePage.class.getName(), args);
    }

    public static Page getUserSearchPage(Context context, Bundle args) {
        return getPage(context, UserSearchPage.class.getName(), args);
    }

    public static Page getUserSharedPlaylistPage(Context context, Bundle args) {
        // Builds SharedToUserPage, so the getter name and the class name differ.
        return getPage(context, SharedToUserPage.class.getName(), args);
    }

    public static Page getUserChartPage(Context context, Bundle args) {
        return getPage(context, UserChartPage.class.getName(), args);
    }

    public static Page getWebView(Context context, Bundle args) {
        // Builds SettingsWebViews; PageChanger passes "url" and "title" in args.
        return getPage(context, SettingsWebViews.class.getName(), args);
    }

    public static Page getTwitterAuthPage(Context context, Bundle args) {
        // Builds TwitterAuthWebView with whatever args the caller supplies.
        return getPage(context, TwitterAuthWebView.class.getName(), args);
    }

    public static Page getChromePage(Context context) {
        return getPage(context, ChromeConnectPage.class.getName(), null);
    }

    public static Page getGroupsPage(Context context, Bundle args) {
        // args is null or holds a "newGroup" id, as goToGroupsPage builds it.
        return getPage(context, GroupsPage.class.getName(), args);
    }

    public static Page getGroupsListPage(Context context, Bundle args) {
        return getPage(context, GroupsListPage.class.getName(), args);
    }

    public static Page getGroupPage(Context context, Bundle args) {
        return getPage(context, GroupPage.class.getName(), args);
    }

    public static Page getGroupCreatePage(Context context, Bundle args) {
        // args may be null or carry a parcelable user under PageChanger.USER.
        return getPage(context, GroupCreatePage.class.getName(), args);
    }

    public static Page getGroupInviteUsersPage(Context context, Bundle args) {
        // Like the other group getters, passes args straight to the invite page.
        return getPage(context, GroupInviteUsersPage.class.getName(), args);
    }
}
