package me.soundwave.soundwave.ui.fragment;

import android.support.v7.app.ActionBarActivity;

import roboguice.fragment.RoboFragment;

/**
 * Used as a base class for shared fragment-based items
 */
public class SoundwaveFragment extends RoboFragment {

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
}
