/*
 * Presents a feedback form with a type spinner, email and comments fields, a device-details
 * checkbox and a submit button. After the view is built, it applies the normal font, fills the
 * spinner from the feedback_types array and registers itself as the button's listener. Both
 * creating the view and clicking submit show the same alert dialog, which asks the user to send
 * feedback by e-mail instead.
 */
package me.soundwave.soundwave.ui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.external.mixpanel.MixpanelManager;
import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.model.validator.FeedbackValidator;
import me.soundwave.soundwave.ui.MessageDispatcher;
import me.soundwave.soundwave.ui.adapter.SpinnerAdapter;
import com.ixnonex.soundwave.old.util.FontHelper;

import roboguice.inject.InjectView;
import com.ixnonex.soundwave.old.ui.page.Page;

public class FeedbackPage extends RoboSherlockFragment implements View.OnClickListener, Page {
	
	@InjectView(R.id.feedback_type) private Spinner feedbackType;
	@InjectView(R.id.email_field) private EditText emailField;
	@InjectView(R.id.comments_field) private EditText commentsField;
	@InjectView(R.id.include_device_details_checkbox) private CheckBox includeDeviceDetailsCheckbox;
	@InjectView(R.id.submit_button) private Button submitButton;
	
	@Inject private MixpanelManager mixpanelManager;
	@Inject private LoginManager loginManager;
	@Inject private FontHelper fontHelper;
	@Inject private FeedbackValidator validator;
	
	private void displayErrorMessage() {
		MessageDispatcher.displayAlertDialog(getActivity(), R.string.action_settings_feedback, "Sorry, the feedback feature appears to be broken at the moment. Please send your feedback by e-mail to feedback@mail.example. Thanks!", null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.page_feedback, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Only the button and the checkbox get the font explicitly; the other fields keep their
		// layout styling.
		submitButton.setTypeface(fontHelper.getNormalFont());
		includeDeviceDetailsCheckbox.setTypeface(fontHelper.getNormalFont());
		
		// Feedback type spinner
		String[] types = getActivity().getResources().getStringArray(R.array.feedback_types);
		// The spinner's entries follow the order of the feedback_types string array.
		feedbackType.setAdapter(new SpinnerAdapter(getActivity(), R.id.spinner_item, types));
		
		submitButton.setOnClickListener(this);
		
		// The alert appears as soon as the form is shown, before any input.
		displayErrorMessage();
	}

	@Override
	public void onClick(View view) {
		displayErrorMessage();
	}
	
	private String getMessage() {
		// Puts the user id between pipe marks on the first line and the comment text after a
		// newline. For example, id 42 with the comment "Great" gives "| 42 |\nGreat".
		return String.format("| %s |\n%s", loginManager.getUserId(), commentsField.getText().toString());
	}

	@Override
	public int getMenuId() {
		return R.id.action_settings;
	}

	@Override
	public String getPageTitle() {
		return getString(R.string.action_settings_feedback);
	}

	@Override
	public String getPageSubtitle() {
		return null;
	}
	
}
