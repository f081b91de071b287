/*
 * Callbacks through which SimpleDoneActionModeCallback gets its title and subtitle and reports the
 * mode's creation, destruction and done press.
 */
package me.soundwave.soundwave.ui.list.select;

import android.support.v7.view.ActionMode;

public interface SimpleDoneActionModeDelegate {

    public String getActionModeSubtitle();

    public String getActionModeTitle();

    public void onCreateActionMode(ActionMode actionMode);

    public void onDestroyActionMode(ActionMode actionMode);

    public void onDoneButtonPressed(ActionMode actionMode);
}
