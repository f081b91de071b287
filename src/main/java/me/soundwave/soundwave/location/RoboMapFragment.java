/*
 * Google Maps fragment wired into RoboGuice injection: non-view members are injected in onCreate,
 * view members in onViewCreated once the view exists, and the host activity is held from onAttach
 * until onDetach.
 */
package me.soundwave.soundwave.location;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.SupportMapFragment;

import roboguice.RoboGuice;
import roboguice.activity.RoboActionBarActivity;

public class RoboMapFragment extends SupportMapFragment {

    private RoboActionBarActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RoboGuice.getInjector(getActivity()).injectMembersWithoutViews(this);
    }

    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RoboGuice.getInjector(getActivity()).injectViewMembers(this);
    }

    public RoboActionBarActivity getActionBarActivity() {
        return activity;
    }

    @Override
    public void onAttach(Activity activity) {
        // Any other host type throws before super.onAttach, so getActionBarActivity is non-null
        // only between onAttach and onDetach.
        if (activity instanceof RoboActionBarActivity) {
            this.activity = (RoboActionBarActivity) activity;
        } else {
            throw new IllegalStateException(getClass().getSimpleName() + " must be attached to a RoboActionBarActivity.");
        }
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // Cleared before super.onDetach, so callers after detach get null.
        activity = null;
        super.onDetach();
    }

}
