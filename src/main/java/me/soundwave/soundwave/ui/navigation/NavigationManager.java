/*
 * Shared base for the app's navigation styles. initialize must run first: it injects loginManager
 * and pageChanger, finds the action bar and drawer layout and builds the DrawerToggle, after which
 * subclasses look up their section buttons. onActivityCreated then sets up the action bar. Each
 * onPageChanged pushes the page's title and subtitle through the toggle before the subclass
 * updates its menu highlight and home or drawer icon. hasValidInternalState gates this work, so
 * missing views leave navigation inactive instead of failing.
 */
package me.soundwave.soundwave.ui.navigation;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.google.android.gms.plus.PlusShare;
import com.google.inject.Inject;

import me.soundwave.soundwave.MainActivity;
import me.soundwave.soundwave.R;
import me.soundwave.soundwave.login.LoginManager;
import com.ixnonex.soundwave.old.ui.page.Page;
import com.ixnonex.soundwave.old.ui.page.PageChangerLegacy;
import com.ixnonex.soundwave.old.ui.page.PageManager;

import org.apache.commons.lang3.StringUtils;

import roboguice.RoboGuice;

public abstract class NavigationManager implements View.OnClickListener {

    @Inject
    protected LoginManager loginManager;
    @Inject
    protected PageChangerLegacy pageChanger;

    protected ActionBar actionBar;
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

        // Member injection must happen before anything uses loginManager or pageChanger.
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

        // Returns quietly on a null activity or intent. Only the notification case also navigates
        // through pageChanger after selecting the profile section.
        if (mainActivity == null || intent == null) return;

        // Order of precedence: the deep link id when it is not empty, then the intent's data
        // URI, then a notificationType extra, otherwise just the profile section.
        String uri = PlusShare.getDeepLinkId(intent);
        if (StringUtils.isNotEmpty(uri)) {
            mainActivity.openDeepLinkString(uri);
        } else if (intent.getData() != null) {
            mainActivity.openDeepLinkPage(intent.getData());
        } else if (intent.hasExtra("notificationType")) {
            mainActivity.selectSectionById(R.id.drawerNavProfile);
            pageChanger.goToNotificationsPage();
        } else {
            mainActivity.selectSectionById(R.id.drawerNavProfile);
        }
    }

    public void onPageChanged(Page currentPage, int backStackCount) {

        // A null page is rejected even when the internal state would skip the updates.
        if (currentPage == null) {
            throw new IllegalArgumentException(
                    "NavigationManager.onPageChanged received null argument: currentPage");
        }

        if (hasValidInternalState()) {
            updatePageTitle(currentPage);
            updateMenuState(currentPage, backStackCount);
            updateDrawerIcon(currentPage, backStackCount);
        }
    }

    public abstract void onActionBarHomeClicked(Page currentPage, int backStackSize);

    protected abstract void updateDrawerIcon(Page currentPage, int backStackSize);

    /**
     * The base check covers only the four section buttons; subclasses add their own views and then
     * defer to it.
     */
    protected boolean hasValidInternalState() {
        if (timelineButton == null) return false;
        if (peopleButton == null) return false;
        if (groupsButton == null) return false;
        if (profileButton == null) return false;

        return true;
    }

    /**
     * Enables the title, home and up display; TopBarNavigationManager later turns the up button
     * off again.
     */
    protected void setupActionBar() {
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    /** Opens the page of the given class as the new root page. */
    protected void goToRootPage(View view, Class<?> pageClass) {
        // The page is built by PageManager from the class name, with the view supplying the
        // context.
        pageChanger.setContentPageAsRoot(PageManager.getPage(view.getContext(), pageClass.getName(), null));
    }

    /** Pops the top replacing page. */
    protected void popBackStackReplace(Page currentPage) {
        // The cast requires the page to be a Fragment. popBackStack with a name and flags 0 pops
        // every entry above the CONTENT_REPLACE entry but keeps that entry; the plain popBackStack
        // after it then removes that entry too.
        FragmentManager fragmentManager = ((Fragment) currentPage).getFragmentManager();
        fragmentManager.popBackStack(PageChangerLegacy.CONTENT_REPLACE, 0);
        fragmentManager.popBackStack();
    }

    protected void updatePageTitle(Page currentPage) {
        // Goes through the toggle rather than the action bar, so an open drawer keeps its own
        // title until it closes.
        drawerToggle.setTitle(currentPage.getPageTitle());
        drawerToggle.setSubtitle(currentPage.getPageSubtitle());
    }

    protected abstract void updateMenuState(Page currentPage, int backStackSize);
}
