package com.ixnonex.soundwave.util;

import android.support.v7.view.ActionMode;

/**
 * Implement the SimpleDoneActionModeDelegate interface to use a SimpleDoneActionModeCallback.
 */
public interface SimpleDoneActionModeDelegate {
    /**
     * Called when action mode is about to be started, right before it is created
     */
    public void onCreateActionMode(ActionMode mode);

    /**
     * Called when action mode is about to come to an end, right before it is destroyed
     */
    public void onDestroyActionMode(ActionMode mode);

    /**
     * Called when the done button is pressed
     */
    public void onDoneButtonPressed(ActionMode mode);

    /**
     * Get the title for action mode
     */
    public String getActionModeTitle();

    /**
     * Get the subtitle for action mode
     */
    public String getActionModeSubtitle();
}
