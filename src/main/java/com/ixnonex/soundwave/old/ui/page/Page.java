/*
 * Lets navigation read a page's menu id, title and subtitle.
 */
package com.ixnonex.soundwave.old.ui.page;

public interface Page
{
    int getMenuId();
    String getPageSubtitle();
    String getPageTitle();
}
