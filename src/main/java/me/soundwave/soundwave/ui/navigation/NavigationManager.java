package me.soundwave.soundwave.ui.navigation;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.a_2;
import android.view.View;

import com.google.android.gms.plus.l;
import com.google.inject.Inject;

import me.soundwave.soundwave.MainActivity;
import me.soundwave.soundwave.R;
import me.soundwave.soundwave.login.LoginManager;
import com.ixnonex.soundwave.old.ui.page.Page;
import com.ixnonex.soundwave.old.ui.page.PageChangerLegacy;

import org.apache.a.a.b_2;

import roboguice.RoboGuice;

/**
 * Base for navigation styles: shared setup, start-page routing and page-change updates. Subclasses
 * find the buttons and decide menu state and home-button behaviour.
 */
public abstract class NavigationManager implements View.OnClickListener {

    @Inject
    protected LoginManager loginManager;
    @Inject
    protected PageChangerLegacy pageChanger;

    protected a_2 actionBar;
    protected DrawerLayout drawerLayout;
    protected DrawerToggle drawerToggle;

    protected View groupsButton;
    protected View mapButton;
    protected View peopleButton;
    protected View profileButton;
    protected View timelineButton;

    public void initialize(MainActivity mainActivity) {

        if (mainActivity == null) {
            throw new IllegalArgumentException(
                    "NavigationManager.initialize received a null Activity");
        }

        // Injection has to happen before anything uses loginManager or pageChanger.
        RoboGuice.injectMembers(mainActivity, this);

        actionBar = mainActivity.getSupportActionBar();
        drawerLayout = (DrawerLayout) mainActivity.findViewById(R.id.drawer_layout);
        drawerToggle = new DrawerToggle(mainActivity, drawerLayout);
    }

    public void onActivityCreated() {
        if (hasValidInternalState()) {
            setupActionBar();
        }
    }

    public void showStartPage(final MainActivity mainActivity, Intent intent) {

        // A null activity or intent does nothing.
        if (mainActivity == null || intent == null) return;

        // Order of precedence: the string from l.a when b_2.b accepts it, then the intent's data
        // URI, then a notificationType extra, otherwise just the profile section.
        String uri = l.a(intent);
        if (b_2.b((CharSequence) uri)) {
            mainActivity.openDeepLinkString(uri);
        } else if (intent.getData() != null) {
            mainActivity.openDeepLinkPage(intent.getData());
        } else if (intent.hasExtra("notificationType")) {
            // The profile section is selected before going to the notifications page.
            mainActivity.selectSectionById(R.id.drawerNavProfile);
            pageChanger.goToNotificationsPage();
        } else {
            mainActivity.selectSectionById(R.id.drawerNavProfile);
        }
    }

    public void onPageChanged(Page currentPage, int backStackCount) {

        // A null page throws even when the state check below would skip the updates.
        if (currentPage == null) {
            throw new IllegalArgumentException(
                    "NavigationManager.onPageChanged received null argument: currentPage");
        }

        // Order: title, then menu state, then the home icon.
        if (hasValidInternalState()) {
            updatePageTitle(currentPage);
            updateMenuState(currentPage, backStackCount);
            updateDrawerIcon(currentPage, backStackCount);
        }
    }

    public abstract void onActionBarHomeClicked(Page currentPage, int backStackSize);

    protected abstract void updateDrawerIcon(Page currentPage, int backStackSize);

    /**
     * Covers only the four shared buttons; mapButton is left out.
     */
    protected boolean hasValidInternalState() {
        if (timelineButton == null) return false;
        if (peopleButton == null) return false;
        if (groupsButton == null) return false;
        if (profileButton == null) return false;

        return true;
    }

    protected void setupActionBar() {
        actionBar.c(true);
        actionBar.a(true);
        actionBar.b(true);
        actionBar.d(true);
    }

    protected void updatePageTitle(Page currentPage) {
        // Goes through drawerToggle so that a title set while the drawer is open waits until it
        // closes.
        drawerToggle.setTitle(currentPage.getPageTitle());
        drawerToggle.setSubtitle(currentPage.getPageSubtitle());
    }

    protected abstract void updateMenuState(Page currentPage, int backStackSize);
}
