package me.soundwave.soundwave.ui.page;

/** A {@link android.support.v4.app.Fragment} representing a page. */
public interface Page {
    /** @return the menu id associated with this page */
    int getMenuId();

    /** @return the page title */
    String getPageTitle();

    /** @return the page subtitle or null */
    String getPageSubtitle();
}
