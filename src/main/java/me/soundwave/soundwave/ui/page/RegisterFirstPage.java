/*
 * Runs the first registration step: it collects an email and a password, and prefills the email
 * from the device's first Google account. Tapping Next validates both fields. If they pass, it
 * calls the API's existing-email check with a LoginProceedHandler. Cancel sends an analytics event
 * and returns to the start page. proceedToNextStage hides the keyboard and opens
 * RegisterSecondPage, with the entered email and password as its arguments. Analytics, validation,
 * the API builder and the progress dialog all come from inherited SigninPage members.
 */
package me.soundwave.soundwave.ui.page;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.handler.LoginProceedHandler;
import me.soundwave.soundwave.model.LoginStage;
import me.soundwave.soundwave.ui.Msg;

import roboguice.inject.InjectView;

public class RegisterFirstPage extends SigninPage implements View.OnClickListener
{
	/**
	 * Account type passed to AccountManager.getAccountsByType, so that only Google accounts are
	 * used to prefill the email field.
	 */
	private static final String GOOGLE_ACCOUNT = "com.google";

	@InjectView(R.id.views_signin_signup_page_email)
	protected EditText emailField;

	@InjectView(R.id.views_signin_signup_page_password)
	protected EditText passwordField;

	@InjectView(R.id.views_signin_cancel_button)
	private View cancelButton;

	@InjectView(R.id.views_signin_next_button)
	private View nextButton;

	@InjectView(R.id.views_signin_terms)
	private TextView termsOfUse;

	@Inject
	private AccountManager accountManager;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
		{
			return inflater.inflate(R.layout.fragment_register_first, container, false);
		}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState)
		{
			super.onViewCreated(view, savedInstanceState);

			// Listener for the Terms of Use link
			termsOfUse.setMovementMethod(LinkMovementMethod.getInstance());
			// This click listener only records a page view; the link itself is opened by the
			// LinkMovementMethod set on the line above.
			termsOfUse.setOnClickListener(this);

			// Listener for "Cancel" button (go back to sign in page)
			cancelButton.setOnClickListener(this);

			// Listener for "Next" button
			nextButton.setOnClickListener(this);

			// Gets the username from Google Account, if available
			final Account[] accounts = accountManager.getAccountsByType(GOOGLE_ACCOUNT);

			// Only the first Google account is used. If the device has none, the email field keeps
			// whatever the layout gives it.
			if (accounts.length > 0)
				{
					emailField.setText(accounts[0].name);
				}

			analyticsManager.sendPageView(getString(R.string.analytics_page_register_first));
		}

	@Override
	public void onClick(final View v)
		{
			// Runs for every click, including the terms link, before the view id is checked.
			hideKeyboard(emailField);

			switch (v.getId())
				{
					case R.id.views_signin_next_button:
						validateInput();
						break;

					case R.id.views_signin_cancel_button:
						analyticsManager.sendEvent(getString(R.string.analytics_page_register_first),
								getString(R.string.analytics_event_register_cancel));

						returnToStartPage();
						break;

					case R.id.views_signin_terms:
						analyticsManager.sendPageView(getString(R.string.analytics_page_terms_of_use));
						break;
				}
		}

	/**
	 * If validation fails, this stops with a toast and sends no request. Otherwise it shows a
	 * progress dialog in the inherited progressDialog field and asks the API whether the email is
	 * already registered, passing a LoginProceedHandler built with this page and set to the
	 * REGISTER_FIRST stage.
	 */
	private void validateInput()
		{
			final boolean valid = validateFields();

			if (!valid)
				{
					Msg.longToast(getActivity(), R.string.register_fix_errors);
				}
			else
				{
					final String email = emailField.getText().toString();

					final LoginProceedHandler callback = new LoginProceedHandler(this);
					callback.setLoginStage(LoginStage.REGISTER_FIRST);

					progressDialog = ProgressDialog.show(getActivity(),
							getString(R.string.register_please_wait),
							getString(R.string.register_progress_check_account));

					apiServiceBuilder.getSoundwaveAPIService().checkForExistingEmail(email, callback);

					analyticsManager.sendEvent(getString(R.string.analytics_page_register_first),
							getString(R.string.analytics_event_register_proceed));
				}
		}

	/**
	 * Both validators run, and both fields get their error state set, before the results are
	 * combined, so an invalid email does not hide a password error.
	 */
	public boolean validateFields()
		{
			final String email = emailField.getText().toString();
			final String password = passwordField.getText().toString();

			final boolean validEmail = validator.validateEmailAddress(email);
			final boolean validPassword = validator.validatePassword(password);

			validator.validateField(emailField, validEmail, R.string.validate_invalid_email);
			validator.validateField(passwordField, validPassword, R.string.validate_invalid_password);

			return (validEmail && validPassword);
		}

	@Override
	public void proceedToNextStage(final Bundle data)
		{
			hideKeyboard(emailField);

			// The arguments are read from the fields at this moment. They carry the "email" and
			// "password" keys that RegisterSecondPage.getRegistration reads back.
			final Fragment registerSecondFragment = Fragment.instantiate(getActivity(), RegisterSecondPage.class.getName(), getFragmentArguments());
			displayFragment(registerSecondFragment);
		}

	/**
	 * Returns a bundle with the email and password values
	 * 
	 * @return bundle The bundle holding the entered email and password
	 */
	private Bundle getFragmentArguments()
		{
			final Bundle args = new Bundle();
			args.putString("email", emailField.getText().toString());
			args.putString("password", passwordField.getText().toString());

			return args;
		}
}
