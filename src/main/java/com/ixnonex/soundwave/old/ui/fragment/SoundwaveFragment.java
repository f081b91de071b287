/*
 * Base fragment that hands subclasses the host as an ActionBarActivity, throwing
 * IllegalStateException when the host is absent or is not one.
 */
package com.ixnonex.soundwave.old.ui.fragment;

import android.support.v7.app.ActionBarActivity;

import roboguice.fragment.RoboFragment;

public class SoundwaveFragment extends RoboFragment {

    protected ActionBarActivity getActionBarActivity() {
        if (!(getActivity() instanceof ActionBarActivity)) {
            throw new IllegalStateException("getActivity() is not an ActionBarActivity");
        }
        return (ActionBarActivity) getActivity();
    }
}
