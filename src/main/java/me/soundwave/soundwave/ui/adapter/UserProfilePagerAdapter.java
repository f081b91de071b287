/*
 * Pages between two fixed profile fragments. createFragments builds both from one argument bundle,
 * and updatePagerFragments pushes a User into each. instantiateItem writes whatever fragment the
 * manager returns back into the array, possibly a restored instance rather than the one created
 * here, so later updates reach the fragment on screen. createFragments must run before getItem or
 * updatePagerFragments.
 */
package me.soundwave.soundwave.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.ui.widget.UserProfileImageFirst;
import me.soundwave.soundwave.ui.widget.UserProfileImageSecond;

/**
 * Adapter for paging between fragments of the user profile.
 */
public class UserProfilePagerAdapter extends FragmentPagerAdapter {

    private static final int NUMBER_OF_PAGES = 2;

    private Fragment[] fragments;


    public UserProfilePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        // Called only when the manager has no fragment for this position; it needs createFragments
        // to have filled the array.
        return fragments[i];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Keep the fragment the manager actually shows, which may be one it restored.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Before createFragments there is no array, so the returned fragment is simply not
        // recorded.
        if (fragments != null) {
            fragments[position] = fragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return NUMBER_OF_PAGES;
    }

    public void createFragments(Context context, Bundle bundle) {
        fragments = new Fragment[NUMBER_OF_PAGES];
        // Index 0 is the first-image page and index 1 the second; updatePagerFragments casts by
        // this order.
        fragments[0] = Fragment.instantiate(context, UserProfileImageFirst.class.getName(), bundle);
        fragments[1] = Fragment.instantiate(context, UserProfileImageSecond.class.getName(), bundle);
    }

    public void updatePagerFragments(User user) {
        UserProfileImageFirst first = (UserProfileImageFirst) fragments[0];
        first.updateValues(user);
        first.updateFields();
        UserProfileImageSecond second = (UserProfileImageSecond) fragments[1];
        second.updateValues(user);
        second.updateFields();
    }
}
