/*
 * Navigation through a left-side drawer. initialize finds the four section buttons, the menu group
 * and the profile views, and listens to the buttons. onActivityCreated wires the DrawerToggle as
 * the drawer listener and fills in the user's name and image. On each page change the base class
 * calls updateMenuState and updateDrawerIcon, which highlight the page's menu entry and show the
 * drawer indicator only on a root page. A click on a section button opens that section as the root
 * page and then closes the drawer.
 */
package me.soundwave.soundwave.ui.navigation;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import me.soundwave.soundwave.MainActivity;
import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.model.User;
import me.soundwave.soundwave.ui.menu.MenuManager;
import me.soundwave.soundwave.ui.page.GroupsPage;
import com.ixnonex.soundwave.old.ui.page.Page;
import com.ixnonex.soundwave.old.ui.page.TimelinePage;
import me.soundwave.soundwave.ui.page.RecommendedPeoplePage;

public class DrawerNavigationManager extends NavigationManager {

    /**
     * The ids are compile-time constants so onClick can switch on them.
     */
    private static final int GROUPS_BUTTON_ID = R.id.drawerNavActivity;
    private static final int PEOPLE_BUTTON_ID = R.id.drawerNavPeople;
    private static final int PROFILE_BUTTON_ID = R.id.drawerNavProfile;
    private static final int TIMELINE_BUTTON_ID = R.id.drawerNavTimeline;

    private ViewGroup menuItems;
    private ImageView profileImageView;
    private TextView profileNameView;

    @Override
    public void initialize(MainActivity mainActivity) {
        super.initialize(mainActivity);

        groupsButton = mainActivity.findViewById(GROUPS_BUTTON_ID);
        peopleButton = mainActivity.findViewById(PEOPLE_BUTTON_ID);
        profileButton = mainActivity.findViewById(PROFILE_BUTTON_ID);
        timelineButton = mainActivity.findViewById(TIMELINE_BUTTON_ID);

        menuItems = (ViewGroup) mainActivity.findViewById(R.id.drawerNavMenu);
        profileNameView = (TextView) mainActivity.findViewById(R.id.drawerNavUsername);
        profileImageView = (ImageView) mainActivity.findViewById(R.id.drawerNavUserProfileImage);

        // Listeners are attached only when every view and dependency checked by
        // hasValidInternalState is present; otherwise the buttons stay inert.
        if (hasValidInternalState()) {
            timelineButton.setOnClickListener(this);
            peopleButton.setOnClickListener(this);
            groupsButton.setOnClickListener(this);
            profileButton.setOnClickListener(this);
        }
    }

    @Override
    public void onActivityCreated() {
        super.onActivityCreated();
        setupDrawer();
    }

    /**
     * With more than one back stack entry the home button pops the replacing page. On a root page
     * a GroupsPage may consume the press through onBackPressed; the drawer toggles only when that
     * returns false or the page is not a GroupsPage.
     */
    @Override
    public void onActionBarHomeClicked(Page currentPage, int backStackSize) {
        if (hasValidInternalState()) {
            if (backStackSize > 1) {
                popBackStackReplace(currentPage);
            } else if (!(currentPage instanceof GroupsPage) || !((GroupsPage)currentPage).onBackPressed()) {
                toggleDrawer();
            }
        }
    }

    /**
     * Adds the drawer, toggle, page changer, menu group and profile views to the base check on the
     * four section buttons. The click wiring, home handling and page-change updates are skipped
     * when it fails.
     */
    @Override
    protected boolean hasValidInternalState() {
        if (drawerLayout == null) return false;
        if (drawerToggle == null) return false;
        if (pageChanger == null) return false;
        if (menuItems == null) return false;
        if (profileNameView == null) return false;
        if (profileImageView == null) return false;

        return super.hasValidInternalState();
    }

    @Override
    protected void updateMenuState(Page currentPage, int backStackSize) {
        // The profile button, name and groups button are cleared first; then setActive deselects
        // the menu group's children and selects the one with the page's menu id.
        profileButton.setSelected(false);
        profileNameView.setSelected(false);
        groupsButton.setSelected(false);

        MenuManager.setActive(menuItems, currentPage.getMenuId());
    }

    /**
     * Example: at back stack size 2 the indicator is disabled. At size 1 a GroupsPage enables it
     * only while showing its root page, and any other page enables it.
     */
    @Override
    protected void updateDrawerIcon(Page currentPage, int backStackSize) {
        if (backStackSize > 1) {
            drawerToggle.setDrawerIndicatorEnabled(false);
        } else {
            if (currentPage instanceof GroupsPage) {
                drawerToggle.setDrawerIndicatorEnabled(((GroupsPage)currentPage).isDisplayingRootPage());
            } else {
                drawerToggle.setDrawerIndicatorEnabled(true);
            }
        }
    }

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
                // The profile button opens the logged-in user's page instead of a page built by
                // class name.
                pageChanger.goToUserPage(loginManager.getUser(), true);
                break;
        }
        // Runs after every click, including ids that match no case.
        closeDrawer();
    }

    private void setupDrawer() {
        // Registering the toggle as drawer listener lets DrawerToggle swap the action bar title on
        // open and close. syncState aligns the indicator with the drawer's current open state.
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerToggle.syncState();

        initialiseMenu();
    }

    /**
     * Reads the logged-in user from loginManager and shows their image and first name; a user must
     * be present.
     */
    public void initialiseMenu() {
        User currentUser = loginManager.getUser();
        MenuManager.setProfileImage(profileImageView, currentUser.getImage());
        MenuManager.setUserName(profileNameView, currentUser.getFirstName());
    }

    /**
     * Locked closed keeps the drawer shut and stops swipes from opening it; unlocked restores
     * normal behaviour. Does nothing before initialize has found the layout.
     */
    public void setMenuEnabled(boolean enabled) {
        if (drawerLayout == null) return;

        if (enabled) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * toggleDrawer, openDrawer and closeDrawer all act on the drawer at the left edge.
     */
    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            closeDrawer();
        } else {
            openDrawer();
        }
    }

    private void openDrawer() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    private void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.LEFT);
    }
}
