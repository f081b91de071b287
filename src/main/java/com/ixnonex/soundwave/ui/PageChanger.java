/*
 * Handles navigation for the app: it starts top-level activities as fresh tasks, opens the Twitter
 * auth screen for a result, and swaps content pages through FragmentUtil. Page methods put their
 * inputs in a Bundle under the public key constants, create the fragment from its class, and
 * attach it as the content fragment. Pages can also be opened by simple class name, which is
 * looked up by reflection first in the current page package and then in the old one. The back
 * methods pop or clear the fragment back stack on FragmentUtil right away.
 */
package com.ixnonex.soundwave.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.Friendship;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.core.model.Song;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.external.twitter.TwitterAuthActivity;
import com.ixnonex.soundwave.old.ui.page.SongProfile;
import com.ixnonex.soundwave.old.ui.page.UserProfilePage;
import com.ixnonex.soundwave.old.ui.page.UserSearchPage;
import com.ixnonex.soundwave.ui.activity.LoginActivity;
import com.ixnonex.soundwave.ui.activity.MainActivity;
import com.ixnonex.soundwave.ui.page.FriendChatPage;
import com.ixnonex.soundwave.ui.page.GroupChatPage;
import com.ixnonex.soundwave.ui.page.GroupInfoPage;
import com.ixnonex.soundwave.ui.page.GroupInvitePage;
import com.ixnonex.soundwave.ui.page.GroupMembersPage;
import com.ixnonex.soundwave.ui.page.GroupSearchPage;
import com.ixnonex.soundwave.ui.page.LoginPage;
import com.ixnonex.soundwave.ui.page.LoginWithEmailPage;
import com.ixnonex.soundwave.ui.page.RecommendedPeoplePage;
import com.ixnonex.soundwave.ui.page.RegisterPage;
import com.ixnonex.soundwave.ui.page.RootPage;
import com.ixnonex.soundwave.ui.page.SongSearchPage;
import com.ixnonex.soundwave.util.FragmentUtil;
import com.ixnonex.soundwave.util.StringUtils;

import roboguice.util.Ln;

public class PageChanger {

    /**
     * The code the Twitter auth result comes back with in the target fragment's onActivityResult.
     */
    public static final int TWITTER_REQUEST_CODE = 250;

    /**
     * Bundle keys the pages opened here are given their inputs under.
     */
    public static final String FRIENDSHIP = "friendship";
    public static final String GROUP = "group";
    public static final String QUERY = "query";
    public static final String SONG = "song";
    public static final String SOURCE_USER_ID = "sourceUserId";
    public static final String TWITTER_URL = "twitterUrl";
    public static final String TWITTER_VERIFIER = "twitterVerifier";
    public static final String USER = "user";

    @Inject
    private Context context;
    @Inject
    private FragmentUtil fragmentUtil;

    public PageChanger() {
    }

    // BACK

    public void clearBackStackImmediate() {
        fragmentUtil.clearBackStackImmediate();
    }

    public void goBack() {
        fragmentUtil.popBackStackImmediate();
    }

    // ACTIVITIES

    public void goToLoginActivity() {
        goToActivity(LoginActivity.class);
    }

    public void goToMainActivity() {
        goToActivity(MainActivity.class);
    }

    private <T> void goToActivity(Class<T> activityClass) {
        Intent intent = new Intent(context, activityClass);
        // NEW_TASK together with CLEAR_TASK drops the current task, so Back cannot return to the
        // screens that were open before. NO_ANIMATION skips the transition.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    public void goToTwitterAuthActivity(Fragment targetFragment, String twitterUrl) {
        Intent intent = new Intent(context, TwitterAuthActivity.class);
        intent.putExtra(TWITTER_URL, twitterUrl);
        // The activity is started from the fragment, so its result goes to that fragment, tagged
        // with TWITTER_REQUEST_CODE.
        targetFragment.startActivityForResult(intent, TWITTER_REQUEST_CODE);
    }

    // PAGES

    public void goToPage(String fragmentName) {
        goToPage(fragmentName, null);
    }

    /**
     * If neither package has a class with this name, the lookup returns null and nothing is shown.
     */
    public void goToPage(String fragmentName, Bundle args) {
        Class<? extends Fragment> fragmentClass = getClass(fragmentName);
        goToPage(fragmentClass, args);
    }

    // Looks the page up in the current package first, then in the old one
    private <T extends Fragment> Class<T> getClass(String fragmentSimpleName) {
        // For example, "RootPage" resolves to com.ixnonex.soundwave.ui.page.RootPage on the first
        // try. A name found only in the old package first logs one error from the failed lookup,
        // then resolves there.
        Class<T> fragmentClass = getFragmentClass(fragmentSimpleName);
        if (fragmentClass == null) {
            fragmentClass = getBackwardCompatibleFragmentClass(fragmentSimpleName);
        }
        return fragmentClass;
    }

