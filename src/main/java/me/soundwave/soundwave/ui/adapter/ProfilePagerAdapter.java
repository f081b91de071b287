package me.soundwave.soundwave.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter for tabbed pages. The pages come either as fragment class names that are
 * instantiated with one shared arguments bundle, or as ready fragments with string ids for their
 * titles. The fragments the pager has currently instantiated can be looked up by position.
 */
public class ProfilePagerAdapter extends FragmentPagerAdapter {

    private final SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
    private Context context;
    private String[] fragmentClasses;
    private Bundle arguments;
    private List<Fragment> fragments;
    private Resources resources;
    private int[] titleIds;
    private String[] titles;

    public ProfilePagerAdapter(FragmentManager fm, Context context, String[] fragmentClasses, String[] titles,
            Bundle arguments) {
        super(fm);
        this.context = context;
        this.fragmentClasses = fragmentClasses;
        this.titles = titles;
        this.arguments = arguments;
    }

    public ProfilePagerAdapter(FragmentManager fm, List<Fragment> fragments, Resources resources, int... titleIds) {
        super(fm);
        this.fragments = fragments;
        this.resources = resources;
        this.titleIds = titleIds;
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments != null) {
            return fragments.get(position);
        }
        return Fragment.instantiate(context, fragmentClasses[position], arguments);
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : fragmentClasses.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles != null) {
            return titles[position];
        }
        return position < titleIds.length ? resources.getString(titleIds[position]) : null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * @return the fragment the pager holds at this position, or null when it has none there
     */
    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }
}
