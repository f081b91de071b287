package com.ixnonex.soundwave.old.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

import com.ixnonex.soundwave.old.log.Lg;

import me.soundwave.soundwave.R;

/**
 * Helper class to display messages.
 */
public class OldMsg {

    /**
     * Any exception while building or showing the dialog, for example when the context's window is
     * gone, is logged and not rethrown. The other dialog methods behave the same way, so callers
     * never see a failure.
     */
    public static void alert(Context context, int title, int message, DialogInterface.OnClickListener onClickListener) {
        try {
            getAlertDialogBuilder(context).setTitle(title).setMessage(message).setPositiveButton(R.string.ok, onClickListener).show();
        } catch (Exception e) {
            Lg.e("Failed to display alert dialog", e);
        }
    }

    /**
     * Show a simple alert dialog with one button
     *
     * @param context         Context for this dialog
     * @param title           Title for this dialog
     * @param message         Message for this dialog
     * @param onClickListener On button click listener for this dialog
     */
    public static void alert(Context context, int title, String message, DialogInterface.OnClickListener onClickListener) {
        try {
            getAlertDialogBuilder(context).setTitle(title).setMessage(message).setPositiveButton(R.string.ok, onClickListener).show();
        } catch (Exception e) {
            Lg.e("Failed to display alert dialog", e);
        }
    }

    /**
     * @param context            Context for this dialog
     * @param title              Title for this dialog
     * @param message            Message for this dialog
     * @param positiveButtonText Text for the positive button
     * @param negativeButtonText Text for the negative button
     * @param onClickOkListener  On click listener for both buttons of this dialog
     */
    public static void okCancel(Context context, int title, int message, int positiveButtonText, int negativeButtonText, DialogInterface.OnClickListener onClickOkListener) {
        // One listener handles both buttons. It tells them apart by the which argument,
        // BUTTON_POSITIVE or BUTTON_NEGATIVE.
        try {
            getAlertDialogBuilder(context).setTitle(title).setMessage(message).setPositiveButton(positiveButtonText, onClickOkListener)
            .setNegativeButton(negativeButtonText, onClickOkListener).show();
        } catch (Exception e) {
            Lg.e("Failed to display ok/cancel dialog", e);
        }
    }

    private static AlertDialog.Builder getAlertDialogBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    /**
     * A null context shows nothing. Every toast here is centered on screen.
     */
    public static void longToast(Context context, String message) {
        if (context != null) {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static void longToast(Context context, int resid) {
        if (context != null) {
            Toast toast = Toast.makeText(context, resid, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static void shortToast(Context context, int resid) {
        if (context != null) {
            Toast toast = Toast.makeText(context, resid, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

}
