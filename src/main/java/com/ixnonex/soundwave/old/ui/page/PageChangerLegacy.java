/*
 * Moves between content pages. Each move builds an arguments Bundle, gets a Fragment from
 * PageManager and swaps it into the page_content container through the activity's support
 * FragmentManager. Every swap fades in and out and is pushed onto the back stack. The first entry
 * is named ROOT_PAGE and later ones CONTENT_REPLACE, so clearBackStackImmediate can pop back to
 * the root entry, including it. Keys such as id, user, song_id and the likes or plays flags carry
 * each target page's arguments.
 */
package com.ixnonex.soundwave.old.ui.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.util.StringUtils;

import me.soundwave.soundwave.R;

public class PageChangerLegacy
{
    /**
     * Back stack name for the first content page; clearBackStackImmediate pops to it inclusively.
     */
    public final static String ROOT_PAGE = "RootPage";
    /**
     * Back stack name given to every page entry that is not the root.
     */
    public final static String CONTENT_REPLACE = "ContentReplace";
    public final static String COMMENTS = "comments";

    /**
     * Same key as the extra NotificationsPage reads from request-success broadcasts.
     */
    public final static String NOTIFICATION_ID = "notification_id";
    public static final String GROUP_ID = "group_id";

    public static final String USER = "user";
    public static final String SONG_ID = "song_id";
    
    public static final String HUMDINGS = "humdings";
    public static final String BUCKETS = "buckets";
    public static final String QUERY_TERM = "query_term";

    // User History pages
    public static final String LIKES = "likes";
    /**
     * Boolean set to true instead of LIKES by the plays navigation methods.
     */
    public static final String PLAYS = "plays";

    /**
     * Injected context handed to PageManager, which passes it to Fragment.instantiate.
     */
    @Inject private Context context;

    private FragmentManager fragmentManager;

    /**
     * Casts the injected Activity to FragmentActivity, so any other Activity type throws
     * ClassCastException here.
     */
    @Inject
    public PageChangerLegacy(Activity activity)
    {
        fragmentManager = ((FragmentActivity)activity).getSupportFragmentManager();
    }


    public void goToFollowersPage(String id)
    {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        // The followers and following pages both get the user's id under the key id.
        setContentPage(PageManager.getFollowersPage(context, bundle));
        
    }
    
    
    public void goToFollowingPage(String id)
    {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        setContentPage(PageManager.getFollowingPage(context, bundle));
    }

    public void goToNotificationsPage()
    {
        setContentPage(PageManager.getNotificationsPage(context));
    }

    public void goToSettingsPage()
    {
        // A null bundle is passed, so the settings main page starts without arguments.
        setContentPage(PageManager.getSettingsMainPage(context, null));
    }
    
    
    public void goToSettingsChromePage(){
        setContentPage(PageManager.getChromePage(context));
    }


    public void goToSettingsEditProfilePage()
    {
        setContentPage(PageManager.getSettingsEditProfilePage(context));
    }


    public void goToSettingsLinkedAccountsPage()
    {
        setContentPage(PageManager.getSettingsLinkedAccountsPage(context));
    }

    
    public void goToSongCommentsHashTagPage(String hashTag)
    {
        Bundle bundle = new Bundle();
        bundle.putString("tag", hashTag);
        setContentPage(PageManager.getHashTagPage(context, bundle));
    }


    public void goToSongHistoryLikesPage(String songId)
    {
        Bundle bundle = new Bundle();
        bundle.putString(SONG_ID, songId);
        bundle.putBoolean(LIKES, true);
        setContentPage(PageManager.getSongHistoryPage(context, bundle));
    }


    public void goToSongHistoryPlaysPage(String songId)
    {
        Bundle bundle = new Bundle();
        bundle.putString(SONG_ID, songId);
        bundle.putBoolean(PLAYS, true);
        setContentPage(PageManager.getSongHistoryPage(context, bundle));
    }


    public void goToSongPage(Song song, String sourceUserId)
    {        
        Bundle bundle = new Bundle();
        bundle.putParcelable("song", song);

        // sourceUserId is added only when StringUtils.isNotBlank accepts it; otherwise the key is
        // absent from the bundle.
        if(StringUtils.isNotBlank(sourceUserId))
            bundle.putString("sourceUserId", sourceUserId);

        setContentPage(PageManager.getSongProfile(context, bundle));
        
    }


