/*
 * Static helpers that write to the Android log under one tag and show alert dialogs and toasts.
 * The dialog helpers catch any exception raised while building or showing the dialog and log it,
 * so a failed dialog never reaches the caller. The toast helpers instead return without effect
 * when the context is null.
 */
package me.soundwave.soundwave.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import me.soundwave.soundwave.R;

public class MessageDispatcher {

    /**
     * Tag passed to Log.e by logException.
     */
    public static final String LOG = "Soundwave";

    public static void logDebugMessage(String message) {
    }

    public static void logErrorMessage(String message) {
    }

    public static void logException(String message, Exception e) {
        // Only the exception's toString reaches the log. Because it is concatenated into the
        // message and not passed as the throwable argument, no stack trace is written.
        Log.e(LOG, message + " - " + e);
    }

    /**
     * title and message are string resource ids. The single OK button calls listener, and a null
     * listener just dismisses the dialog.
     */
    public static void displayAlertDialog(Context context, int title, int message,
                                          DialogInterface.OnClickListener listener) {
        try {
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, listener)
                    .show();
        } catch (Exception e) {
            logException("Failed to display alert dialog", e);
        }
    }

    /**
     * Same as the overload above, except that message is literal text instead of a resource id.
     */
    public static void displayAlertDialog(Context context, int title, String message,
                                          DialogInterface.OnClickListener listener) {
        try {
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, listener)
                    .show();
        } catch (Exception e) {
            logException("Failed to display alert dialog", e);
        }
    }

    /**
     * One listener handles both buttons, so it must tell them apart by its which argument,
     * BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    public static void displayOkCancelDialog(Context context, int title, int message,
                                             DialogInterface.OnClickListener listener) {
        try {
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, listener)
                    .setNegativeButton(R.string.cancel, listener)
                    .show();
        } catch (Exception e) {
            logException("Failed to display ok/cancel dialog", e);
        }
    }

    public static void displayLongToast(Context context, int id) {
        // A null context is ignored and never passed to Toast.makeText. The other three toast
        // helpers follow the same rule.
        if (context == null) {
            return;
        }
        Toast.makeText(context, id, Toast.LENGTH_LONG).show();
    }

    public static void displayLongToast(Context context, String message) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void displayShortToast(Context context, int id) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
    }

    public static void displayShortToast(Context context, String message) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
