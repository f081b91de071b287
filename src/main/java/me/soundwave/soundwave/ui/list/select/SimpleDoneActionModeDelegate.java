package me.soundwave.soundwave.ui.list.select;

import android.support.v7.b.a_2;

/**
 * Supplies the action mode's title and subtitle and receives its create, destroy and done-button
 * events.
 */
public interface SimpleDoneActionModeDelegate {

    public String getActionModeSubtitle();

    public String getActionModeTitle();

    public void onCreateActionMode(a_2 actionMode);

    public void onDestroyActionMode(a_2 actionMode);

    public void onDoneButtonPressed(a_2 actionMode);
}
