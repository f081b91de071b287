package com.ixnonex.soundwave.old.ui.list.select;

import android.support.v7.view.b;

/**
 * Supplies the texts for a SimpleDoneActionModeCallback and receives its mode events.
 */
public interface SimpleDoneActionModeDelegate {

    public String getActionModeTitle();

    public String getActionModeSubtitle();

    public void onDoneButtonPressed(b mode);

    public void onCreateActionMode(b mode);

    public void onDestroyActionMode(b mode);

}
