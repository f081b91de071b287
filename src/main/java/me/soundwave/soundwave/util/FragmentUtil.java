/*
 * Shows dialog fragments by class name and pops the back stack, both through the injected
 * FragmentManager.
 */
package me.soundwave.soundwave.util;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.google.inject.Inject;

import me.soundwave.soundwave.ui.dialog.SoundwaveDialogFragment;

public final class FragmentUtil {
    @Inject
    private FragmentManager fragmentManager;

    public void showDialog(Context context, Class<? extends SoundwaveDialogFragment> dialogFragmentClass, Bundle arguments) {
        showDialog(context, dialogFragmentClass, arguments, null);
    }

    /**
     * Fragment.instantiate builds the dialog reflectively from its class name and arguments, so
     * the class needs a public no-argument constructor. The tag may be null, as the three-argument
     * overload passes.
     */
    public void showDialog(Context context, Class<? extends SoundwaveDialogFragment> dialogFragmentClass, Bundle arguments, String tag) {
        final String dialogFragmentClassName = dialogFragmentClass.getName();
        final SoundwaveDialogFragment dialogFragment = (SoundwaveDialogFragment) Fragment.instantiate(context, dialogFragmentClassName, arguments);
        dialogFragment.show(fragmentManager, tag);
    }

    public void popBackStackImmediate() {
        // Runs pending transactions and pops at once, so it must not be called while the manager
        // is saving state or already executing transactions.
        fragmentManager.popBackStackImmediate();
    }
}
