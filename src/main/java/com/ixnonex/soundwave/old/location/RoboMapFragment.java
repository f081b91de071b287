/*
 * Map fragment that requires a RoboGuice action-bar activity as its host and runs RoboGuice
 * injection on itself in two steps: plain members in onCreate, and view-bound members once the
 * view exists. It keeps a reference to the host from attach until detach.
 */
package com.ixnonex.soundwave.old.location;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.SupportMapFragment;

import roboguice.RoboGuice;
import roboguice.activity.RoboActionBarActivity;

public class RoboMapFragment extends SupportMapFragment
{
    private RoboActionBarActivity activity;

    /**
     * @return if attached, the roboguice activity for this fragment
     */
    public RoboActionBarActivity getActionBarActivity()
    {
        return activity;
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Views do not exist yet at this point, so only non-view members are injected here.
        RoboGuice.getInjector( getActivity() ).injectMembersWithoutViews( this );
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState )
    {
        super.onViewCreated( view, savedInstanceState );
        RoboGuice.getInjector( getActivity() ).injectViewMembers( this );
    }

    @Override
    public void onAttach( Activity activity )
    {
        // Checked before super.onAttach so that a wrong host fails at once with a clear message.
        if( !( activity instanceof RoboActionBarActivity ) )
            throw new IllegalStateException( this.getClass().getSimpleName() + " must be attached to a RoboActionBarActivity." );

        this.activity = (RoboActionBarActivity) activity;
        super.onAttach( activity );
    }

    @Override
    public void onDetach()
    {
        activity = null;
        super.onDetach();
    }
}
