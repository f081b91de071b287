/*
 * Placeholder page that inflates a fixed layout and pops back to the previous back-stack entry
 * when its root view is tapped. It reports no menu (-1) and fixed title and subtitle strings, and
 * accepts dialog clicks without acting on them.
 */
package me.soundwave.soundwave.ui.page;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import roboguice.fragment.RoboSherlockFragment;
import com.ixnonex.soundwave.old.ui.page.Page;

public class UnderConstructionFragment extends RoboSherlockFragment implements DialogInterface.OnClickListener, View.OnClickListener, Page {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(2130903164, container, false);
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public int getMenuId() {
		return -1;
	}

	@Override
	public String getPageTitle() {
		return getString(2131034593);
	}

	@Override
	public String getPageSubtitle() {
		return getString(2131034594);
	}

	@Override
	public void onClick(View v) {
		getFragmentManager().popBackStack();
	}

	/**
	 * Left empty so this fragment can serve as a dialog listener, as UnderConstructionPage does,
	 * without reacting to the button pressed.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