    /**
     * Same as the two-argument overload, but it also records autoPlayVideo in the bundle.
     */
    public void goToSongPage(Song song, boolean autoPlayVideo, String sourceUserId)
    {
        Bundle bundle = new Bundle();
        bundle.putParcelable("song", song);
        bundle.putBoolean("autoPlayVideo", autoPlayVideo);

        if(StringUtils.isNotBlank(sourceUserId))
            bundle.putString("sourceUserId", sourceUserId);

        setContentPage(PageManager.getSongProfile(context, bundle));
    }
    
    /**
     * Registers the caller as target fragment with requestCode, so the search page can reach it
     * through getTargetFragment, then shows the page like any other.
     */
    public void goToSongSearchPage(Fragment target, int requestCode)
    {
        Page page = PageManager.getSongSearchPage(context);
        ((Fragment)page).setTargetFragment(target, requestCode);

        setContentPage(page);
    }


    public void goToUserPage(User user)
    {
        // Defaults to pushing the profile onto the current stack rather than making it the root.
        goToUserPage(user, false);
    }


    public void goToUserPage(User user, boolean isContentRoot)
    {
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        Page userProfile = PageManager.getUserProfile(context, bundle);

        // When isContentRoot is true, the back stack is cleared first and the profile becomes the
        // new ROOT_PAGE entry.
        if(isContentRoot)
            setContentPageAsRoot(userProfile);
        else
            setContentPage(userProfile);
    }


    public void goToUserRecentLikesPage(String userId)
    {
        Bundle bundle = new Bundle();
        // The user activity, saved-for-later and chart bundles all set primaryResource to users
        // and pass the user id under id.
        bundle.putString("primaryResource", "users");
        bundle.putString("id", userId);
        bundle.putBoolean(LIKES, true);

        setContentPage(PageManager.getUserActivityPage(context, bundle));
    }


    public void goToUserRecentPlaysPage(String userId)
    {
        Bundle bundle = new Bundle();
        bundle.putString("primaryResource", "users");
        bundle.putString("id", userId);
        bundle.putBoolean(PLAYS, true);

        setContentPage(PageManager.getUserActivityPage(context, bundle));
    }


    public void goToUserSavedForLaterPage(String userId)
    {
        Bundle bundle = new Bundle();
        bundle.putString("primaryResource", "users");
        bundle.putString("id", userId);
        setContentPage(PageManager.getSavedForLaterPage(context, bundle));
    }
    

    public void goToUserSearchPage(String tag)
    {
        Bundle bundle = new Bundle();
        // The tag is passed to the search page under the key query.
        bundle.putString("query", tag);
        
        
        setContentPage(PageManager.getUserSearchPage(context, bundle));
    }


    public void goToUserSharedToPage(User user)
    {
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        setContentPage(PageManager.getUserSharedPlaylistPage(context, bundle));
    }


    public void goToUserTopPlaysPage(String userId)
    {
        Bundle bundle = new Bundle();
        bundle.putString("primaryResource", "users");
        bundle.putString("id", userId);

        setContentPage(PageManager.getUserChartPage(context, bundle));
    }


    public void goToWebView(String urlPath, String title)
    {
        Bundle bundle = new Bundle();
        bundle.putString("url", urlPath);
        bundle.putString("title", title);
        setContentPage(PageManager.getWebView(context, bundle));
    }



    /**
     * Pops synchronously down to the ROOT_PAGE entry, including it, which empties the stack of
     * every content page. If no entry named ROOT_PAGE exists, nothing is popped.
     */
    public void clearBackStackImmediate()
    {
        fragmentManager.popBackStackImmediate(ROOT_PAGE, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
    
    
    /**
     * The stack is cleared first, so the new page is explicitly recorded as the only ROOT_PAGE
     * entry.
     */
    public void setContentPageAsRoot(Page page) 
    {
        clearBackStackImmediate();
        setContentPage(page, ROOT_PAGE);
    }

    public void setContentPage(Page page)
    {
        // Names the entry ROOT_PAGE only when the stack is empty. For example, a call with 0
        // entries gives ROOT_PAGE, while a later call with 1 entry gives null, which becomes
        // CONTENT_REPLACE.
        setContentPage(page, (fragmentManager.getBackStackEntryCount() == 0) ? ROOT_PAGE : null);
    }

    /**
     * Replaces whatever fragment is in page_content with the page, which must be a Fragment or the
     * cast throws. The four fade animations cover enter, exit, pop-enter and pop-exit. commit() is
     * asynchronous, so the swap happens on a later pass of the main thread.
     */
    public void setContentPage(Page page, String backStackName)
    {
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.page_content, (Fragment) page)
                .addToBackStack((backStackName == null) ? CONTENT_REPLACE : backStackName)
                .commit();
    }
}
