/*
 * Dialog fragment that shows a user's abbreviated name as its title, their image and, when
 * present, their location. All of these are read from the 'user' parcelable in its arguments, and
 * tapping the image closes the dialog.
 */
package com.ixnonex.soundwave.old.ui.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.util.Image;
import com.ixnonex.soundwave.util.ImageLoader;
import com.ixnonex.soundwave.util.StringUtils;

import me.soundwave.soundwave.R;

import roboguice.fragment.RoboDialogFragment;
import roboguice.inject.InjectView;

public class UserProfileDialog extends RoboDialogFragment implements OnClickListener {

	@InjectView(R.id.user_image)
	private ImageView userImageView;
	@InjectView(R.id.user_location_title)
	private TextView locationTitleField;
	@InjectView(R.id.user_location)
	private TextView locationField;

	@Inject
	private ImageLoader imageLoader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.user_profile_dialog, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after super so the injected views are set before the fields are filled.
		populateFields();
		userImageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	private void populateFields() {
		Bundle args = getArguments();
		// There is no null check here: the arguments must hold a User under 'user' or the calls
		// below fail.
		User user = (User) args.getParcelable("user");

		getDialog().setTitle(user.getFullNameAbbreviated());

		this.imageLoader.displayImage(user.getImage(), userImageView, Image.getUserImageOptions(getActivity()));

		// A blank place hides both the label and the value so no empty heading is left; otherwise
		// both are made visible again.
		if (StringUtils.isBlank(user.getPlace())) {
			this.locationField.setVisibility(View.GONE);
			this.locationTitleField.setVisibility(View.GONE);
		} else {
			this.locationField.setText(user.getPlace());
			this.locationField.setVisibility(View.VISIBLE);
			this.locationTitleField.setVisibility(View.VISIBLE);
		}
	}

}
