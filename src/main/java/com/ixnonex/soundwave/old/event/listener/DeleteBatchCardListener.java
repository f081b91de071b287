/*
 * Deletes the currently shown action of a batch card after a long press and confirmation. The long
 * press starts confirmation only when the card has at least one activity and a user is set, after
 * injecting dependencies and building the API service. The confirmed step deletes the action at
 * the card's current position on the server. It then removes that action from the card, or drops
 * the whole card if it was the last one, refreshes the adapter, adjusts the user's counters and
 * shows a snackbar.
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
import com.ixnonex.soundwave.old.model.card.BatchCard;
import com.ixnonex.soundwave.old.ui.Refreshable;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import com.ixnonex.soundwave.util.Msg;

import me.soundwave.soundwave.R;

import roboguice.RoboGuice;

public class DeleteBatchCardListener extends ConfirmActionListener implements View.OnLongClickListener {
    @Inject private Activity activity;
    @Inject private APIServiceBuilder apiServiceBuilder;
    private SoundwaveAPIService apiService;
    private BatchCard card;
    private User user;
    private CardAdapter<BatchCard> adapter;

    @Override
    public boolean onLongClick(View v) {
        synchronized (this) {
            // A null or empty activity list, or a missing user, leaves the press consumed with no
            // confirmation and apiService unset.
            if (card != null && card.getActivities() != null &&
                card.getActivities().size() != 0 && user != null) {
                RoboGuice.injectMembers(v.getContext(), this);
                apiService = apiServiceBuilder.getSoundwaveAPIService();
                confirmAction(v);
            }
        }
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
            // The card's position chooses which activity is deleted, so it must index a valid
            // entry, and that entry must be an Action.
            Action action = (Action) card.getActivities().get(card.getPosition());
            apiService.deleteAction(action.getId(), new DummyHandler());

            // With exactly one activity, the whole card leaves the adapter rather than staying as
            // an empty batch. With three, only this action is removed and two remain.
            if (card.getActivities().size() == 1) {
                adapter.remove(card);
            } else {
                card.getActivities().remove(action);
            }
            adapter.notifyDataSetChanged();
            updateUserIfNecessary(action);
            Msg.snackBar(activity, R.string.action_removed);
        }
    }

    private void updateUserIfNecessary(Action action) {
        // Same rule as for single cards: PLAY lowers the play count by one, HUMDING clears the
        // humdinger, and other types change nothing.
        switch (action.getActionType()) {
            case PLAY:
                user.setPlayCount(user.getPlayCount() - 1);
                break;
            case HUMDING:
                user.setHumdinger(null);
                break;
        }
    }

    public void setCard(BatchCard cart) {
        this.card = cart;
    }


    public void setUser(User user) {
        this.user = user;
    }

    @SuppressWarnings("unchecked")
    public void setRefreshable(Refreshable<BatchCard> refreshable) {
        // The argument must actually be a CardAdapter, or the cast throws a ClassCastException.
        this.adapter = (CardAdapter<BatchCard>) refreshable;
    }
}
