/*
 * Lets the logged-in user edit their name, location and bio, change the cover and profile images,
 * and open a password dialog. setupState fills the fields and image views from the LoginManager's
 * user. onStop compares the fields with that user and sends only the changed values through
 * updateUser. Cover and user images go through two PickImageListeners, and currentImageType
 * records which picker was opened so that onActivityResult and the upload use the right one. A
 * successful crop result requests an upload token with this page as the Retrofit callback, and
 * success starts UploadAWSPhotoIntentService with the token, the user, the image type and its URI.
 */
package me.soundwave.soundwave.ui.page;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.APIServiceBuilder;
import me.soundwave.soundwave.api.handler.DummyHandler;
import me.soundwave.soundwave.external.aws.UploadAWSPhotoIntentService;
import me.soundwave.soundwave.listener.PickImageListener;
import me.soundwave.soundwave.log.Lg;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.model.transport.CredentialsTransport;
import me.soundwave.soundwave.model.transport.UserUpdateTransport;
import me.soundwave.soundwave.ui.Msg;
import me.soundwave.soundwave.ui.widget.PasswordDialog;
import me.soundwave.soundwave.util.KeyboardManager;

import org.apache.commons.lang3.StringUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

public class SettingsEditProfilePage extends SettingsPage implements View.OnClickListener, Callback<CredentialsTransport>
{
	/**
	 * The cover image gets an aspect ratio and a width-and-height crop size, while the user image
	 * gets a single crop size; onViewCreated applies these to the two listeners.
	 */
	@InjectResource(R.integer.cover_image_aspect_ratio_x)
	private int aspectCoverX;

	@InjectResource(R.integer.cover_image_aspect_ratio_y)
	private int aspectCoverY;

	@InjectResource(R.integer.cover_image_crop_size_x)
	private int cropCoverX;

	@InjectResource(R.integer.cover_image_crop_size_y)
	private int cropCoverY;

	@InjectResource(R.integer.user_image_crop_size)
	private int cropUser;

	/**
	 * The two type strings serve three purposes: as Bundle keys that keep each listener's saved
	 * state apart, as values of currentImageType, and as the imageType extra for the upload
	 * service.
	 */
	private static final String IMAGE_TYPE_COVER = "cover";

	private static final String IMAGE_TYPE_USER = "user";

	@InjectView(R.id.views_settings_edit_profile_first_name)
	private EditText firstNameField;

	@InjectView(R.id.views_settings_edit_profile_middle_name)
	private EditText middleNameField;

	@InjectView(R.id.views_settings_edit_profile_last_name)
	private EditText lastNameField;

	@InjectView(R.id.views_settings_edit_profile_location)
	private EditText locationField;

	@InjectView(R.id.views_settings_edit_profile_bio)
	private EditText bioField;

	@InjectView(R.id.views_settings_edit_profile_cover_image)
	private ImageView coverImageView;

	@InjectView(R.id.views_settings_edit_profile_user_image)
	private ImageView userImageView;

	@InjectView(R.id.views_settings_edit_profile_user_replacement)
	private View userImageViewPlaceHolder;

	@InjectView(R.id.views_settings_edit_profile_change_image)
	private TextView changeCoverImageLabel;

	@InjectView(R.id.views_settings_change_password)
	private TextView changePasswordLabel;

	@Inject
	private APIServiceBuilder apiServiceBuilder;

	@Inject
	private PickImageListener coverPickImageListener;

	@Inject
	private PickImageListener userPickImageListener;

