/*
 * Click handler that hides the tutorial overlay on the ActivityPage it was given, whichever view
 * was clicked.
 */
package me.soundwave.soundwave.event.listener;

import android.view.View;

import me.soundwave.soundwave.ui.page.ActivityPage;

public class HideTutorialListener implements View.OnClickListener {

    private ActivityPage page;

    public HideTutorialListener(ActivityPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.hideOverlay();
    }
}
