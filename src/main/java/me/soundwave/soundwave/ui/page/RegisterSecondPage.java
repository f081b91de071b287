/*
 * Runs the second registration step: the user enters a first and last name and may pick a profile
 * image through the injected PickImageListener, whose state is saved to and restored from the
 * fragment's Bundle. Done validates the names, then sends a Registration built from them and from
 * the email and password arguments passed by RegisterFirstPage, using a LoginCompleteHandler at
 * the REGISTER_SECOND stage. proceedToNextStage logs in with the Bundle it receives, starts an
 * image upload when an image was picked, marks the account as new and returns to the main
 * activity.
 */
package me.soundwave.soundwave.ui.page;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.handler.LoginCompleteHandler;
import com.ixnonex.soundwave.old.api.handler.UserImageUploadHandler;
import com.ixnonex.soundwave.old.listener.PickImageListener;
import me.soundwave.soundwave.model.LoginStage;
import me.soundwave.soundwave.model.Registration;
import com.ixnonex.soundwave.old.model.User;
import me.soundwave.soundwave.ui.Msg;

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

/**
 * This is the second of two Register Pages. The first page requires email & password, this last part fills out the user's name and profile picture. It'll also call the registration.
 * 
 */
public class RegisterSecondPage extends SigninPage implements View.OnClickListener
{
	@InjectView(R.id.views_signin_signup_second_page_firstname)
	private EditText firstNameField;

	@InjectView(R.id.views_signin_signup_second_page_lastname)
	private EditText lastNameField;

	@InjectView(R.id.views_signin_signup_second_page_imageview)
	private ImageView profileImageView;

	@InjectView(R.id.views_signin_signup_second_page_no_image)
	private View profileImagePlaceHolder;

	@InjectView(R.id.views_signin_done_button)
	private View doneButton;

	/**
	 * Crop size handed to the picker, read from the same integer resource that the edit-profile
	 * settings page uses for its user image.
	 */
	@InjectResource(R.integer.user_image_crop_size)
	private int cropSize;

	@Inject
	private PickImageListener pickImageListener;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
		{
			return inflater.inflate(R.layout.fragment_register_second, container, false);
		}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState)
		{
			super.onViewCreated(view, savedInstanceState);

			// Only a recreated fragment has saved state. The null key matches the one used in
			// onSaveInstanceState, so a picked image survives recreation.
			if (savedInstanceState != null)
				{
					// Restores the picked image state
					pickImageListener.restoreStateFromBundle(savedInstanceState, null);
				}

			// The listener is configured on every view creation, after any restore, and
			// updateViews then shows either the picked image or the placeholder.
			pickImageListener.setCropSize(cropSize);
			pickImageListener.setFragment(this);
			pickImageListener.setTitle(getString(R.string.fragment_image_title));
			pickImageListener.updateViews(profileImageView, profileImagePlaceHolder);
			// Both the image and its placeholder open the picker, so whichever one is visible
			// responds to a tap.
			profileImageView.setOnClickListener(pickImageListener);
			profileImagePlaceHolder.setOnClickListener(pickImageListener);
			doneButton.setOnClickListener(this);

			analyticsManager.sendPageView(getString(R.string.analytics_page_register_second));
		}

	@Override
	public void onSaveInstanceState(final Bundle outState)
		{
			super.onSaveInstanceState(outState);
			pickImageListener.saveStateToBundle(outState, null);
		}

	@Override
	public void proceedToNextStage(final Bundle args)
		{
			hideKeyboard(firstNameField);

			login(args);

			// A parcelable "user" is read from args only when an image was picked. The token
			// request for its upload is made after login(args) and does not hold up the return to
			// the main activity.
			final Uri imageUri = pickImageListener.getCurrentImage();

			if (imageUri != null)
				{
					final User user = args.getParcelable("user");

					final UserImageUploadHandler callback = new UserImageUploadHandler(getActivity(), user, imageUri);
					apiServiceBuilder.getSoundwaveAPIService().getUploadImageToken(callback);
				}

			// Marks this as a newly created account
			args.putBoolean("isNewAccount", true);

			// isNewAccount is added after login(args) has run, so only returnToMainActivity
			// receives the Bundle with the flag set.
			returnToMainActivity(args);
		}

	@Override
	public void onClick(final View view)
		{
			switch (view.getId())
				{
					case R.id.views_signin_done_button:
						validateAndRegister();
						break;
				}
		}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
		{
			super.onActivityResult(requestCode, resultCode, data);
			// The listener processes the result first, so that updateViews shows the newly picked
			// or cropped image.
			pickImageListener.handleActivityResult(requestCode, resultCode, data);
			pickImageListener.updateViews(profileImageView, profileImagePlaceHolder);
		}

	private void validateAndRegister()
		{
			// Invalid names end with a toast and no request; valid ones show the progress dialog
			// and send the registration.
			final boolean valid = validator.validateUserFields(firstNameField, lastNameField);

			if (valid)
				{
					final LoginCompleteHandler registerHandler = new LoginCompleteHandler(this);
					registerHandler.setLoginStage(LoginStage.REGISTER_SECOND);

					progressDialog = ProgressDialog.show(getActivity(), getString(R.string.register_please_wait), getString(R.string.register_trying_to_sign_up));

					apiServiceBuilder.getSoundwaveAPIService().register(getRegistration(), registerHandler);

					analyticsManager.sendEvent(getString(R.string.analytics_page_register_second), getString(R.string.analytics_event_register_create_account));
				}
			else
				{
					Msg.longToast(getActivity(), R.string.register_fix_errors);
				}
		}

	private Registration getRegistration()
		{
			// Relies on the arguments Bundle set by RegisterFirstPage; the "email" and "password"
			// keys here must match the ones it writes.
			final Bundle args = getArguments();
			final String email = args.getString("email");
			final String password = args.getString("password");
			final String firstName = firstNameField.getText().toString();
			final String lastName = lastNameField.getText().toString();

			// User image is uploaded using a different process, so it will be null
			final Registration registration = new Registration(email, password, firstName, lastName, null);

			return registration;
		}
}