    private <T extends Fragment> Class<T> getFragmentClass(String fragmentSimpleName) {
        String packageName = "com.ixnonex.soundwave.ui.page";
        return getClassForPackage(fragmentSimpleName, packageName);
    }

    private <T extends Fragment> Class<T> getBackwardCompatibleFragmentClass(String fragmentSimpleName) {
        String packageName = "com.ixnonex.soundwave.old.ui.page";
        return getClassForPackage(fragmentSimpleName, packageName);
    }

    private <T extends Fragment> Class<T> getClassForPackage(String fragmentSimpleName, String packageName) {
        Class<T> fragmentClass = null;
        try {
            // fragmentSimpleName must be the simple name of a Fragment subclass; the cast to
            // Class<T> is not checked at runtime.
            fragmentClass = (Class<T>) Class.forName(packageName + "." + fragmentSimpleName);
        } catch (ClassNotFoundException e) {
            // Only a missing class is caught: it is logged and gives null, so the caller can try
            // the next package.
            Ln.e(e, "Couldn't find class %s.%s", packageName, fragmentSimpleName);
        }
        return fragmentClass;
    }

    public void goToFriendChatPage(Friendship friendship) {
        Bundle args = new Bundle();
        args.putParcelable(FRIENDSHIP, friendship);
        goToPage(FriendChatPage.class, args);
    }

    public void goToGroupChatPage(Group group) {
        Bundle args = new Bundle();
        args.putParcelable(GROUP, group);
        goToPage(GroupChatPage.class, args);
    }

    public void goToGroupInfoPage(Group group) {
        Bundle args = new Bundle();
        args.putParcelable(GROUP, group);
        goToPage(GroupInfoPage.class, args);
    }

    public void goToGroupInvitePage(Group group) {
        Bundle args = new Bundle();
        args.putParcelable(GROUP, group);
        goToPage(GroupInvitePage.class, args);
    }

    public void goToGroupMembersPage(Group group) {
        Bundle args = new Bundle();
        args.putParcelable(GROUP, group);
        goToPage(GroupMembersPage.class, args);
    }

    public void goToGroupSearchPage() {
        goToPage(GroupSearchPage.class, null);
    }

    public void goToLoginPage() {
        goToPage(LoginPage.class, null);
    }

    public void goToLoginWithEmailPage() {
        goToPage(LoginWithEmailPage.class, null);
    }

    public void goToRecommendedPeoplePage() {
        goToPage(RecommendedPeoplePage.class, null);
    }

    public void goToRegisterPage() {
        goToPage(RegisterPage.class, null);
    }

    public void goToRootPage() {
        goToPage(RootPage.class, null);
    }

    public void goToSongSearchPage(Fragment targetFragment, int requestCode) {
        // The fragment is created here rather than through the class-based goToPage, because its
        // target and requestCode have to be set before it is attached.
        Fragment songSearchPage = fragmentUtil.instantiateFragment(SongSearchPage.class, null);
        songSearchPage.setTargetFragment(targetFragment, requestCode);
        goToPage(songSearchPage);
    }

    public void goToUserProfilePage(User user) {
        // The bundle carries the old User model, so a new-model User is converted with User.from
        // first.
        goToUserProfilePage(com.ixnonex.soundwave.old.model.User.from(user));
    }

    public void goToUserProfilePage(com.ixnonex.soundwave.old.model.User user) {
        Bundle args = new Bundle();
        args.putParcelable(USER, user);
        goToPage(UserProfilePage.class, args);
    }

    public void goToSongProfilePage(Song song, String sourceUserId) {
        // The song is converted to the old model as well, and sourceUserId is passed on unchanged.
        goToSongProfilePage(com.ixnonex.soundwave.old.model.Song.from(song), sourceUserId);
    }

    public void goToSongProfilePage(com.ixnonex.soundwave.old.model.Song song, String sourceUserId) {
        Bundle args = new Bundle();
        args.putParcelable(SONG, song);
        // A blank or missing source user id leaves the key out of the bundle rather than storing
        // an empty value.
        if (StringUtils.isNotBlank(sourceUserId)) {
            args.putString(SOURCE_USER_ID, sourceUserId);
        }
        goToPage(SongProfile.class, args);
    }

    public void goToUserSearchPage(String query) {
        Bundle args = new Bundle();
        args.putString(QUERY, query);
        goToPage(UserSearchPage.class, args);
    }

    private <T extends Fragment> void goToPage(Class<T> fragmentClass, Bundle args) {
        // A null class, as returned by a failed name lookup, is skipped without error.
        if (fragmentClass != null) {
            Fragment fragment = fragmentUtil.instantiateFragment(fragmentClass, args);
            goToPage(fragment);
        }
    }

    /**
     * Every page, however it was built, is shown through attachContentFragment.
     */
    private void goToPage(Fragment fragment) {
        fragmentUtil.attachContentFragment(fragment);
    }
}
