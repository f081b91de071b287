/*
 * Adapts the support ActionMode callbacks to a SimpleDoneActionModeDelegate. Creating the mode
 * inflates its menu and notifies the delegate, and each prepare pass copies the delegate's title
 * and subtitle into the mode. A press on the done item is forwarded, and destruction is reported
 * back. Only the done item counts as consumed; other items return false.
 */
package me.soundwave.soundwave.ui.list.select;

import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import me.soundwave.soundwave.R;

public class SimpleDoneActionModeCallback implements ActionMode.Callback {

    private SimpleDoneActionModeDelegate delegate;
    private MenuInflater menuInflater;

    /**
     * Both arguments are required; only the activity's menu inflater is kept.
     */
    public SimpleDoneActionModeCallback(ActionBarActivity activity, SimpleDoneActionModeDelegate delegate) {
        if (activity == null || delegate == null) {
            throw new IllegalArgumentException(
                    String.format("Cannot create SimpleDoneActionModeCallback with: activity=%s, delegate=%s",
                            activity, delegate));
        }
        this.menuInflater = activity.getMenuInflater();
        this.delegate = delegate;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
        boolean consumed = false;
        switch (item.getItemId()) {
            case R.id.action_mode_done_button:
                delegate.onDoneButtonPressed(actionMode);
                consumed = true;
                break;
            default:
                break;
        }
        return consumed;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // action mode menu resource
        menuInflater.inflate(2131755008, menu);
        delegate.onCreateActionMode(actionMode);

        // Returning true lets the action mode start; false would abort it.
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        delegate.onDestroyActionMode(actionMode);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Prepare also runs after the mode is invalidated, so the title and subtitle are re-read
        // from the delegate each time.
        actionMode.setTitle(delegate.getActionModeTitle());
        actionMode.setSubtitle(delegate.getActionModeSubtitle());

        return true;
    }
}
