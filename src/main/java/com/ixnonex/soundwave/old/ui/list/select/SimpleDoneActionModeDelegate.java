/*
 * Supplies the title, the subtitle and the lifecycle hooks for an action mode run by
 * SimpleDoneActionModeCallback, which calls them on create, prepare, done and destroy.
 */
package com.ixnonex.soundwave.old.ui.list.select;

import android.support.v7.view.ActionMode;

public interface SimpleDoneActionModeDelegate {

    public String getActionModeTitle();

    public String getActionModeSubtitle();

    public void onDoneButtonPressed(ActionMode mode);

    public void onCreateActionMode(ActionMode mode);

    public void onDestroyActionMode(ActionMode mode);

}
