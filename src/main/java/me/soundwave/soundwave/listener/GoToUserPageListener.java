/*
 * Opens a user page from a list row, using the User at the position, or from a view click, using a
 * user preset with setUser. changePage skips a null user. A view click also sends a local
 * broadcast with the DISMISS_DIALOG action, even when no user was set. Row clicks send none.
 */
package me.soundwave.soundwave.listener;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import com.google.inject.Inject;

import me.soundwave.soundwave.model.User;

/**
 * Goes to a user page.
 */
public class GoToUserPageListener extends GoToListener implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private LocalBroadcastManager localBroadcastManager;
    protected User user;

    @Inject
    public GoToUserPageListener(Context context) {
        super(context);

        // Obtained once from the context. Local broadcasts are delivered only within the app's own
        // process.
        this.localBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
        user = (User) adapterView.getItemAtPosition(position);

        changePage();
    }

    @Override
    public void onClick(View view) {
        changePage();

        // The broadcast follows changePage regardless of whether navigation happened.
        Intent intent = new Intent("me.soundwave.soundwave.DISMISS_DIALOG");
        localBroadcastManager.sendBroadcast(intent);
    }

    protected void changePage() {
        if (user != null) {
            pageChanger.goToUserPage(user);
        }
    }

    public void setUser(User user) {
        this.user = user;
    }

}
