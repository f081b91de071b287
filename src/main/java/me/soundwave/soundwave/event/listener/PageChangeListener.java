/*
 * Base for click listeners that switch pages. Its onClick injects the page changer and analytics
 * manager from the clicked view's context, so subclasses must call super.onClick before using
 * those fields.
 */
package me.soundwave.soundwave.event.listener;

import android.content.Context;
import android.view.View;

import com.google.inject.Inject;

import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.ui.page.PageChanger;

import roboguice.RoboGuice;

public abstract class PageChangeListener implements View.OnClickListener {

    @Inject
    protected PageChanger pageChanger;
    @Inject
    protected AnalyticsManager analyticsManager;


    @Override
    public void onClick(View v) {
        injectMembers(v.getContext());
    }

    /**
     * Protected so subclasses can inject from any context, not only from a clicked view.
     */
    protected void injectMembers(Context context) {
        RoboGuice.injectMembers(context, this);
    }
}
