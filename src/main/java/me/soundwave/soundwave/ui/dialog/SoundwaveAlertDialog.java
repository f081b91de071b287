package me.soundwave.soundwave.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.ixnonex.soundwave.old.ui.dialog.SoundwaveDialogFragment;

/**
 * Base for dialogs built as an AlertDialog from a layout, a title and two buttons that subclasses
 * supply.
 */
public abstract class SoundwaveAlertDialog extends SoundwaveDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View view;

        // Inflated with no parent because the AlertDialog hosts the view, so layout params on the
        // layout's root are not applied.
        view = inflater.inflate(getDialogLayout(), null);

        // Runs before the builder so subclasses can bind or adjust the view before it is attached
        // to the dialog.
        onDialogViewCreated(view);

        return new AlertDialog.Builder(getActivity())
                .setTitle(getDialogTitle())
                .setView(view)
                .setPositiveButton(getPositiveButtonLabel(), getPositiveButtonListener())
                .setNegativeButton(getNegativeButtonLabel(), getNegativeButtonListener())
                .create();
    }

    /**
     * Returns null so the parent's inflation of getDialogLayout() is skipped; the layout already
     * lives inside the dialog built above.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * Null when no dialog exists yet or when the dialog is not an AlertDialog.
     */
    protected AlertDialog getAlertDialog() {
        if(getDialog() instanceof AlertDialog)
            return (AlertDialog) getDialog();
        return null;
    }

    /**
     * To be implemented by sub-classes of SoundwaveAlertDialog
     *
     * This method is invoked when the fragment's dialog is created
     *
     * @param view the dialog view to which any additional layout modifications can be done
     */
    protected abstract void onDialogViewCreated(View view);

    /**
     * To  be implemented by sub-classes of SoundwaveAlertDialog
     *
     * @return the string resource to use for the positive button
     */
    protected abstract int getPositiveButtonLabel();

    /**
     * To be implemented by sub-classes of SoundwaveAlertDialog
     *
     * @return the OnClickListener to use for the positive button
     */
    protected abstract DialogInterface.OnClickListener getPositiveButtonListener();

    /**
     * To be implemented by sub-classes of SoundwaveAlertDialog
     *
     * @return the string resource to use for the negative button
     */
    protected abstract int getNegativeButtonLabel();

    /**
     * To be implemented by sub-classes of SoundwaveAlertDialog
     *
     * @return the OnClickListener to use for the negative button
     */
    protected abstract DialogInterface.OnClickListener getNegativeButtonListener();
}
