/*
 * Fragment that shows, as a bio, the claim-to-fame text of the user in the "user" argument.
 * updateValues copies that text, and once the view is injected updateFields shows it or hides the
 * field when the text is blank.
 */
package me.soundwave.soundwave.ui.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.model.User;

import org.apache.commons.lang3.StringUtils;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class UserProfileImageSecond extends RoboFragment {

    private String bio;

    @InjectView(R.id.userBio) private TextView bioField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        updateValues((User) getArguments().getParcelable("user"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.partial_user_profile_image_second, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        updateFields();
    }

    /**
     * Only the text is kept, and a null user leaves the bio as it was.
     */
    public void updateValues(User user) {
        if (user != null)
            bio = user.getClaimToFame();
    }

    public void updateFields() {
        // Null until super.onViewCreated injects it, so earlier calls do nothing and onViewCreated
        // repeats the update.
        if (bioField != null) {
            // The field is hidden when StringUtils.isBlank holds for the bio.
            if (StringUtils.isBlank((CharSequence) bio)) {
                bioField.setVisibility(View.GONE);
            } else {
                bioField.setVisibility(View.VISIBLE);
                bioField.setText(bio);
            }
        }
    }
}
