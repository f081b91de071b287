package me.soundwave.soundwave.error;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnonex.soundwave.old.log.Lg;

import me.soundwave.soundwave.R;

/**
 * Logs errors and shows simple alerts and toasts.
 */
public class ErrorDispatcher {

    public static void logException(String message, Throwable throwable) {
        Lg.e(message, throwable);
    }

    public static void logErrorMessage(String message) {
        Lg.e(message);
    }

    public static void logDebugMessage(String message) {
        Lg.d(message);
    }

    public static void displayAlertDialog(Context context, int title, int message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(R.string.ok, onClickListener).show();
    }

    public static void displayLongToast(Context context, int message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows a dialog titled with the field's name that edits the field's text; OK writes the new text back.
     */
    public static void editFieldAlert(Context context, final TextView field, String name) {
        final EditText input = new EditText(context);
        input.setText(field.getText());
        new AlertDialog.Builder(context).setTitle(name).setView(input)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        field.setText(input.getText());
                    }
                })
                .setNegativeButton(R.string.cancel, null).show();
    }
}
