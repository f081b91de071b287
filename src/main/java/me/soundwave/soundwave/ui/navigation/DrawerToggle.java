/*
 * Extends the support drawer toggle so that while the drawer is open the action bar shows a fixed
 * title and no subtitle, and the page's own title and subtitle return when it closes. setTitle and
 * setSubtitle record page text as the value to restore, and apply it at once only while the drawer
 * is closed.
 */
package me.soundwave.soundwave.ui.navigation;

import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.View;

import me.soundwave.soundwave.MainActivity;
import com.ixnonex.soundwave.util.Keyboard;

public class DrawerToggle extends ActionBarDrawerToggle {

    private ActionBar actionBar;
    private boolean drawerOpened;
    private String originalTitle;
    private String originalSubtitle;

    public DrawerToggle(MainActivity mainActivity, DrawerLayout drawerLayout) {
        // drawer icon and the same description string for open and close
        super(mainActivity, drawerLayout, 2130837738, 2131165503, 2131165503);
        actionBar = mainActivity.getSupportActionBar();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);

        drawerOpened = true;
        // The current title and subtitle are saved before they are replaced; a missing subtitle is
        // saved as null. The soft keyboard is hidden as the drawer opens.
        originalTitle = actionBar.getTitle().toString();
        originalSubtitle = actionBar.getSubtitle() == null ? null : actionBar.getSubtitle().toString();
        actionBar.setTitle(2131165361);
        actionBar.setSubtitle((CharSequence) null);

        Keyboard.hide(drawerView);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);

        drawerOpened = false;
        actionBar.setTitle(originalTitle);
        actionBar.setSubtitle(originalSubtitle);
    }

    /**
     * Example: if a page changes its title to "B" while the drawer is open, the bar keeps the
     * drawer title, and closing the drawer shows "B" rather than the older title.
     */
    public void setTitle(String title) {
        originalTitle = title;

        if (!drawerOpened) {
            actionBar.setTitle(title);
        }
    }

    public void setSubtitle(String subtitle) {
        originalSubtitle = subtitle;

        if (!drawerOpened) {
            actionBar.setSubtitle(subtitle);
        }
    }
}
