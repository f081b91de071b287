/*
 * Shows a dialog with a user's full name as its title, the profile image and, when set, the place.
 * All of these come from the "user" parcelable argument.
 */
package me.soundwave.soundwave.ui.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.util.Image;

import org.apache.commons.lang3.StringUtils;

import roboguice.fragment.RoboDialogFragment;
import roboguice.inject.InjectView;

public class UserProfileDialog extends RoboDialogFragment implements View.OnClickListener {

    /**
     * RoboGuice view injection fills these in super.onViewCreated, so they are null before that
     * call.
     */
    @InjectView(R.id.userProfileImage) private ImageView userImageView;
    @InjectView(R.id.userLocationTitle) private TextView locationTitleField;
    @InjectView(R.id.userLocation) private TextView locationField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_user_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must come after super.onViewCreated so the injected views exist. getDialog() is also
        // available here because the fragment is shown as a dialog.
        populateFields();

        userImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The image is the only view given this listener, so tapping it closes the dialog.
        dismiss();
    }

    /**
     * Requires a "user" argument and a showing dialog for the title. Place label and value are
     * hidden together when StringUtils.isBlank holds for the place.
     */
    private void populateFields() {
        User user = getArguments().getParcelable("user");

        getDialog().setTitle(user.getFullName());

        //Get image
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The shared ImageLoader loads the image into the view asynchronously, using the user
        // image options.
        imageLoader.displayImage(user.getImage(), userImageView, Image.getUserImageOptions(getActivity()));

        //Get place info
        if (StringUtils.isBlank((CharSequence) user.getPlace())) {
            locationField.setVisibility(View.GONE);
            locationTitleField.setVisibility(View.GONE);
        } else {
            locationField.setText(user.getPlace());
            locationField.setVisibility(View.VISIBLE);
            locationTitleField.setVisibility(View.VISIBLE);
        }
    }
}
