package com.ixnonex.soundwave.old.ui.list.select;

import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.b;
import android.support.v7.view.c;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import me.soundwave.soundwave.R;

/**
 * Action mode callback with a single done item that forwards create, destroy and done events to
 * the delegate.
 */
public class SimpleDoneActionModeCallback implements c {

    private MenuInflater menuInflater;
    private SimpleDoneActionModeDelegate delegate;

    public SimpleDoneActionModeCallback(ActionBarActivity activity, SimpleDoneActionModeDelegate delegate) {
        // Rejects nulls here so the later callbacks never dereference a missing activity or
        // delegate.
        if(activity == null || delegate == null) {
            throw new IllegalArgumentException(
                    String.format("Cannot create SimpleDoneActionModeCallback with: activity=%s, delegate=%s", activity, delegate)
            );
        }
        this.menuInflater = activity.getMenuInflater();
        this.delegate = delegate;
    }

    @Override
    public boolean onActionItemClicked(b mode, MenuItem item) {
        boolean result;
        // Only the done item is handled; every other item returns false.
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
    public boolean onCreateActionMode(b mode, Menu menu) {
        menuInflater.inflate(R.menu.actionmode_done, menu);
        delegate.onCreateActionMode(mode);
        return true;
    }

    @Override
    public void onDestroyActionMode(b mode) {
        delegate.onDestroyActionMode(mode);
    }

    @Override
    public boolean onPrepareActionMode(b mode, Menu menu) {
        // Title and subtitle are read from the delegate on every prepare, so changed text shows on
        // the next prepare.
        mode.b(delegate.getActionModeTitle());
        mode.a(delegate.getActionModeSubtitle());
        return true;
    }

}
