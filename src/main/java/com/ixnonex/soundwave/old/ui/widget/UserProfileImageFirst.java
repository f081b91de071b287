/*
 * Fragment that shows the profile image of the User in its 'user' argument and, when tapped, opens
 * a UserProfileDialog given the same arguments. The user is stored in onCreate and drawn once the
 * view exists. updateValues and updateFields let callers replace the user and redraw it later.
 */
package com.ixnonex.soundwave.old.ui.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.util.Image;
import com.ixnonex.soundwave.util.ImageLoader;
import com.ixnonex.soundwave.util.StringUtils;

import me.soundwave.soundwave.R;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class UserProfileImageFirst extends RoboFragment implements OnClickListener {

	@InjectView(R.id.user_profile_image_photo)
	private ImageView profileImageView;

	@Inject
	private ImageLoader imageLoader;

	private User user;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateValues((User) getArguments().getParcelable("user"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.user_profile_image_first, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		updateFields();
		this.profileImageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View clickedView) {
		// Without a user nothing opens, since the dialog reads its user from the same bundle.
		if (this.user != null) {
			UserProfileDialog dialog = new UserProfileDialog();
			dialog.setArguments(getArguments());
			dialog.show(getFragmentManager(), null);
		}
	}

	public void updateValues(User user) {
		// A null user is ignored, keeping the previous one.
		if (user != null) {
			this.user = user;
		}
	}

	public void updateFields() {
		// Can be called before the view exists or when the user has no image; in those cases the
		// view is left untouched.
		if (this.profileImageView != null && this.user != null && StringUtils.isNotBlank(this.user.getImage())) {
			this.imageLoader.displayImage(this.user.getImage(), this.profileImageView,
					Image.getUserImageOptions(getActivity()));
		}
	}

}
