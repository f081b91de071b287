/*
 * Long-press handler that deletes a single action card after the user confirms. onLongClick, when
 * both an action and its user are set, injects dependencies, prepares the API service and starts
 * the confirmation. The analytics event is sent then, before any confirmation.
 * performConfirmedAction deletes the action on the server, removes it from the adapter, adjusts
 * the user's cached counters and shows a message. setCard, setUser and setRefreshable must all be
 * called first.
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
import me.soundwave.soundwave.ui.Msg;
import me.soundwave.soundwave.ui.Refreshable;
import me.soundwave.soundwave.ui.adapter.CardAdapter;

import roboguice.RoboGuice;

public class DeleteActionListener extends ConfirmActionListener implements View.OnLongClickListener {

  @Inject
  private Context context;

  @Inject
  private APIServiceBuilder apiServiceBuilder;

  @Inject
  private AnalyticsManager analyticsManager;

  @Inject
  private Resources resources;

  private SoundwaveAPIService apiService;
  private Action action;
  private User user;
  private CardAdapter<Action> adapter;

  @Override
  public boolean onLongClick(View v) {
    synchronized (DeleteActionListener.this) {
      if (action != null && user != null) {
        RoboGuice.injectMembers(v.getContext(), this);
        apiService = apiServiceBuilder.getSoundwaveAPIService();
        confirmAction(v);

        analyticsManager.sendEvent(resources.getString(R.string.ga_category_user_action),
            resources.getString(R.string.ga_item_unshared));
      }
      // Returning true consumes the long press even when nothing was set, so no ordinary click
      // follows it.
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
    synchronized (DeleteActionListener.this) {
      // The server delete is not awaited; the card leaves the list at once.
      apiService.deleteAction(action.getId(), new DummyHandler());

      adapter.remove(action);
      adapter.notifyDataSetChanged();

      updateUserIfNecessary(action);

      Msg.simpleMessage(context, R.string.action_deleted);
    }
  }

  /**
   * Example: deleting a PLAY action lowers the user's play count by one, e.g. 10 to 9. Deleting a
   * HUMDING action clears the user's humdinger, and other types leave the user unchanged.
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

  public void setCard(final Action action) {
    this.action = action;
  }

  public void setUser(final User user) {
    this.user = user;
  }

  public void setRefreshable(final Refreshable<Action> refreshable) {
    // The refreshable must really be a CardAdapter<Action>; any other Refreshable throws
    // ClassCastException here.
    this.adapter = (CardAdapter<Action>) refreshable;
  }
}
