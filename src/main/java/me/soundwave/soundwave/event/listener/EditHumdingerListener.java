/*
 * Switches the content area to the Humdinger selection page and records a page view. It relies on
 * the base page-change listener's onClick to prepare the fields used here.
 */
package me.soundwave.soundwave.event.listener;

import android.view.View;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.ui.page.PageManager;
import com.ixnonex.soundwave.old.event.listener.PageChangeListener;
import me.soundwave.soundwave.ui.page.SelectHumdingerPage;
import com.google.inject.Inject;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;

public class EditHumdingerListener extends PageChangeListener {

    @Inject private AnalyticsManager analyticsManager;

    @Override
    public void onClick(View v) {
        // super.onClick runs first: it injects analyticsManager and pageChanger used below.
        super.onClick(v);

        analyticsManager.sendPageView(v.getResources().getString(R.string.action_select_humdinger));

        // The page is requested by class name with no arguments.
        pageChanger.setContentPage(PageManager.getPage(v.getContext(), SelectHumdingerPage.class.getName(), null));
    }

}
