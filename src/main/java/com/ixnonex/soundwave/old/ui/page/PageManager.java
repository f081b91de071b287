/*
 * Builds page fragments by class name through Fragment.instantiate, passing an optional arguments
 * Bundle, and returns them typed as Page. Each getter names one page class. The getters without a
 * Bundle parameter pass null, so their fragments get no arguments. PageChangerLegacy calls these
 * getters and then shows the result.
 */
package com.ixnonex.soundwave.old.ui.page;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class PageManager
{
    /**
     * Fragment.instantiate creates the named class through its public no-argument constructor and
     * attaches the bundle when it is not null. A name that can't be found or instantiated throws
     * Fragment.InstantiationException. A Fragment class that doesn't implement Page fails the cast
     * with ClassCastException.
     */
    public static Page getPage(Context context, String className, Bundle bundle)
    {
        return (Page) Fragment.instantiate(context, className, bundle);
    }

    public static Page getUserActivityPage(Context context, Bundle bundle)
    {
        return getPage(context, UserActivityPage.class.getName(), bundle);
    }

    public static Page getUserProfile(Context context, Bundle bundle)
    {
        return getPage(context, UserProfilePage.class.getName(), bundle);
    }
    
    public static Page getFollowersPage(Context context, Bundle bundle){
        return getPage(context, FollowersPage.class.getName(), bundle);
    }
    
    public static Page getFollowingPage(Context context, Bundle bundle){
        return getPage(context, FollowingPage.class.getName(), bundle);
    }
    
    public static Page getUserSharedPlaylistPage(Context context, Bundle bundle)
    {
        // The shared-to page is built from SharedToUserPage, with the user parcel in its bundle.
        return getPage(context, SharedToUserPage.class.getName(), bundle);
    }

    public static Page getUserChartPage(Context context, Bundle bundle)
    {
        return getPage(context, UserChartPage.class.getName(), bundle);
    }

    public static Page getSavedForLaterPage(Context context, Bundle bundle)
    {
        return getPage(context, SavedForLaterPage.class.getName(), bundle);
    }

    public static Page getUserSearchPage(Context context, Bundle bundle)
    {
        return getPage(context, UserSearchPage.class.getName(), bundle);
    }

    public static Page getGeoSpatialSearchPage(Context context)
    {
        return getPage(context, GeoSpatialSearchPage.class.getName(), null);
    }
    
    public static Page getNotificationsPage(Context context)
    {
        return getPage(context, NotificationsPage.class.getName(), null);
    }

    public static Page getSongHistoryPage(Context context, Bundle bundle)
    {
        return getPage(context, SongHistoryPage.class.getName(), bundle);
    }

    public static Page getSongProfile(Context context, Bundle bundle)
    {
        // The song page is built from SongProfile, with the song parcel and optional sourceUserId
        // and autoPlayVideo.
        return getPage(context, SongProfile.class.getName(), bundle);
    }
    
    public static Page getSongSearchPage(Context context)
    {
        return getPage(context, SongSearchPage.class.getName(), null);
    }
    

    public static Page getSettingsEditProfilePage(Context context)
    {
        return getPage(context, SettingsEditProfilePage.class.getName(), null);
    }
    
    public static Page getSettingsMainPage(Context context, Bundle bundle)
    {
        return getPage(context, SettingsMainPage.class.getName(), bundle);
    }
    
    public static Page getSettingsLinkedAccountsPage(Context context)
    {
        return getPage(context, SettingsLinkedAccountsPage.class.getName(), null);
    }

    public static Page getHashTagPage(Context context, Bundle bundle)
    {
        return getPage(context, HashTagPage.class.getName(), bundle);
    }

    public static Page getWebView(Context context, Bundle bundle)
    {
        // Web view pages are built from SettingsWebViews, and goToWebView fills the bundle with
        // url and title.
        return getPage(context, SettingsWebViews.class.getName(), bundle);
    }
    
    public static Page getChromePage(Context context)
    {
        // The chrome settings page is built from ChromeConnectPage and starts without arguments.
        return getPage(context, ChromeConnectPage.class.getName(), null);
    }

}
