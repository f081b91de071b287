/*
 * Navigation through a bar of five section buttons, including a map, with the side drawer locked
 * shut. initialize finds the buttons and the bar and listens to them; onActivityCreated hides the
 * up button that the base class enabled and locks the drawer. On each page change, updateMenuState
 * sets the bar's visibility and marks the button whose page class matches the current page.
 * updateDrawerIcon shows the up button only away from a root page. A click opens the chosen
 * section as the root page, or opens the user's profile.
 */
package me.soundwave.soundwave.ui.navigation;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import me.soundwave.soundwave.MainActivity;
import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.ui.page.GeoSpatialSearchPage;
import me.soundwave.soundwave.ui.page.GroupsPage;
import com.ixnonex.soundwave.old.ui.page.Page;
import com.ixnonex.soundwave.old.ui.page.PageManager;
import me.soundwave.soundwave.ui.page.RecommendedPeoplePage;
import com.ixnonex.soundwave.old.ui.page.TimelinePage;
import com.ixnonex.soundwave.old.ui.page.UserProfilePage;

public class TopBarNavigationManager extends NavigationManager {

    private static final int GROUPS_BUTTON_ID = R.id.menuTopBarGroups;
    private static final int PEOPLE_BUTTON_ID = R.id.menuTopBarPeople;
    private static final int PROFILE_BUTTON_ID = R.id.menuTopBarProfile;
    private static final int TIMELINE_BUTTON_ID = R.id.menuTopBarTimeline;
    private static final int MAP_BUTTON_ID = R.id.menuTopBarMap;

    private View topBar;

    @Override
    public void initialize(MainActivity mainActivity) {
        super.initialize(mainActivity);

        groupsButton = mainActivity.findViewById(GROUPS_BUTTON_ID);
        mapButton = mainActivity.findViewById(MAP_BUTTON_ID);
        peopleButton = mainActivity.findViewById(PEOPLE_BUTTON_ID);
        profileButton = mainActivity.findViewById(PROFILE_BUTTON_ID);
        timelineButton = mainActivity.findViewById(TIMELINE_BUTTON_ID);
        topBar = mainActivity.findViewById(R.id.menuTopBar);

        if (hasValidInternalState()) {
            timelineButton.setOnClickListener(this);
            peopleButton.setOnClickListener(this);
            groupsButton.setOnClickListener(this);
            profileButton.setOnClickListener(this);
            mapButton.setOnClickListener(this);
        }
    }

    /**
     * Runs after the base action bar setup, so the up button stays hidden until updateDrawerIcon
     * shows it.
     */
    @Override
    public void onActivityCreated() {
        super.onActivityCreated();
        showActionBarUpButton(false);
        setupDrawer();
    }

    /**
     * A back stack above one pops the replacing page. On a root page only a GroupsPage reacts, and
     * its onBackPressed result is ignored; any other page does nothing.
     */
    @Override
    public void onActionBarHomeClicked(Page currentPage, int backStackSize) {
        if (hasValidInternalState()) {
            if (backStackSize > 1) {
                popBackStackReplace(currentPage);
            } else if (currentPage instanceof GroupsPage) {
                ((GroupsPage) currentPage).onBackPressed();
            }
        }
    }

    @Override
    protected boolean hasValidInternalState() {
        if (topBar == null) return false;

        return super.hasValidInternalState();
    }

    @Override
    protected void updateMenuState(Page currentPage, int backStackSize) {
        defineTopBarVisibility(currentPage, backStackSize);
        timelineButton.setSelected(currentPage instanceof TimelinePage);
        peopleButton.setSelected(currentPage instanceof RecommendedPeoplePage);
        groupsButton.setSelected(currentPage instanceof GroupsPage);
        profileButton.setSelected(currentPage instanceof UserProfilePage);
        mapButton.setSelected(currentPage instanceof GeoSpatialSearchPage);
    }

    /**
     * Example: at back stack size 2 the up button shows. At size 1 it shows only for a GroupsPage
     * that is away from its root page.
     */
    @Override
    protected void updateDrawerIcon(Page currentPage, int backStackSize) {
        if (backStackSize > 1) {
            showActionBarUpButton(true);
        } else {
            if (currentPage instanceof GroupsPage) {
                showActionBarUpButton(!((GroupsPage) currentPage).isDisplayingRootPage());
            } else {
                showActionBarUpButton(false);
            }
        }
    }

    /**
     * Unlike the drawer variant, nothing is closed after a click. The map section is built by
     * PageManager.getGeoSpatialSearchPage rather than from a class name, and unknown ids do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case TIMELINE_BUTTON_ID:
                goToRootPage(v, TimelinePage.class);
                break;
            case PEOPLE_BUTTON_ID:
                goToRootPage(v, RecommendedPeoplePage.class);
                break;
            case GROUPS_BUTTON_ID:
                goToRootPage(v, GroupsPage.class);
                break;
            case PROFILE_BUTTON_ID:
                pageChanger.goToUserPage(loginManager.getUser(), true);
                break;
            case MAP_BUTTON_ID:
                pageChanger.setContentPageAsRoot(PageManager.getGeoSpatialSearchPage(v.getContext()));
                break;
        }
    }

    /**
     * The home button and its up indicator are always switched together, so the icon and its click
     * stay in step.
     */
    private void showActionBarUpButton(boolean show) {
        actionBar.setHomeButtonEnabled(show);
        actionBar.setDisplayHomeAsUpEnabled(show);
    }

    private void setupDrawer() {
        // Locking it closed stops the inherited drawer layout from opening by swipe, leaving the
        // top bar as the only navigation.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Example: back stack size 2 on an ordinary page hides the bar. A GroupsPage overrides the
     * depth rule, showing the bar while on its root page and hiding it otherwise, whatever the
     * back stack size.
     */
    private void defineTopBarVisibility(Page currentPage, int backStackSize) {
        int topBarVisibility = backStackSize > 1 ? View.GONE : View.VISIBLE;

        if (currentPage instanceof GroupsPage) {
            topBarVisibility = ((GroupsPage) currentPage).isDisplayingRootPage() ?
                    View.VISIBLE :
                    View.GONE;
        }

        topBar.setVisibility(topBarVisibility);
    }
}
