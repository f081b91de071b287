/*
 * Adapts a SimpleDoneActionModeDelegate to a support ActionMode.Callback. It inflates the
 * actionmode_done menu, forwards creation, destruction and presses on the done item to the
 * delegate, and reads the title and subtitle from the delegate each time the mode is prepared.
 */
package com.ixnonex.soundwave.old.ui.list.select;

import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import me.soundwave.soundwave.R;

public class SimpleDoneActionModeCallback implements ActionMode.Callback {

    private MenuInflater menuInflater;
    private SimpleDoneActionModeDelegate delegate;

    public SimpleDoneActionModeCallback(ActionBarActivity activity, SimpleDoneActionModeDelegate delegate) {
        // Null is rejected here because every callback below uses the delegate and the inflater
        // without checks.
        if(activity == null || delegate == null) {
            throw new IllegalArgumentException(
                    String.format("Cannot create SimpleDoneActionModeCallback with: activity=%s, delegate=%s", activity, delegate)
            );
        }
        this.menuInflater = activity.getMenuInflater();
        this.delegate = delegate;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean result;
        // Only the done item is consumed; returning false for any other item leaves that item
        // unhandled here.
        switch(item.getItemId()) {
            case R.id.actionmode_done:
                delegate.onDoneButtonPressed(mode);
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        menuInflater.inflate(R.menu.actionmode_done, menu);
        delegate.onCreateActionMode(mode);
        // Returning true lets the mode start; false would cancel it.
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        delegate.onDestroyActionMode(mode);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Runs when the mode is created and again after each invalidate, so the title and subtitle
        // follow the delegate's current values.
        mode.setTitle(delegate.getActionModeTitle());
        mode.setSubtitle(delegate.getActionModeSubtitle());
        return true;
    }

}
