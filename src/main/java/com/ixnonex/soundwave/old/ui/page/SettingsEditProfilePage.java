/*
 * Edits the signed-in user's profile. It fills the name, bio and location fields from the session
 * user and saves any text changes when the page stops. Two PickImageListener fields handle
 * choosing a cover image or a profile image. currentImageType records which picker was started
 * last, so activity results, saved state and the upload intent all go to that picker. When a
 * result arrives with request code 6709 and RESULT_OK, the page asks the API for an upload token
 * and acts as that request's callback. On success it starts UploadAWSPhotoIntentService with the
 * returned credentials and the picked image.
 */
package com.ixnonex.soundwave.old.ui.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.api.handler.DummyHandler;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.external.aws.UploadAWSPhotoIntentService;
import com.ixnonex.soundwave.old.listener.PickImageListener;
import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.old.model.transport.CredentialsTransport;
import com.ixnonex.soundwave.old.model.transport.UserUpdateTransport;
import com.ixnonex.soundwave.old.ui.widget.PasswordDialog;
import com.ixnonex.soundwave.util.Keyboard;
import com.ixnonex.soundwave.util.Msg;
import com.ixnonex.soundwave.util.StringUtils;

import me.soundwave.soundwave.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

public class SettingsEditProfilePage extends SettingsPage
        implements View.OnClickListener, Callback<CredentialsTransport> {
    @InjectView(R.id.settings_edit_profile_cover_image)
    private ImageView coverImageView;

    @InjectView(R.id.settings_edit_profile_user_image)
    private ImageView userImageView;

    @InjectView(R.id.settings_edit_profile_user_image_placeholder)
    private View userImageViewPlaceHolder;

    @InjectView(R.id.settings_edit_profile_first_name)
    private EditText firstNameField;

    @InjectView(R.id.settings_edit_profile_middle_name)
    private EditText middleNameField;

    @InjectView(R.id.settings_edit_profile_last_name)
    private EditText lastNameField;

    @InjectView(R.id.settings_edit_profile_bio)
    private EditText bioField;

    @InjectView(R.id.settings_edit_profile_location)
    private EditText locationField;

    @InjectView(R.id.settings_edit_profile_label_change_cover_image)
    private TextView changeCoverImageLabel;

    @InjectView(R.id.settings_edit_profile_label_change_password)
    private TextView changePasswordLabel;

    /**
     * Picker for the profile image. It is given a single crop size and no aspect ratio in
     * onViewCreated, and its state is stored in the bundle under the key "user".
     */
    @Inject
    private PickImageListener userPickImageListener;

    /**
     * Picker for the cover image. It is given an aspect ratio and a two-value crop size from the
     * resource integers below, and its state is stored under the key "cover".
     */
    @Inject
    private PickImageListener coverPickImageListener;

    @InjectResource(R.integer.v2_cover_image_aspect_x)
    private int aspectCoverX;

    @InjectResource(R.integer.v2_cover_image_aspect_y)
    private int aspectCoverY;

    @InjectResource(R.integer.v2_cover_image_crop_x)
    private int cropCoverX;

    @InjectResource(R.integer.v2_cover_image_crop_y)
    private int cropCoverY;

    @InjectResource(R.integer.v2_user_image_crop_size)
    private int cropUser;

    @Inject
    private APIServiceBuilder apiServiceBuilder;

    /**
     * Holds "cover", "user" or null. It is set in onClick just before a picker is launched and is
     * restored from the bundle. While it is null, onActivityResult passes the result to neither
     * picker and getUploadImageIntent returns null.
     */
    private String currentImageType;
    private static final String IMAGE_TYPE_COVER = "cover";
    private static final String IMAGE_TYPE_USER = "user";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_edit_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved picker state and the current image type are read back before the setters below
        // run, so the resource aspect, crop and title values are applied after the restore.
        if (savedInstanceState != null) {
            coverPickImageListener.restoreStateFromBundle(savedInstanceState, IMAGE_TYPE_COVER);
            userPickImageListener.restoreStateFromBundle(savedInstanceState, IMAGE_TYPE_USER);
            currentImageType = savedInstanceState.getString("currentImageType");
        }
        coverPickImageListener.setAspectRatio(aspectCoverX, aspectCoverY);
        coverPickImageListener.setCropSize(cropCoverX, cropCoverY);
        coverPickImageListener.setFragment(this);
        coverPickImageListener.setTitle(getString(R.string.change_cover_image));

        userPickImageListener.setCropSize(cropUser);
        userPickImageListener.setFragment(this);
        userPickImageListener.setTitle(getString(R.string.change_profile_image));

    }

    @Override
    public void onStop() {
        super.onStop();
        // Text edits are saved on every stop, so there is no explicit save action; leaving the
        // page is what commits the changes.
        updateProfileIfChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden on pause, because a text field may still have focus when the page
        // leaves the screen.
        Keyboard.hide(getActivity());
    }

    /**
     * Saves the state of both image pickers so that an image picked by the user
     * can be restored when the fragment is recreated.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        coverPickImageListener.saveStateToBundle(outState, IMAGE_TYPE_COVER);
        userPickImageListener.saveStateToBundle(outState, IMAGE_TYPE_USER);
        // The key must match the one read in onViewCreated, or the image type is lost and the next
        // activity result is not passed to any picker.
        outState.putString("currentImageType", currentImageType);
    }

    @Override
    public void setupState() {
        // The fields and image views are filled from the session user as it is now. After a save,
        // that user already holds the edited values.
        final User user = userSession.getUser();
        firstNameField.setText(user.getFirstName());
        middleNameField.setText(user.getMiddleName());
        lastNameField.setText(user.getLastName());
        bioField.setText(user.getBio());
        locationField.setText(user.getPlace());
        coverPickImageListener.updateSettingsCoverImageView(user.getCoverImage(), coverImageView);
        userPickImageListener.updateSettingsUserImageViews(
                user.getImage(),
                userImageView,
                userImageViewPlaceHolder);
    }

    @Override
    public void setupListeners() {
        changeCoverImageLabel.setOnClickListener(this);
        changePasswordLabel.setOnClickListener(this);
        coverImageView.setOnClickListener(this);
        userImageView.setOnClickListener(this);
        userImageViewPlaceHolder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The image and its placeholder both start the user picker. The cover label and cover
        // image both start the cover picker. currentImageType is set before pickImage, so the
        // result that comes back can be sent to the right picker.
        switch (v.getId()) {
            case R.id.settings_edit_profile_user_image:
            case R.id.settings_edit_profile_user_image_placeholder:
                currentImageType = IMAGE_TYPE_USER;
                userPickImageListener.pickImage();
                break;

            case R.id.settings_edit_profile_label_change_cover_image:
            case R.id.settings_edit_profile_cover_image:
                currentImageType = IMAGE_TYPE_COVER;
                coverPickImageListener.pickImage();
                break;

            case R.id.settings_edit_profile_label_change_password:
                // The password dialog is created by class name and shown in the child fragment
                // manager with an empty tag.
                final PasswordDialog dialog =
                        (PasswordDialog) Fragment.instantiate(getActivity(), PasswordDialog.class.getName());
                dialog.show(getChildFragmentManager(), "");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final User user = userSession.getUser();
        // The result goes to the picker named by currentImageType whatever the request code is.
        // That picker's views are then refreshed from the session user's stored image.
        if (IMAGE_TYPE_COVER.equals(currentImageType)) {
            coverPickImageListener.handleActivityResult(requestCode, resultCode, data);
            coverPickImageListener.updateSettingsCoverImageView(
                    user.getCoverImage(),
                    coverImageView);
        } else if (IMAGE_TYPE_USER.equals(currentImageType)) {
            userPickImageListener.handleActivityResult(requestCode, resultCode, data);
            userPickImageListener.updateSettingsUserImageViews(
                    user.getImage(),
                    userImageView,
                    userImageViewPlaceHolder);
        }

        switch (requestCode) {
            // Only this request code combined with RESULT_OK asks for an upload token. The answer
            // comes back through success or failure below.
            case 6709:
                if (resultCode == Activity.RESULT_OK) {
                    apiServiceBuilder.getSoundwaveAPIService().getUploadImageToken(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * success callback for AWS credentials request
     *
     * @param credentialsTransport  credentials
     * @param response              original response
     */
    @Override
    public void success(CredentialsTransport credentialsTransport, Response response) {
        // The upload starts if either picker holds an image. The image URI that is sent is still
        // the one from the picker named by currentImageType.
        if ((coverPickImageListener.getCurrentImage() != null) || (userPickImageListener.getCurrentImage() != null)) {
            final Intent intent = getUploadImageIntent(credentialsTransport);
            // The token answer arrives asynchronously, and by then the fragment may no longer be
            // attached. A null activity, or a null intent, means nothing is started.
            if ((intent != null) && (getActivity() != null)) {
                getActivity().startService(intent);

                //notify user about starting uploading images
                Msg.snackBar(getActivity(), R.string.response_feedback_image_upload_success);
            }
        }
    }

    /**
     * error callback for AWS credentials request
     */
    @Override
    public void failure(RetrofitError retrofitError) {
        Lg.e(this, "Failed to get upload token", retrofitError);
        Msg.snackBar(getActivity(), R.string.response_feedback_image_upload_failure);
    }

    @Override
    public int getMainViewId() {
        return R.id.settings_edit_profile;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.v2_user_profile_stat_strip_edit_profile);
    }

    @Override
    public String getPageSubtitle() {
        return null;
    }

    private void updateProfileIfChanged() {
        // First and last name are passed through stripToNull, the other fields through
        // stripToEmpty. Each stored value goes through the same function as its field, so both
        // sides of each comparison below are normalized alike.
        final String firstName = StringUtils.stripToNull(firstNameField.getText().toString());
        final String middleName = StringUtils.stripToEmpty(middleNameField.getText().toString());
        final String lastName = StringUtils.stripToNull(lastNameField.getText().toString());
        final String place = StringUtils.stripToEmpty(locationField.getText().toString());
        final String claimToFame = StringUtils.stripToEmpty(bioField.getText().toString());

        final User user = userSession.getUser(); // current user contains data in previous state
        final String userFirstName = StringUtils.stripToNull(user.getFirstName());
        final String userMiddleName = StringUtils.stripToEmpty(user.getMiddleName());
        final String userLastName = StringUtils.stripToNull(user.getLastName());
        final String userClaimToFame = StringUtils.stripToEmpty(user.getBio());
        final String userPlace = StringUtils.stripToEmpty(user.getPlace());

        final boolean firstNameChanged = StringUtils.areNotEquals(firstName, userFirstName);
        final boolean middleNameChanged = StringUtils.areNotEquals(middleName, userMiddleName);
        final boolean lastNameChanged = StringUtils.areNotEquals(lastName, userLastName);
        final boolean placeChanged = StringUtils.areNotEquals(place, userPlace);
        final boolean claimToFameChanged = StringUtils.areNotEquals(claimToFame, userClaimToFame);

        // A request is sent only if at least one of the five fields differs. The transport carries
        // the user id plus only the fields that changed.
        if (firstNameChanged || middleNameChanged || lastNameChanged || placeChanged || claimToFameChanged) {
            final UserUpdateTransport transport = new UserUpdateTransport();
            transport.setId(user.getId());
            if (firstNameChanged) {
                transport.setFirstName(firstName);
                // The session user is updated at once. The next onStop then compares against the
                // new values and does not resend the same change, unless the update fails.
                user.setFirstName(firstName);
            }
            if (middleNameChanged) {
                transport.setMiddleName(middleName);
                user.setMiddleName(middleName);
            }
            if (lastNameChanged) {
                transport.setLastName(lastName);
                user.setLastName(lastName);
            }
            if (placeChanged) {
                transport.setPlace(place);
                user.setPlace(place);
            }
            if (claimToFameChanged) {
                transport.setClaimToFame(claimToFame);
                user.setBio(claimToFame);
            }

            // The success message and the profile-updated broadcast go out right after the request
            // is issued, without waiting for the server response. A failed update puts the earlier
            // values back on the session user, so the next onStop sends the change again.
            final Activity activity = getActivity();
            apiServiceBuilder
                    .getSoundwaveAPIService()
                    .updateUser(user.getId(), transport, new DummyHandler() {
                        @Override
                        public void failure(RetrofitError error) {
                            // All five saved values are written back, including the unchanged
                            // ones, which simply receive their current values again.
                            user.setFirstName(userFirstName);
                            user.setMiddleName(userMiddleName);
                            user.setLastName(userLastName);
                            user.setPlace(userPlace);
                            user.setBio(userClaimToFame);
                            Msg.snackBar(activity, R.string.response_feedback_user_update_failure);
                            // The broadcast is sent again so that listeners reload the restored
                            // values after the earlier broadcast announced the edit.
                            LocalBroadcastManager.getInstance(activity)
                                    .sendBroadcast(new Intent("me.soundwave.soundwave.USER_PROFILE_UPDATED"));
                        }
                    });
            Msg.snackBar(getActivity(), R.string.response_feedback_user_update_success);
            final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
            Intent localIntent = new Intent("me.soundwave.soundwave.USER_PROFILE_UPDATED");
            broadcastManager.sendBroadcast(localIntent);
        }
    }

    /**
     * Builds the intent for the upload service. It returns null when the fragment has no activity
     * or no image type has been chosen. Any type other than "cover" takes its image URI from the
     * user picker.
     */
    private Intent getUploadImageIntent(CredentialsTransport credentialsTransport) {
        final FragmentActivity activity = getActivity();
        Intent intent = null;

        if (activity != null && currentImageType != null) {
            intent = new Intent(activity, UploadAWSPhotoIntentService.class);
            // The service receives the session user and the three temporary credential strings
            // from the token response as extras.
            intent.putExtra("user", userSession.getUser());
            intent.putExtra("accessKeyId",
                    credentialsTransport.getAccessKeyId());
            intent.putExtra("secretAccessKey",
                    credentialsTransport.getSecretAccessKey());
            intent.putExtra("sessionToken",
                    credentialsTransport.getSessionToken());
            intent.putExtra("imageType", currentImageType);
            intent.putExtra("imageUri",
                    IMAGE_TYPE_COVER.equals(currentImageType)
                            ? coverPickImageListener.getCurrentImage()
                            : userPickImageListener.getCurrentImage());
        }

        return intent;
    }
}
