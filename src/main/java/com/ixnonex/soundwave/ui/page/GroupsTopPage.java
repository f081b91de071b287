/*
 * Hosts three group lists in a ViewPager with a row of tabs above it, with currentTab as the one
 * index tying the pager and the tabs together. A tab click sets the index and scrolls the pager.
 * The pager's onPageSelected, registered only between onStart and onStop, writes the index back
 * and repaints the tabs. Nothing is loaded here, so the page is marked loaded as soon as its view
 * exists.
 */
package com.ixnonex.soundwave.ui.page;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.inject.Inject;
import com.ixnonex.soundwave.ui.adapter.GroupsPagerAdapter;

import me.soundwave.soundwave.R;

import roboguice.inject.InjectView;

public class GroupsTopPage extends UIFragment<Void>
        implements ViewPager.OnPageChangeListener, View.OnClickListener {

    @Inject
    private Context context;

    @InjectView(R.id.viewpager)
    private ViewPager viewPager;

    @InjectView(R.id.my_groups_tab)
    private View myGroupsTab;

    @InjectView(R.id.recommended_groups_tab)
    private View recommendedGroupsTab;

    @InjectView(R.id.hot_groups_tab)
    private View hotGroupsTab;

    private GroupsPagerAdapter groupsPagerAdapter;

    /**
     * Index of the selected tab: 0 is my groups, 1 is recommended and 2 is hot, as set in onClick.
     */
    private int currentTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set only in onCreate, so a view recreated for the same fragment instance goes back to
        // the last selected tab, while a new instance starts on tab 0.
        currentTab = 0;

        groupsPagerAdapter = new GroupsPagerAdapter(context, getChildFragmentManager());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setPageState(State.LOADED);

        viewPager.setAdapter(groupsPagerAdapter);
        // With three pages, a limit of 2 keeps every page alive whichever one is current, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        // Jumps without animation, so a restored tab appears directly instead of scrolling over
        // from page 0.
        viewPager.setCurrentItem(currentTab, false);

        myGroupsTab.setOnClickListener(this);
        recommendedGroupsTab.setOnClickListener(this);
        hotGroupsTab.setOnClickListener(this);

        // The listener is only added in onStart, after this method, so onPageSelected does not
        // fire for the initial setCurrentItem and the tabs must be painted here.
        refreshTabsState();
    }

    @Override
    public void onStart() {
        super.onStart();

        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        viewPager.removeOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_groups_tab:
                currentTab = 0;
                break;
            case R.id.recommended_groups_tab:
                currentTab = 1;
                break;
            case R.id.hot_groups_tab:
                currentTab = 2;
                break;
        }

        // A click on any other view leaves currentTab unchanged. The tab highlight itself is
        // refreshed by onPageSelected when the pager settles on the new page.
        viewPager.setCurrentItem(currentTab, true);
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        refreshTabsState();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Rien à faire
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Rien à faire
    }

    @Override
    protected int getPageLayout() {
        return R.layout.page_groups_top;
    }

    @Override
    protected Loader<Void> createLoader(int id, Bundle args) {
        return null;
    }

    private void refreshTabsState() {
        myGroupsTab.setSelected(currentTab == 0);
        // The selected tab is made unclickable, so tapping it again does nothing; with currentTab
        // 1, only the recommended tab is selected and the other two stay clickable.
        myGroupsTab.setClickable(currentTab != 0);
        recommendedGroupsTab.setSelected(currentTab == 1);
        recommendedGroupsTab.setClickable(currentTab != 1);
        hotGroupsTab.setSelected(currentTab == 2);
        hotGroupsTab.setClickable(currentTab != 2);
    }
}
