/*
 * Base for actions that need a yes/no dialog. A subclass calls confirmAction, which shows an
 * OK/Cancel dialog with this object as its listener. Only the positive button runs
 * performConfirmedAction. Subclasses supply the title and text resources, and the button labels
 * default to OK and Cancel.
 */
package me.soundwave.soundwave.listener;

import android.content.DialogInterface;
import android.view.View;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.ui.Msg;

public abstract class ConfirmActionListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                performConfirmedAction();
                break;
            // Cancel, dismissal or any other button leaves the action undone.
            default:
                // nothing to do
                break;
        }
    }

    protected void confirmAction(View view) {
        Msg.okCancel(view.getContext(), getConfirmTitle(), getConfirmText(), getOkButtonText(), getCancelButtonText(),
                this);
    }

    protected int getOkButtonText() {
        return R.string.ok;
    }

    protected int getCancelButtonText() {
        return R.string.cancel;
    }

    protected abstract int getConfirmTitle();

    protected abstract int getConfirmText();

    protected abstract void performConfirmedAction();

}
