/*
 * Drives a contextual action mode whose only menu item is a Done button, handing each lifecycle
 * step to a SimpleDoneActionModeDelegate. On creation the menu is inflated before the delegate is
 * told. Each time the mode is prepared, its title and subtitle are read from the delegate. A Done
 * click is forwarded as onDoneButtonPressed.
 */
package com.ixnonex.soundwave.util;

import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import me.soundwave.soundwave.R;

/**
 * Returns a simple Action Mode which is just a Done button.
 */
public class SimpleDoneActionModeCallback implements ActionMode.Callback {
    private MenuInflater mMenuInflater;

    private SimpleDoneActionModeDelegate mDelegate;

    public SimpleDoneActionModeCallback(ActionBarActivity activity, SimpleDoneActionModeDelegate delegate) {
        // Both arguments are required, and a null one fails here rather than in a later callback.
        if (activity != null && delegate != null) {
            mMenuInflater = activity.getMenuInflater();
            mDelegate = delegate;
        } else {
            throw new IllegalArgumentException(String.format("Cannot create SimpleDoneActionModeCallback " + "with: activity=%s, delegate=%s", activity, delegate));
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
        boolean handled;

        switch (menuItem.getItemId()) {
            case R.id.actionmode_done:
                mDelegate.onDoneButtonPressed(mode);
                handled = true;
                break;
            // Any other item id reports the click as unhandled.
            default:
                handled = false;
        }

        return handled;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mMenuInflater.inflate(R.menu.actionmode_done, menu);
        mDelegate.onCreateActionMode(mode);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        mDelegate.onDestroyActionMode(mode);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        mode.setTitle(mDelegate.getActionModeTitle());
        mode.setSubtitle(mDelegate.getActionModeSubtitle());
        // Returning true tells the action mode that it was updated.
        return true;
    }
}
