/*
 * Asks the user to confirm leaving a page and, on a yes, pops the back stack of the fragment
 * manager kept from onLeave; the overrides supply the dialog's title, text and button resources.
 */
package me.soundwave.soundwave.listener;

import android.support.v4.app.FragmentManager;
import android.view.View;

import me.soundwave.soundwave.R;

public class LeavePageConfirmationListener extends ConfirmActionListener {

    private FragmentManager fragmentManager;

    public void onLeave(View view, FragmentManager fragmentManager) {
        if (view != null && fragmentManager != null) {
            // The manager is stored before the dialog opens so that performConfirmedAction can use
            // it later; a null view or manager opens no dialog.
            this.fragmentManager = fragmentManager;
            confirmAction(view);
        }
    }

    @Override
    protected int getConfirmTitle() {
        return R.string.leave_the_page;
    }

    @Override
    protected int getConfirmText() {
        return R.string.are_you_sure;
    }

    @Override
    protected int getOkButtonText() {
        return R.string.yes;
    }

    @Override
    protected void performConfirmedAction() {
        if (fragmentManager != null) {
            fragmentManager.popBackStackImmediate();
        }
    }
}
