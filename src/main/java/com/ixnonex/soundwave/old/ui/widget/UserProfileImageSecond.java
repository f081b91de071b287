/*
 * Fragment that shows the claim-to-fame text of the User in its 'user' argument as a bio, reading
 * it in onCreate and writing it once the view exists.
 */
package com.ixnonex.soundwave.old.ui.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.util.StringUtils;

import me.soundwave.soundwave.R;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class UserProfileImageSecond extends RoboFragment {

	@InjectView(R.id.user_profile_image_bio)
	private TextView bioField;

	private String bio;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateValues((User) getArguments().getParcelable("user"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.user_profile_image_second, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		updateFields();
	}

	public void updateValues(User user) {
		if (user != null) {
			// A null user keeps the earlier bio.
			this.bio = user.getClaimToFame();
		}
	}

	public void updateFields() {
		// Before the view is created the field is null and nothing is drawn; a blank bio hides the
		// field instead of showing empty text.
		if (this.bioField != null) {
			if (StringUtils.isBlank(this.bio)) {
				this.bioField.setVisibility(View.GONE);
			} else {
				this.bioField.setVisibility(View.VISIBLE);
				this.bioField.setText(this.bio);
			}
		}
	}

}
