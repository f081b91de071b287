/*
 * Base click handler whose onClick only injects members from the clicked view's context, which
 * fills pageChanger; subclasses call super.onClick before navigating.
 */
package com.ixnonex.soundwave.old.event.listener;

import android.content.Context;
import android.view.View;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.ui.page.PageChangerLegacy;

import roboguice.RoboGuice;

public abstract class PageChangeListener implements View.OnClickListener {
    @Inject protected PageChangerLegacy pageChanger;

    @Override
    public void onClick(View v) {
        injectMembers(v.getContext());
    }

    protected void injectMembers(Context context) {
        RoboGuice.injectMembers(context, this);
    }
}
