/*
 * Turns list item clicks into selection changes and runs a contextual action mode around them.
 * Each click toggles the clicked position in the ListSelector given through setListSelector and
 * makes the adapter redraw. If an action mode is already running, it is invalidated so its title
 * and subtitle are rebuilt; otherwise a delegate registered with startActionModeOnClick starts
 * one. The running ActionMode is state shared by the click path, startActionModeImmediately and
 * finishActionMode. The injected Activity must be an ActionBarActivity for any mode to start.
 */
package me.soundwave.soundwave.ui.list.select;

import android.app.Activity;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.view.View;
import android.widget.AdapterView;

import com.google.inject.Inject;

import me.soundwave.soundwave.ui.adapter.CardAdapter;

public class ListSelectListener
        implements AdapterView.OnItemClickListener {

    @Inject
    private Activity activity;
    private ActionMode actionMode;
    private SimpleDoneActionModeDelegate actionModeDelegate;
    private ListSelector listSelector;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listSelector.toggleSelection(position);
        ((CardAdapter) parent.getAdapter()).notifyDataSetChanged();
        if (actionMode != null) {
            actionMode.invalidate();
        } else if (actionModeDelegate != null) {
            startActionMode(actionModeDelegate);
        }

    }

    public void startActionModeImmediately(SimpleDoneActionModeDelegate delegate) {
        startActionMode(delegate);
    }

    /**
     * Only stores the delegate; the mode starts on the next item click that finds no mode running.
     */
    public void startActionModeOnClick(SimpleDoneActionModeDelegate actionModeDelegate) {
        this.actionModeDelegate = actionModeDelegate;
    }

    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
            // Cleared so the next click starts a new mode instead of invalidating a finished one.
            actionMode = null;
        }
    }

    private void startActionMode(SimpleDoneActionModeDelegate delegate) {
        ActionBarActivity activity = getActionBarActivity();
        actionMode = activity.startSupportActionMode(new SimpleDoneActionModeCallback(activity, delegate));
    }

    private ActionBarActivity getActionBarActivity() {
        if (!(activity instanceof ActionBarActivity)) {
            // Starting a support action mode needs startSupportActionMode, so any other Activity
            // type fails here.
            throw new IllegalStateException("activity is not an ActionBarActivity");
        }
        return (ActionBarActivity) activity;
    }

    public void setListSelector(ListSelector listSelector) {
        this.listSelector = listSelector;
    }
}
