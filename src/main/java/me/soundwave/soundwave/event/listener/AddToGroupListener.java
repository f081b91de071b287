/*
 * Click handler that shows the under-construction alert dialog through ErrorDispatcher on the
 * activity it was built with, whichever view was clicked.
 */
package me.soundwave.soundwave.event.listener;

import android.view.View;

import me.soundwave.soundwave.MainActivity;
import me.soundwave.soundwave.R;
import me.soundwave.soundwave.error.ErrorDispatcher;
import com.ixnonex.soundwave.old.model.User;

public class AddToGroupListener implements View.OnClickListener {

    private User user;
    private MainActivity activity;

    public AddToGroupListener(User user, MainActivity activity) {
        this.user = user;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ErrorDispatcher.displayAlertDialog(activity, R.string.under_construction, R.string.under_construction_text, null);
    }
}