	/**
	 * Which picker was opened last. It routes onActivityResult and selects the image to upload. It
	 * is null until a picker is opened and is kept across recreation via onSaveInstanceState.
	 */
	private String currentImageType;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
		{
			// Tracked each time the view is inflated, so returning to the page after its view was
			// destroyed counts as another visit.
			analyticsManager.trackPageVisit("settings_edit_profile");
			return inflater.inflate(R.layout.fragment_settings_edit_profile, container, false);
		}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState)
		{
			super.onViewCreated(view, savedInstanceState);

			if (savedInstanceState != null)
				{
					// Restores the picked image state
					coverPickImageListener.restoreStateFromBundle(savedInstanceState, IMAGE_TYPE_COVER);
					userPickImageListener.restoreStateFromBundle(savedInstanceState, IMAGE_TYPE_USER);
					// Without this, an activity result delivered to the recreated fragment would
					// find no type and reach neither listener.
					currentImageType = savedInstanceState.getString("currentImageType");
				}

			// Listener settings are applied on every view creation, after any saved state has been
			// restored.
			coverPickImageListener.setAspectRatio(aspectCoverX, aspectCoverY);
			coverPickImageListener.setCropSize(cropCoverX, cropCoverY);
			coverPickImageListener.setFragment(this);
			coverPickImageListener.setTitle(getString(R.string.views_settings_select_cover_image_title));

			userPickImageListener.setCropSize(cropUser);
			userPickImageListener.setFragment(this);
			userPickImageListener.setTitle(getString(R.string.views_settings_select_user_image_title));
		}

	@Override
	public void onStop()
		{
			super.onStop();
			// Profile text changes are saved here, so leaving the page is what commits them; each
			// stop with differences sends one update.
			updateProfileIfChanged();
		}

	@Override
	public void onPause()
		{
			super.onPause();
			KeyboardManager.hideKeyboard(getActivity());
		}

	@Override
	public void onSaveInstanceState(final Bundle outState)
		{
			super.onSaveInstanceState(outState);
			coverPickImageListener.saveStateToBundle(outState, IMAGE_TYPE_COVER);
			userPickImageListener.saveStateToBundle(outState, IMAGE_TYPE_USER);
			outState.putString("currentImageType", currentImageType);
		}

	@Override
	public void setupState()
		{
			// Values are shown unmodified. updateProfileIfChanged later normalizes both these
			// stored values and the edited text before comparing, so whitespace alone never counts
			// as a change.
			final User user = loginManager.getUser();

			firstNameField.setText(user.getFirstName());
			middleNameField.setText(user.getMiddleName());
			lastNameField.setText(user.getLastName());
			locationField.setText(user.getPlace());
			bioField.setText(user.getClaimToFame());

			// The stored cover and user image values go to the listeners, which update the image
			// views and the placeholder from them.
			coverPickImageListener.updateSettingsCoverImageView(user.getCoverImage(), coverImageView);
			userPickImageListener.updateSettingsUserImageViews(user.getImage(), userImageView, userImageViewPlaceHolder);
		}

	@Override
	public void setupListeners()
		{
			// The label and the cover image both open the cover picker, and the user image and its
			// placeholder both open the user picker (see onClick).
			changeCoverImageLabel.setOnClickListener(this);
			changePasswordLabel.setOnClickListener(this);
			coverImageView.setOnClickListener(this);
			userImageView.setOnClickListener(this);
			userImageViewPlaceHolder.setOnClickListener(this);
		}

	@Override
	public void onClick(final View v)
		{
			final PasswordDialog passDialog;

			switch (v.getId())
				{
					case R.id.views_settings_edit_profile_change_image:
					case R.id.views_settings_edit_profile_cover_image:
						// The type is set before pickImage so that onActivityResult and
						// getUploadImageIntent know which listener to use.
						currentImageType = IMAGE_TYPE_COVER;
						coverPickImageListener.pickImage();
						break;

					case R.id.views_settings_edit_profile_user_image:
					case R.id.views_settings_edit_profile_user_replacement:
						currentImageType = IMAGE_TYPE_USER;
						userPickImageListener.pickImage();
						break;

					case R.id.views_settings_change_password:
						// The dialog is instantiated by class name and shown as a child fragment
						// with an empty tag.
						passDialog = (PasswordDialog) Fragment.instantiate(getActivity(), PasswordDialog.class.getName());
						passDialog.show(getChildFragmentManager(), "");
						break;
				}
		}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
		{
			super.onActivityResult(requestCode, resultCode, data);
			final User user = loginManager.getUser();

			// Only the listener matching currentImageType handles the result; if no picker was
			// opened, neither one does. The user's stored image is passed along with the view when
			// refreshing it.
			if (IMAGE_TYPE_COVER.equals(currentImageType))
				{
					coverPickImageListener.handleActivityResult(requestCode, resultCode, data);
					coverPickImageListener.updateSettingsCoverImageView(user.getCoverImage(), coverImageView);
				}
			else if (IMAGE_TYPE_USER.equals(currentImageType))
				{
					userPickImageListener.handleActivityResult(requestCode, resultCode, data);
					userPickImageListener.updateSettingsUserImageViews(user.getImage(), userImageView, userImageViewPlaceHolder);
				}

			// An upload token is requested only for this request code with RESULT_OK. A cancelled
			// result never starts an upload, and the token response lands in success or failure
			// below.
			switch (requestCode)
				{
				// Request code from crop image action
				case 6709:
					if (resultCode == Activity.RESULT_OK)
						{
							apiServiceBuilder.getSoundwaveAPIService().getUploadImageToken(this);
						}
					break;
				}
		}

	/**
	 * Success of getting upload token from server. Starts intent to upload to AWS.
	 */
	@Override
	public void success(final CredentialsTransport token, final Response response)
		{
			final Uri cover = coverPickImageListener.getCurrentImage();
			final Uri user = userPickImageListener.getCurrentImage();

			// Either listener holding an image passes this check, but the intent built below uses
			// only the image of the listener named by currentImageType.
			if (cover != null || user != null)
				{
					final Intent uploadIntent = getUploadImageIntent(token);

					// A null intent or a detached fragment ends here, with no upload and no
					// message.
					if (uploadIntent != null && getActivity() != null)
						{
							getActivity().startService(uploadIntent);
							Msg.successMessage(getActivity(), R.string.success_uploading_image);
						}
				}
		}

	/**
	 * Failure of getting upload token.
	 */
	@Override
	public void failure(final RetrofitError error)
		{
			Lg.e(this, "Failed to get upload token", error);
			Msg.failureMessage(getActivity(), R.string.error_failed_to_upload_image);
		}

	/**
	 * Update the profile if changes have been made.
	 */
	private void updateProfileIfChanged()
		{
			// Get the current field values
			final String firstName = StringUtils.stripToNull(firstNameField.getText().toString());
			// Each field goes through the same StringUtils call as its stored counterpart below, so both
			// sides of every comparison are treated alike.
			final String middleName = StringUtils.stripToEmpty(middleNameField.getText().toString());
			// Names strip to null and the other fields strip to empty. Example: a stored first
			// name "Sam" compares equal to a field showing "Sam ", while a cleared last-name field
			// becomes null and counts as a change against a stored "Lee".
			final String lastName = StringUtils.stripToNull(lastNameField.getText().toString());
			final String place = StringUtils.stripToEmpty(locationField.getText().toString());
			final String bio = StringUtils.stripToEmpty(bioField.getText().toString());

			final User user = loginManager.getUser();

			// Get the original values that were shown to the user
			final String userFirstName = StringUtils.stripToNull(user.getFirstName());
			// Example: a null stored middle name and an empty field both become "", so no
			// middle-name change is reported.
			final String userMiddleName = StringUtils.stripToEmpty(user.getMiddleName());
			final String userLastName = StringUtils.stripToNull(user.getLastName());
			final String userPlace = StringUtils.stripToEmpty(user.getPlace());
			final String userBio = StringUtils.stripToEmpty(user.getClaimToFame());

			// Check whether the UI values have changed from the original user profile
			final boolean firstNameChanged = !StringUtils.equals((CharSequence) firstName, (CharSequence) userFirstName);
			final boolean middleNameChanged = !StringUtils.equals((CharSequence) middleName, (CharSequence) userMiddleName);
			final boolean lastNameChanged = !StringUtils.equals((CharSequence) lastName, (CharSequence) userLastName);
			final boolean placeChanged = !StringUtils.equals((CharSequence) place, (CharSequence) userPlace);
			final boolean bioChanged = !StringUtils.equals((CharSequence) bio, (CharSequence) userBio);

			// Did anything change? If so, build the userTransport object, update the in-memory user model, and update the backend via the API service
			if (firstNameChanged || middleNameChanged || lastNameChanged || placeChanged || bioChanged)
				{
					// The transport carries the id and only the changed fields; unchanged ones are
					// left unset.
					final UserUpdateTransport userTransport = new UserUpdateTransport();
					userTransport.setId(user.getId());

					if (firstNameChanged)
						{
							userTransport.setFirstName(firstName);
							user.setFirstName(firstName);
						}
					if (middleNameChanged)
						{
							userTransport.setMiddleName(middleName);
							user.setMiddleName(middleName);
						}
					if (lastNameChanged)
						{
							userTransport.setLastName(lastName);
							user.setLastName(lastName);
						}
					if (placeChanged)
						{
							userTransport.setPlace(place);
							user.setPlace(place);
						}
					if (bioChanged)
						{
							userTransport.setClaimToFame(bio);
							user.setClaimToFame(bio);
						}

					// The same user object was changed in place above and is stored back, so other
					// readers of LoginManager see the edits before the server answers.
					loginManager.setUser(user);
					// DummyHandler receives the response. The success message is shown right after
					// the call is made, without waiting for its outcome.
					apiServiceBuilder.getSoundwaveAPIService().updateUser(user.getId(), userTransport, new DummyHandler());
					Msg.successMessage(getActivity(), R.string.success_user_updated);

					// Broadcast locally that the user profile was updated
					final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
					localBroadcastManager.sendBroadcast(new Intent("me.soundwave.soundwave.USER_PROFILE_UPDATED"));
				}
		}

	/**
	 * Return the built intent to upload an image to AWS. Returns null if activity or image type not available.
	 */
	private Intent getUploadImageIntent(final CredentialsTransport token)
		{
			Intent i = null;
			final FragmentActivity activity = getActivity();

			// Build the intent for the AWS upload service
			if (activity != null && currentImageType != null)
				{
					// Example: with currentImageType "cover", the imageUri extra is the cover
					// listener's image; any other non-null type picks the user listener's image.
					i = new Intent(activity, UploadAWSPhotoIntentService.class);
					i.putExtra("user", loginManager.getUser());
					// The three token values travel as separate extras alongside the logged-in
					// user.
					i.putExtra("accessKeyId", token.getAccessKeyId());
					i.putExtra("secretAccessKey", token.getSecretAccessKey());
					i.putExtra("sessionToken", token.getSessionToken());
					i.putExtra("imageType", currentImageType);
					i.putExtra("imageUri", currentImageType.equals(IMAGE_TYPE_COVER) ? coverPickImageListener.getCurrentImage() : userPickImageListener.getCurrentImage());
				}

			return i;
		}

	@Override
	public int getMainViewId()
		{
			return R.id.views_settings_edit_profile;
		}

	@Override
	public String getPageTitle()
		{
			return getString(R.string.settings_fragment_editprofile_title);
		}

	@Override
	public String getPageSubtitle()
		{
			return null;
		}
}
