/*
 * Long-press handler that deletes the currently selected action of a card that holds a list of
 * activities. onLongClick acts only if the card, a non-empty activity list and a user are set. It
 * then injects dependencies, prepares the API service, starts the confirmation and sends the
 * analytics event. After confirmation, the action at the card's current position is deleted on the
 * server. The whole card leaves the adapter only if that was its last activity; otherwise just
 * that activity is dropped from the card.
 */
package me.soundwave.soundwave.event.listener;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.APIServiceBuilder;
import me.soundwave.soundwave.api.SoundwaveAPIService;
import me.soundwave.soundwave.api.handler.DummyHandler;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.listener.ConfirmActionListener;
import me.soundwave.soundwave.model.Action;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.model.card.BatchCard;
import me.soundwave.soundwave.ui.Msg;
import me.soundwave.soundwave.ui.Refreshable;
import me.soundwave.soundwave.ui.adapter.CardAdapter;

import roboguice.RoboGuice;

public class DeleteBatchCardListener extends ConfirmActionListener implements View.OnLongClickListener {

  @Inject
  private Context context;

  @Inject
  private APIServiceBuilder apiServiceBuilder;

  @Inject
  private AnalyticsManager analyticsManager;

  @Inject
  private Resources resources;

  private SoundwaveAPIService apiService;
  private BatchCard card;
  private User user;
  private CardAdapter<BatchCard> adapter;

  @Override
  public boolean onLongClick(View v) {
    synchronized (DeleteBatchCardListener.this) {
      // The size check guarantees a later get(card.getPosition()) has an element to read, provided
      // the position is in range.
      if (card != null && card.getActivities() != null && card.getActivities().size() != 0 && user != null) {
        RoboGuice.injectMembers(v.getContext(), this);
        apiService = apiServiceBuilder.getSoundwaveAPIService();
        confirmAction(v);

        analyticsManager.sendEvent(resources.getString(R.string.ga_category_user_action),
            resources.getString(R.string.ga_item_unshared));
      }
      return true;
    }
  }

  @Override
  protected int getConfirmText() {
    return R.string.are_you_sure;
  }

  @Override
  protected int getConfirmTitle() {
    return R.string.delete_action;
  }

  @Override
  protected void performConfirmedAction() {
    synchronized (DeleteBatchCardListener.this) {
      // Batch cards always have at least one action
      Action action = (Action) card.getActivities().get(card.getPosition());

      apiService.deleteAction(action.getId(), new DummyHandler());

      // Example: a card with one activity is removed whole; a card with three stays, holding two.
      // The removal uses List.remove(Object), dropping the first element equal to the action.
      if (card.getActivities().size() == 1)
        adapter.remove(card);
      else
        card.getActivities().remove(action);

      adapter.notifyDataSetChanged();

      updateUserIfNecessary(action);

      Msg.simpleMessage(context, R.string.action_deleted);
    }
  }

  /**
   * PLAY lowers the user's play count by one and HUMDING clears the humdinger; any other type
   * leaves the user unchanged.
   */
  private void updateUserIfNecessary(final Action action) {
    switch (action.getActionType()) {
      case PLAY:
        user.setPlayCount(user.getPlayCount() - 1);

        break;
      case HUMDING:
        user.setHumdinger(null);

        break;
      default:
        break;
    }
  }

  public void setCard(final BatchCard card) {
    this.card = card;
  }

  public void setUser(final User user) {
    this.user = user;
  }

  public void setRefreshable(final Refreshable<BatchCard> refreshable) {
    // The refreshable must really be a CardAdapter<BatchCard>, or this cast throws
    // ClassCastException.
    this.adapter = (CardAdapter<BatchCard>) refreshable;
  }
}
