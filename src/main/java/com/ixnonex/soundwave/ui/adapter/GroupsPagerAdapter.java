/*
 * Supplies the three tabs of the groups screen to a view pager: my groups, recommended groups and
 * hot groups, each created through the fragment helper without arguments. The index constants tie
 * tab positions to those pages and must stay in step with getCount. Each tab title is an empty
 * string.
 */
package com.ixnonex.soundwave.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.google.inject.Inject;
import com.ixnonex.soundwave.ui.page.HotGroupsPage;
import com.ixnonex.soundwave.ui.page.MyGroupsPage;
import com.ixnonex.soundwave.ui.page.RecommendedGroupsPage;
import com.ixnonex.soundwave.util.FragmentUtil;

import roboguice.RoboGuice;

public class GroupsPagerAdapter extends FragmentPagerAdapter {
    @Inject
    private FragmentUtil fragmentUtil;

    public static final int MY_GROUPS_TAB_INDEX = 0;
    public static final int RECOMMENDED_GROUPS_TAB_INDEX = 1;
    public static final int HOT_GROUPS_TAB_INDEX = 2;

    public GroupsPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        // The adapter is built with new rather than by the injector, so its fields are filled here
        // from the context's injector before getItem needs them.
        RoboGuice.injectMembers(context, this);
    }

    @Override
    public Fragment getItem(int i) {
        // An index outside 0 to 2 matches no case and returns null.
        Fragment fragment = null;

        switch (i) {
            case MY_GROUPS_TAB_INDEX:
                fragment = fragmentUtil.instantiateFragment(MyGroupsPage.class, null);
                break;
            case RECOMMENDED_GROUPS_TAB_INDEX:
                fragment = fragmentUtil.instantiateFragment(RecommendedGroupsPage.class, null);
                break;
            case HOT_GROUPS_TAB_INDEX:
                fragment = fragmentUtil.instantiateFragment(HotGroupsPage.class, null);
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = "";
        return title;
    }

    @Override
    public int getCount() {
        return 3;
    }


}
