/*
 * Shows long Snackbar messages anchored to the activity's coordinator view, and progress dialogs
 * built from string resource ids. The constructor looks up the anchor view once, and the instance
 * message methods reuse it, doing nothing when it was not found. The static snackBar looks the
 * view up again on every call.
 */
package com.ixnonex.soundwave.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;

import roboguice.inject.ContextSingleton;

@ContextSingleton
public class Msg {
    @Inject
    private Context context;

    private View view;

    @Inject
    public Msg(Activity activity) {
        // A null activity leaves view null, which turns both message overloads into no-ops.
        if (activity != null) {
            view = activity.findViewById(R.id.coordinator);
        }
    }

    /**
     * Displays message using the given message id.
     */
    public void message(final int messageId) {
        if (view != null) {
            Snackbar.make(view, messageId, Snackbar.LENGTH_LONG).show();
        }
    }

    public void message(final int messageId,final int actionStringId,final View.OnClickListener action) {
        if (view != null) {
            Snackbar.make(view, messageId, Snackbar.LENGTH_LONG).setAction(actionStringId,action).show();
        }
    }

    /**
     * Displays a Snack bar in the given activity.
     */
    public static void snackBar(Activity activity, final int messageId) {
        if (activity != null) {
            Snackbar.make(activity.findViewById(R.id.coordinator), messageId, Snackbar.LENGTH_LONG).show();
        }
    }
    /**
     *Displays a progress dialog.
     */
    public ProgressDialog progress(final int titleId,final int messageId) {
        // Uses the injected context field, which is set after construction, so this must not be
        // called from the constructor.
        final String title = context.getString(titleId);
        final String message = context.getString(messageId);
        final ProgressDialog dialog = ProgressDialog.show(context,title,message,false);
        return dialog;
    }

}
