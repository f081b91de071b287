/*
 * Shows an alert dialog with positive and negative buttons and runs a stored Runnable only when
 * the positive button is pressed. The negative button and other buttons do nothing. One instance
 * listens to both buttons and holds a single pending action, so a later confirmAction call
 * replaces the earlier action even if its dialog is still open.
 */
package com.ixnonex.soundwave.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;

import roboguice.util.Ln;

public class ConfirmActionUtil implements DialogInterface.OnClickListener {

    @Inject private Context context;

    private Runnable action;

    @Override
    public void onClick(DialogInterface dialogInterface, int button) {
        switch (button) {
            case DialogInterface.BUTTON_POSITIVE :
                if (action != null) {
                    action.run();
                }
                break;
            default:
                break;
        }
    }

    public void confirmAction(Runnable action, int title, int desc) {
        // Defaults the button labels to the app's ok and cancel strings.
        confirmAction(action, title, desc, R.string.ok, R.string.cancel);
    }

    public void confirmAction(Runnable action, int title, int desc, int ok, int cancel) {
        try {
            this.action = action;
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(desc)
                    .setPositiveButton(ok, this)
                    .setNegativeButton(cancel, this)
                    .show();
        } catch (Exception e) {
            // Any failure while building or showing the dialog is logged and swallowed, so the
            // caller gets no sign that no dialog appeared.
            Ln.e(e, "Failed to display ok/cancel dialog");
        }
    }
}
