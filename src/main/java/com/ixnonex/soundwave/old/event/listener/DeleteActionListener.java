/*
 * Deletes a single action card after a long press and confirmation. The long press injects
 * dependencies, builds the API service and asks the ConfirmActionListener base to confirm. Once
 * confirmed, performConfirmedAction sends the delete request, removes the card from the adapter,
 * adjusts the user's counters to match and shows a snackbar. setCard, setUser and setRefreshable
 * must all be called beforehand.
 */
package com.ixnonex.soundwave.old.event.listener;

import android.app.Activity;
import android.view.View;

import com.google.inject.Inject;
import com.ixnonex.soundwave.api.handler.DummyHandler;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.api.SoundwaveAPIService;
import com.ixnonex.soundwave.old.listener.ConfirmActionListener;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.card.Action;
import com.ixnonex.soundwave.old.ui.Refreshable;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import com.ixnonex.soundwave.util.Msg;

import me.soundwave.soundwave.R;

import roboguice.RoboGuice;

public class DeleteActionListener extends ConfirmActionListener implements View.OnLongClickListener {
    @Inject private Activity activity;
    @Inject private APIServiceBuilder apiServiceBuilder;
    private SoundwaveAPIService apiService;
    private Action action;
    private User user;
    private CardAdapter<Action> adapter;

    @Override
    public boolean onLongClick(View v) {
        synchronized (this) {
            // Without both an action and a user, the press is still consumed, but no confirmation
            // is requested and apiService stays unset.
            if (action != null && user != null) {
                RoboGuice.injectMembers(v.getContext(), this);
                apiService = apiServiceBuilder.getSoundwaveAPIService();
                confirmAction(v);
            }
        }
        // Returning true consumes the long press in every case, so no ordinary click follows it.
        return true;
    }

    @Override
    protected int getConfirmText() {
        return R.string.confirm_delete_text;
    }

    @Override
    protected int getConfirmTitle() {
        return R.string.confirm_delete;
    }

    @Override
    protected void performConfirmedAction() {
        synchronized (this) {
            apiService.deleteAction(action.getId(), new DummyHandler());
            adapter.remove(action);
            adapter.notifyDataSetChanged();
            updateUserIfNecessary(action);
            Msg.snackBar(activity, R.string.action_removed);
        }
    }

    private void updateUserIfNecessary(Action action) {
        // Deleting a PLAY lowers the play count by one, for example from 7 to 6. Deleting a
        // HUMDING clears the user's humdinger. Any other type leaves the user unchanged.
        switch (action.getActionType()) {
            case PLAY:
                user.setPlayCount(user.getPlayCount() - 1);
                break;
            case HUMDING:
                user.setHumdinger(null);
                break;
        }
    }

    public void setCard(Action cart) {
        this.action = cart;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @SuppressWarnings("unchecked")
    public void setRefreshable(Refreshable<Action> refreshable) {
        // The argument must actually be a CardAdapter; anything else throws a ClassCastException
        // here.
        this.adapter = (CardAdapter<Action>) refreshable;
    }
}
