/*
 * Builds on the placeholder page by giving its heading text the app's normal font once the view is
 * created and by showing an alert with the same title and subtitle strings on resume, with this
 * fragment as the dialog's listener.
 */
package me.soundwave.soundwave.ui.page;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.ui.MessageDispatcher;
import com.ixnonex.soundwave.old.util.FontHelper;

import roboguice.inject.InjectView;

public class UnderConstructionPage extends UnderConstructionFragment {
	@Inject
	private FontHelper fontHelper;
	
	@InjectView(R.id.undercaps)
	private TextView underConstruction;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		underConstruction.setTypeface(fontHelper.getNormalFont());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Runs on every resume, so each return to the page shows the alert again.
		MessageDispatcher.displayAlertDialog(getActivity(), 2131034593, 2131034594, this);
	}
}
