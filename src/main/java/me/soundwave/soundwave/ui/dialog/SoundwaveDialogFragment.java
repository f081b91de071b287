package me.soundwave.soundwave.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.inject.Inject;

import me.soundwave.soundwave.broadcast.BroadcastRegistrar;
import me.soundwave.soundwave.broadcast.SoundwaveBroadcastCallback;
import me.soundwave.soundwave.broadcast.SoundwaveBroadcastReceiver;

import roboguice.fragment.RoboDialogFragment;

/**
 * Base dialog fragment that receives broadcasts only while its view exists. Subclasses choose the
 * actions.
 */
public abstract class SoundwaveDialogFragment extends RoboDialogFragment implements SoundwaveBroadcastCallback {
    @Inject
    private BroadcastRegistrar broadcastRegistrar;
    @Inject private SoundwaveBroadcastReceiver broadcastReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getDialogLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getDialog() is null when the fragment is shown embedded rather than as a dialog, so the
        // title is set only when a dialog exists.
        Dialog dialog = getDialog();
        if(dialog != null)
            dialog.setTitle(getDialogTitle());
    }

    /**
     * Registration here is undone in onDestroyView, so each view creation pairs one register with
     * one unregister. The callback is set first so the receiver already points at this fragment
     * when registration happens.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Register for broadcasts
        broadcastReceiver.setCallback(this);
        broadcastRegistrar.register(broadcastReceiver, getBroadcastActions());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregister from receiving broadcasts
        broadcastRegistrar.unregister(broadcastReceiver);
    }

    /**
     * Helper method for getting action bar activity
     *
     * @return the activity as an ActionBarActivity
     */
    protected ActionBarActivity getActionBarActivity() {
        // Throws instead of returning null, so a host that is not an ActionBarActivity fails here
        // rather than at a later cast.
        if(!(getActivity() instanceof ActionBarActivity))
            throw new IllegalStateException("getActivity() is not an ActionBarActivity");

        return (ActionBarActivity) getActivity();
    }

    /**
     * To be implemented by sub-classes of SoundwaveDialogFragment
     *
     * This method is invoked in {@link SoundwaveDialogFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)}
     *
     * @return the layout to use for the fragment's dialog
     */
    protected abstract int getDialogLayout();

    /**
     * To be implemented by sub-classes of SoundwaveDialogFragment
     *
     * This method is invoked in {@link SoundwaveDialogFragment#onViewCreated(android.view.View, android.os.Bundle)}
     *
     * @return the title to use for the fragment's dialog
     */
    protected abstract String getDialogTitle();

    /**
     * To be implemented by sub-classes of SoundwaveDialogFragment
     *
     * This method is invoked in {@link SoundwaveDialogFragment#onViewStateRestored(android.os.Bundle)}
     *
     * @return the actions of the broadcast messages that this dialog should listen for. To be used with
     * {@link SoundwaveBroadcastCallback#onSoundwaveBroadcastReceived(android.content.Intent)}
     */
    public abstract String[] getBroadcastActions();
}
