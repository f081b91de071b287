/*
 * Fragment that shows a user's profile image, taken from the "user" argument. Tapping the image
 * opens a UserProfileDialog with the same arguments. updateValues stores a user and updateFields
 * draws the image, so callers can refresh the fragment by calling them in that order.
 */
package me.soundwave.soundwave.ui.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.util.Image;

import org.apache.commons.lang3.StringUtils;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class UserProfileImageFirst extends RoboFragment implements View.OnClickListener {

    private User user;

    @InjectView(2131493527) private ImageView profileImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must hold "user". A null user leaves the field unset, so tapping the image
        // does nothing.
        updateValues((User) getArguments().getParcelable("user"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.partial_user_profile_image_first, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Drawn here because the injected image view exists only once super.onViewCreated has run.
        updateFields();

        profileImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (user != null) {
            UserProfileDialog userProfileDialog = new UserProfileDialog();
            // Passing the same bundle gives the dialog the "user" argument it requires.
            userProfileDialog.setArguments(getArguments());
            userProfileDialog.show(getFragmentManager(), null);
        }
    }

    public void updateValues(User user) {
        // A null user keeps the previous user instead of clearing it.
        if (user != null)
            this.user = user;
    }

    public void updateFields() {
        // Does nothing before the view is injected, without a user, or when StringUtils.isNotBlank
        // rejects the image.
        if (profileImageView != null && user != null && StringUtils.isNotBlank(user.getImage())) {
            ImageLoader.getInstance().displayImage(
                user.getImage(),
                profileImageView,
                Image.getUserImageOptions(getActivity())
            );
        }
    }
}
