/*
 * Hosts the main pages in a ViewPager that five tab views control. A tab click or a swipe changes
 * the pager's page, and onPageSelected then records currentTab and re-marks the tabs, selecting
 * the current tab and making it unclickable. Other code can switch tabs by posting a sticky
 * ChangeTab event, which this page receives while started and removes once handled. Activity and
 * permission results are forwarded to every attached child page.
 */
package com.ixnonex.soundwave.ui.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.inject.Inject;
import com.ixnonex.soundwave.eventbus.Events.ChangeTab;
import com.ixnonex.soundwave.ui.adapter.RootPagerAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.soundwave.soundwave.R;

import roboguice.inject.InjectView;
import roboguice.util.Ln;

public class RootPage extends UIFragment<Void> implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * These are the pager positions of the tabs; onClick sets the same values as literals, so the
     * two must change together.
     */
    public static final int TIMELINE_TAB_INDEX = 0;
    public static final int PROFILE_TAB_INDEX = 1;
    public static final int PEOPLE_TAB_INDEX = 2;
    public static final int GROUPS_TAB_INDEX = 3;
    public static final int MAP_TAB_INDEX = 4;

    @InjectView(R.id.viewpager)
    private ViewPager viewPager;
    @InjectView(R.id.timeline_tab)
    private View timelineTab;
    @InjectView(R.id.profile_tab)
    private View profileTab;
    @InjectView(R.id.people_tab)
    private View peopleTab;
    @InjectView(R.id.groups_tab)
    private View groupsTab;
    @InjectView(R.id.map_tab)
    private View mapTab;

    @Inject
    private EventBus eventBus;
    @Inject
    private Context context;

    private RootPagerAdapter rootPagerAdapter;

    private int currentTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page starts on the profile tab, index 1.
        currentTab = 1;
        rootPagerAdapter = new RootPagerAdapter(context, getChildFragmentManager());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Nothing is loaded for this page, so it is marked LOADED here directly, and createLoader
        // returns null.
        setPageState(State.LOADED);
        viewPager.setAdapter(rootPagerAdapter);
        viewPager.setOffscreenPageLimit(0);
        // The first jump to the stored tab is not animated.
        viewPager.setCurrentItem(currentTab, false);
        timelineTab.setOnClickListener(this);
        profileTab.setOnClickListener(this);
        peopleTab.setOnClickListener(this);
        groupsTab.setOnClickListener(this);
        mapTab.setOnClickListener(this);
        // The page-change listener is added only in onStart, so onPageSelected is not told about
        // this first jump; the tabs are marked here instead.
        refreshTabsState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to every attached child page; each page receives every result and
        // must check requestCode itself.
        final List<Fragment> pages = getChildFragmentManager().getFragments();
        if (pages != null) {
            for (Fragment f : pages) {
                if (f != null && f.isAdded()) {
                    f.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        final List<Fragment> pages = getChildFragmentManager().getFragments();
        if (pages != null) {
            for (Fragment f : pages) {
                if (f != null && f.isAdded()) {
                    // Permission results are forwarded in the same way, so a request made from a
                    // child page reaches that page.
                    f.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        viewPager.addOnPageChangeListener(this);
        // Sticky registration also delivers a ChangeTab that was posted before this page started.
        eventBus.registerSticky(this);
    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop, the reverse of the order in onStart.
        eventBus.unregister(this);
        viewPager.removeOnPageChangeListener(this);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.timeline_tab:
                currentTab = 0;
                break;
            case R.id.profile_tab:
                currentTab = 1;
                break;
            case R.id.people_tab:
                currentTab = 2;
                break;
            case R.id.groups_tab:
                currentTab = 3;
                break;
            case R.id.map_tab:
                currentTab = 4;
                break;
        }
        // Animates to the chosen tab. The current tab is unclickable, so a click always moves to a
        // different page, and onPageSelected then re-marks the tabs.
        viewPager.setCurrentItem(currentTab, true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Swipes and programmatic moves both land here, which keeps currentTab and the tab states
        // in step with the pager.
        currentTab = position;
        refreshTabsState();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected Loader<Void> createLoader(int id, Bundle args) {
        return null;
    }

    @Override
    protected int getPageLayout() {
        return R.layout.page_root;
    }

    public void onEventMainThread(ChangeTab event) {
        if (event != null) {
            // The event is removed first so that the next registerSticky does not deliver it
            // again.
            eventBus.removeStickyEvent(event);
            // Indexes outside the adapter's page range are logged and dropped; with five pages,
            // for example, index 5 is rejected.
            if (event.tabIndex >= 0 && event.tabIndex < rootPagerAdapter.getCount()) {
                currentTab = event.tabIndex;
                viewPager.setCurrentItem(currentTab, true);
            } else {
                Ln.w("Invalid tab index %d received", event.tabIndex);
            }
        }
    }

    private void refreshTabsState() {
        // Each tab is selected and unclickable when it is current, and clickable otherwise.
        timelineTab.setSelected(currentTab == TIMELINE_TAB_INDEX);
        timelineTab.setClickable(currentTab != TIMELINE_TAB_INDEX);

        profileTab.setSelected(currentTab == PROFILE_TAB_INDEX);
        profileTab.setClickable(currentTab != PROFILE_TAB_INDEX);

        peopleTab.setSelected(currentTab == PEOPLE_TAB_INDEX);
        peopleTab.setClickable(currentTab != PEOPLE_TAB_INDEX);

        groupsTab.setSelected(currentTab == GROUPS_TAB_INDEX);
        groupsTab.setClickable(currentTab != GROUPS_TAB_INDEX);

        mapTab.setSelected(currentTab == MAP_TAB_INDEX);
        mapTab.setClickable(currentTab != MAP_TAB_INDEX);
    }
}
