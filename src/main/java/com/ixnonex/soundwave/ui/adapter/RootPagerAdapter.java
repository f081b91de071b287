/*
 * Feeds the five root pages to a view pager in this order: timeline, the signed-in user's profile,
 * people, groups and geospatial search. Each page is built through the fragment helper, and only
 * the profile page takes arguments. Fields are injected in the constructor from the context's
 * injector because the adapter is created with new. Each page title is an empty string.
 */
package com.ixnonex.soundwave.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.google.inject.Inject;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.ui.page.GeoSpatialSearchPage;
import com.ixnonex.soundwave.old.ui.page.TimelinePage;
import com.ixnonex.soundwave.old.ui.page.UserProfilePage;
import com.ixnonex.soundwave.ui.page.GroupsTopPage;
import com.ixnonex.soundwave.ui.page.PeoplePage;
import com.ixnonex.soundwave.util.FragmentUtil;

import roboguice.RoboGuice;

public class RootPagerAdapter extends FragmentPagerAdapter {

    @Inject
    private FragmentUtil fragmentUtil;
    @Inject
    private UserSession userSession;

    public RootPagerAdapter(final Context context, final FragmentManager fragmentManager) {
        super(fragmentManager);
        RoboGuice.injectMembers(context, this);
    }

    @Override
    public Fragment getItem(final int i) {
        // Positions outside 0 to 4 return null, so getCount must stay at 5 while five cases exist.
        Fragment fragment = null;

        switch (i) {
            case 0:
                fragment = fragmentUtil.instantiateFragment(TimelinePage.class, null);
                break;
            case 1:
                // The profile page receives the session user, converted to the older user model,
                // under the key "user", so it opens on the signed-in user's own profile.
                final Bundle userProfileParams = new Bundle();
                userProfileParams.putParcelable("user",
                        User.from(userSession.getUser()));
                fragment = fragmentUtil.instantiateFragment(UserProfilePage.class, userProfileParams);
                break;
            case 2:
                fragment = fragmentUtil.instantiateFragment(PeoplePage.class, null);
                break;
            case 3:
                fragment = fragmentUtil.instantiateFragment(GroupsTopPage.class, null);
                break;
            case 4:
                fragment = fragmentUtil.instantiateFragment(GeoSpatialSearchPage.class, null);
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        String title = "";
        return title;
    }

    @Override
    public int getCount() {
        return 5;
    }


}
