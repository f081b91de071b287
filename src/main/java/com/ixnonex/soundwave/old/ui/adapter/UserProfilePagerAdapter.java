/*
 * Backs a two-page profile pager whose pages are a first and a second profile image fragment.
 * createFragments must run before the pager asks for items or updatePagerFragments is called,
 * since both index the fragments array. instantiateItem then swaps in whichever fragment the
 * fragment manager hands back, so later updates reach the fragments actually on screen.
 */
package com.ixnonex.soundwave.old.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.ui.widget.UserProfileImageFirst;
import com.ixnonex.soundwave.old.ui.widget.UserProfileImageSecond;

public class UserProfilePagerAdapter extends FragmentPagerAdapter {
    private static final int NUMBER_OF_PAGES = 2;

    private Fragment[] fragments;

    public UserProfilePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Keeps the fragment the manager actually shows, which may be one it restored.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (fragments != null) {
            fragments[position] = fragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return NUMBER_OF_PAGES;
    }

    public void createFragments(final Context context, final Bundle bundle) {
        // Both pages get the same bundle, and calling this again replaces any fragments held so
        // far.
        fragments = new Fragment[NUMBER_OF_PAGES];
        fragments[0] = Fragment.instantiate(context, UserProfileImageFirst.class.getName(), bundle);
        fragments[1] = Fragment.instantiate(context, UserProfileImageSecond.class.getName(), bundle);
    }

    /**
     * Casts by slot, relying on slot 0 holding the first image fragment and slot 1 the second, as
     * createFragments or instantiateItem left them.
     */
    public void updatePagerFragments(User user) {
        UserProfileImageFirst first = (UserProfileImageFirst) fragments[0];
        first.updateValues(user);
        first.updateFields();
        UserProfileImageSecond second = (UserProfileImageSecond) fragments[1];
        second.updateValues(user);
        second.updateFields();
    }
}
