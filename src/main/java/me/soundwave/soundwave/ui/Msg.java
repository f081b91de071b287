package me.soundwave.soundwave.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.ixnonex.soundwave.old.ui.OldMsg;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Helper class to display messages: dialogs and toasts, and one loading dialog per context.
 */
public class Msg {

    private static final Map<Context, WeakReference<ProgressDialog>> loadingDialogs = new WeakHashMap<Context, WeakReference<ProgressDialog>>();

    public static void alert(Context context, int title, int message, DialogInterface.OnClickListener onClickListener) {
        OldMsg.alert(context, title, message, onClickListener);
    }

    public static void alert(Context context, int title, String message, DialogInterface.OnClickListener onClickListener) {
        OldMsg.alert(context, title, message, onClickListener);
    }

    public static void okCancel(Context context, int title, int message, int positiveButtonText, int negativeButtonText,
            DialogInterface.OnClickListener onClickOkListener) {
        OldMsg.okCancel(context, title, message, positiveButtonText, negativeButtonText, onClickOkListener);
    }

    public static void okCancel(Context context, int title, int message, DialogInterface.OnClickListener onClickOkListener) {
        OldMsg.okCancel(context, title, message, android.R.string.ok, android.R.string.cancel, onClickOkListener);
    }

    public static void longToast(Context context, String message) {
        OldMsg.longToast(context, message);
    }

    public static void longToast(Context context, int resid) {
        OldMsg.longToast(context, resid);
    }

    public static void shortToast(Context context, int resid) {
        OldMsg.shortToast(context, resid);
    }

    /**
     * Shows a short message; formatArgs fill the string's format arguments.
     */
    public static void simpleMessage(Context context, int resid, Object... formatArgs) {
        dismissLoadingMessage(context);
        Toast.makeText(context, context.getString(resid, formatArgs), Toast.LENGTH_SHORT).show();
    }

    /**
     * Ends the loading message of this context, if any, and reports success.
     */
    public static void successMessage(Context context, int resid, Object... formatArgs) {
        simpleMessage(context, resid, formatArgs);
    }

    /**
     * Ends the loading message of this context, if any, and reports the failure.
     */
    public static void failureMessage(Context context, int resid, Object... formatArgs) {
        dismissLoadingMessage(context);
        Toast.makeText(context, context.getString(resid, formatArgs), Toast.LENGTH_LONG).show();
    }

    /**
     * Shows a loading dialog for this context until the next message or dismissLoadingMessage.
     */
    public static void loadingMessage(Context context, int resid) {
        dismissLoadingMessage(context);
        loadingDialogs.put(context, new WeakReference<ProgressDialog>(ProgressDialog.show(context, null, context.getString(resid), true)));
    }

    public static void dismissLoadingMessage(Context context) {
        WeakReference<ProgressDialog> ref = loadingDialogs.remove(context);
        ProgressDialog dialog = ref != null ? ref.get() : null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
