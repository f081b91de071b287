/*
 * Toggles the selection of a tapped list row, refreshes the card adapter, and starts or updates a
 * support action mode that has a done button. setListSelector must be called before the first tap,
 * and the injected activity must be an ActionBarActivity, otherwise starting a mode throws
 * IllegalStateException. startActionModeOnClick defers the mode to the first tap, while
 * startActionModeImmediately opens it at once.
 */
package com.ixnonex.soundwave.old.ui.list.select;

import android.app.Activity;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.view.View;
import android.widget.AdapterView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;

public class ListSelectListener implements AdapterView.OnItemClickListener {

    @Inject private Activity activity;

    private ActionMode actionMode;
    private ListSelector listSelector;
    private SimpleDoneActionModeDelegate actionModeDelegate;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        listSelector.toggleSelection(i);
        ((CardAdapter<?>)adapterView.getAdapter()).notifyDataSetChanged();
        // An open mode is invalidated so onPrepareActionMode reloads the title and subtitle. With
        // no mode and no delegate, a tap only toggles the row.
        if(actionMode != null) {
            actionMode.invalidate();
        } else if(actionModeDelegate != null){
            startActionMode(actionModeDelegate);
        }
    }

    public void startActionModeImmediately(SimpleDoneActionModeDelegate delegate) {
        startActionMode(delegate);
    }

    public void startActionModeOnClick(SimpleDoneActionModeDelegate actionModeDelegate) {
        this.actionModeDelegate = actionModeDelegate;
    }

    public void finishActionMode() {
        if(actionMode != null) {
            actionMode.finish();
            // Cleared so that the next tap starts a new mode instead of invalidating the finished
            // one.
            actionMode = null;
        }
    }

    private void startActionMode(SimpleDoneActionModeDelegate delegate) {
        ActionBarActivity activityOrNull = getActionBarActivity();
        actionMode = activityOrNull.startSupportActionMode(new SimpleDoneActionModeCallback(activityOrNull, delegate));
    }

    private ActionBarActivity getActionBarActivity() {
        ActionBarActivity activityOrNull;
        if(activity instanceof ActionBarActivity) {
            activityOrNull = (ActionBarActivity) activity;
        } else {
            throw new IllegalStateException("activity is not an ActionBarActivity");
        }
        return activityOrNull;
    }

    public void setListSelector(ListSelector listSelector) {
        this.listSelector = listSelector;
    }

}
