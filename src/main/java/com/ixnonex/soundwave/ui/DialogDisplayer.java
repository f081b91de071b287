/*
 * Shows dialog fragments by class through FragmentUtil. Each public method passes a dialog class,
 * and optionally a target fragment, down a chain of showDialog overloads: build the fragment with
 * its arguments, link the target only if one was given, then hand the fragment to FragmentUtil to
 * show. Both current dialogs are shown with null arguments.
 */
package com.ixnonex.soundwave.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.google.inject.Inject;
import com.ixnonex.soundwave.ui.dialog.ConnectAccountsDialog;
import com.ixnonex.soundwave.ui.dialog.GroupSelectDialog;
import com.ixnonex.soundwave.util.FragmentUtil;

public class DialogDisplayer {

    @Inject
    private FragmentUtil fragmentUtil;

    public DialogDisplayer() {
    }

    public void showConnectAccountsDialog() {
        showDialog(ConnectAccountsDialog.class, null);
    }

    public void showGroupSelectDialog(Fragment targetFragment) {
        showDialog(GroupSelectDialog.class, null, targetFragment);
    }

    private <T extends DialogFragment> void showDialog(Class<T> dialogClass, Bundle args) {
        showDialog(dialogClass, args, null);
    }

    /**
     * targetFragment may be null. In that case the dialog is shown without a target to report back
     * to.
     */
    private <T extends DialogFragment> void showDialog(Class<T> dialogClass, Bundle args, Fragment targetFragment) {
        DialogFragment fragment = (DialogFragment) fragmentUtil.instantiateFragment(dialogClass, args);
        if (targetFragment != null) {
            // The target gets request code 0. Only showGroupSelectDialog passes a target.
            fragment.setTargetFragment(targetFragment, 0);
        }
        showDialog(fragment);
    }

    private void showDialog(DialogFragment dialogFragment) {
        fragmentUtil.showDialog(dialogFragment);
    }
}
