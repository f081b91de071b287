/*
 * Base for the app's dialog fragments: subclasses supply the layout, title and broadcast actions,
 * and this class inflates the layout and sets the title. It also listens for those broadcasts
 * while the view exists. The injected receiver gets this fragment as its callback and is
 * registered when view state is restored, then unregistered when the view is destroyed, so each
 * register pairs with one unregister per view lifetime.
 */
package com.ixnonex.soundwave.old.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.broadcast.BroadcastRegistrar;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastCallback;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastReceiver;

import roboguice.fragment.RoboDialogFragment;

public abstract class SoundwaveDialogFragment extends RoboDialogFragment implements SoundwaveBroadcastCallback {

    @Inject private SoundwaveBroadcastReceiver broadcastReceiver;
    @Inject private BroadcastRegistrar broadcastRegistrar;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Just create the layout, without adding it to the container.
        return inflater.inflate(getDialogLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is shown embedded rather than as a dialog, so the
        // title is set only when a dialog exists.
        if (dialog != null) {
            dialog.setTitle(getDialogTitle());
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        broadcastReceiver.setCallback(this);
        broadcastRegistrar.register(broadcastReceiver, getBroadcastActions());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        broadcastRegistrar.unregister(broadcastReceiver);
    }

    protected ActionBarActivity getActionBarActivity() {
        // A null activity, as when detached, also fails this check, so the caller gets
        // IllegalStateException rather than a ClassCastException.
        if (!(getActivity() instanceof ActionBarActivity)) {
            throw new IllegalStateException("getActivity() is not an ActionBarActivity");
        }
        return (ActionBarActivity) getActivity();
    }

    public abstract String[] getBroadcastActions();

    protected abstract String getDialogTitle();

    protected abstract int getDialogLayout();
}
