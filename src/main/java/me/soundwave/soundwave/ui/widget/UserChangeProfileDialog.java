/*
 * Shows an alert dialog whose text fields start with the values of the User passed in the
 * arguments under "user", and sends the edited user to the server when Done is pressed. Once the
 * dialog is shown, Done gets its own click handler, which runs validateUser. That method copies
 * the fields into the user, checks the first and last name and records a Mixpanel property when
 * the bio changed. A request is sent only when the check passes, and only a successful response
 * dismisses the dialog.
 */
package me.soundwave.soundwave.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import roboguice.fragment.RoboSherlockDialogFragment;
import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.APIClientBuilder;
import me.soundwave.soundwave.api.APIRequest;
import me.soundwave.soundwave.api.APIResponse;
import me.soundwave.soundwave.api.handler.IAPIHandler;
import me.soundwave.soundwave.external.mixpanel.MixpanelManager;
import com.ixnonex.soundwave.old.model.User;
import me.soundwave.soundwave.model.validator.LoginValidator;
import me.soundwave.soundwave.ui.MessageDispatcher;

/**
 * This dialog lets the user edit her profile fields
 * 
 * The changes are sent to the server once the fields are validated
 * 
 */
public class UserChangeProfileDialog extends RoboSherlockDialogFragment 
		implements DialogInterface.OnClickListener, DialogInterface.OnShowListener, android.view.View.OnClickListener, IAPIHandler {

	@Inject
	private APIClientBuilder apiClientBuilder;
	
	@Inject
	private MixpanelManager mixpanelManager;
	
	private EditText firstNameField;
	private EditText middleNameField;
	private EditText lastNameField;
	private EditText claimToFameField;
	private EditText placeField;
	
	private User user;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must hold a User under "user"; without it user is null and
		// populateTextFields throws while the dialog is being built.
		user = getArguments().getParcelable("user");
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_edit_user, null);
		
		firstNameField = (EditText) view.findViewById(R.id.first_name_field);
		middleNameField = (EditText) view.findViewById(R.id.middle_name_field);
		lastNameField = (EditText) view.findViewById(R.id.last_name_field);
		claimToFameField = (EditText) view.findViewById(R.id.claim_to_fame_field);
		placeField = (EditText) view.findViewById(R.id.place_field);
		
		populateTextFields();
		
		// Done is given no listener here, and onShow later replaces the button's click handler,
		// which removes AlertDialog's automatic dismiss, so the dialog stays open until
		// onResponseSuccess. Cancel keeps the default behaviour and closes the dialog after the
		// empty onClick(DialogInterface, int).
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setTitle(R.string.text_edit)
				.setView(view)
				.setPositiveButton(R.string.done, null)
				.setNegativeButton(R.string.cancel, this)
				.create();
		
		dialog.setOnShowListener(this);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		return dialog;
		
	}
	
	/**
	 * Add a listener for the positive button
	 */
	@Override
	public void onShow(DialogInterface dialogInterface) {	    
	    AlertDialog alertDialog = (AlertDialog) dialogInterface;
		// getButton has a button to return only once the dialog is shown, which is why the handler
		// is attached here and not in onCreateDialog.
		Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		button.setOnClickListener(this);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.
		        SOFT_INPUT_ADJUST_RESIZE);
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onClick(View view) {
		// When validation fails nothing is sent; this dialog is passed as the response handler, so
		// success arrives at onResponseSuccess.
		if(validateUser()) {
			apiClientBuilder.configure(getActivity(), this).updateUser(user);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
	
	/**
	 * Populates the text fields with current user values
	 */
	private void populateTextFields() {
		firstNameField.setText(user.getFirstName());
		middleNameField.setText(user.getMiddleName());
		lastNameField.setText(user.getLastName());
		claimToFameField.setText(user.getClaimToFame());
		placeField.setText(user.getPlace());
	}

	/**
	 * Validates a user after changes have been made
	 * @return true if a user has been validated
	 */
	private boolean validateUser() {
		try {

			// The old bio is kept before the fields overwrite it so a change can be detected
			// below.
			String claimToFame = user.getClaimToFame();
			
			// The user object is changed before validation, so a failed check still leaves the
			// typed values in it.
			user.setFirstName(firstNameField.getText().toString());
			user.setMiddleName(middleNameField.getText().toString());
			user.setLastName(lastNameField.getText().toString());
			user.setClaimToFame(claimToFameField.getText().toString());
			user.setPlace(placeField.getText().toString());

			LoginValidator validator = new LoginValidator(getActivity());
			// Only the first and last name fields are handed to the validator. When it passes, the
			// bio counts as changed only if it differs ignoring case: "drummer" over "Drummer"
			// records nothing, while any new value over a null old bio records "Set Bio".
			if(!validator.validateUserFields(firstNameField, lastNameField)) {
				// User has an empty field
				MessageDispatcher.displayLongToast(getActivity(), R.string.toast_required_fields_need_to_be_filled);
				return false;
			} else {
				// Check if the bio field was updated
				if (!claimToFameField.getText().toString().equalsIgnoreCase(claimToFame)) {
					// User just set her bio
					mixpanelManager.addNewBooleanProperty("Set Bio");
				}
			}
		} catch (Exception exception) {
			// Any exception while copying or validating counts as a failed check, so no request is
			// sent and no message is shown.
			return false;
		}
		return true;
	}

	@Override
	public void onResponseReturnedBackground(APIResponse response) {
	}

	@Override
	public void onResponseSuccess(APIResponse response) {
		// Closing only here keeps the edits on screen when the request fails or returns an error,
		// since those handlers are empty.
		dismiss();
	}

	@Override
	public void onResponseError(APIResponse response) {
	}

	@Override
	public void onRequestFailed(APIRequest request) {
	}
	
}
