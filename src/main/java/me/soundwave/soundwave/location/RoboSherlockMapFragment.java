/*
 * Map fragment that takes part in RoboGuice injection and in ActionBarSherlock menus. Non-view
 * members are injected in onCreate, and view members in onViewCreated once the superclass has
 * built the view. It accepts only a RoboSherlockFragmentActivity as host and keeps it from
 * onAttach until onDetach. Each native menu callback is passed on to its Sherlock overload by
 * wrapping the platform menu or item.
 */
package me.soundwave.soundwave.location;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Watson;
import android.view.View;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.actionbarsherlock.internal.view.menu.MenuWrapper;
import com.google.android.gms.maps.SupportMapFragment;

import roboguice.RoboGuice;
import roboguice.activity.RoboSherlockFragmentActivity;

public class RoboSherlockMapFragment extends SupportMapFragment implements Watson.OnCreateOptionsMenuListener, Watson.OnOptionsItemSelectedListener, Watson.OnPrepareOptionsMenuListener {
	private RoboSherlockFragmentActivity activity;
	public RoboSherlockFragmentActivity getSherlockActivity(){
		return activity;
	}
	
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

	@Override
	public void onAttach(Activity activity) {
		// Any other host throws before super.onAttach runs, so the fragment is never attached to
		// it.
		if(activity instanceof RoboSherlockFragmentActivity) {
			this.activity = (RoboSherlockFragmentActivity)activity;
			super.onAttach(activity);
		} else {
			throw new IllegalStateException(this.getClass().getSimpleName() + " must be attached to a RoboSherlockFragmentActivity.");
		}
	}

	@Override
	public void onDetach() {
		activity = null;
		super.onDetach();
	}
	
	@Override
	public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu, com.actionbarsherlock.view.MenuInflater inflater) {}
	/**
	 * Depends on activity being set, which holds between onAttach and onDetach; because this
	 * method is final, subclasses override the Sherlock overload instead.
	 */
	@Override public final void onCreateOptionsMenu(android.view.Menu menu, android.view.MenuInflater inflater)
	{
		onCreateOptionsMenu(new MenuWrapper(menu), activity.getSupportMenuInflater());
	}

	@Override
	public void onPrepareOptionsMenu(com.actionbarsherlock.view.Menu menu) {}
	@Override public final void onPrepareOptionsMenu(android.view.Menu menu)
	{
		onPrepareOptionsMenu(new MenuWrapper(menu));
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		// The default of false means the item is not handled here.
		return false;
	}
	@Override
	public final boolean onOptionsItemSelected(android.view.MenuItem item)
	{
		return onOptionsItemSelected(new MenuItemWrapper(item));
	}	
}
