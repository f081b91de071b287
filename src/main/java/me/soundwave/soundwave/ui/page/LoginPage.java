/*
 * Email and password sign-in screen built on SigninPage's shared helpers. After the view is
 * created it sets fonts, wires the three clickable views to onClick and pre-fills the email with
 * the first Google account found. onClick either opens the forgot-password page, cancels back to
 * the start page, or validates the input, shows a progress dialog and sends the login request with
 * a LoginCompleteHandler for this page. proceedToNextStage hides the keyboard, stores the login
 * data and returns to the main activity.
 */
package me.soundwave.soundwave.ui.page;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.handler.LoginCompleteHandler;
import me.soundwave.soundwave.model.Login;
import me.soundwave.soundwave.model.LoginStage;
import me.soundwave.soundwave.ui.Msg;

import roboguice.inject.InjectView;

public class LoginPage extends SigninPage implements View.OnClickListener {

	/**
	 * The AccountManager account type used for Google accounts.
	 */
	private static final String GOOGLE_ACCOUNT = "com.google";

	@Inject
	private AccountManager accountManager;

	@InjectView(R.id.loginpage_password)
	private EditText passwordField;

	@InjectView(R.id.loginpage_email)
	private EditText emailField;

	@InjectView(R.id.loginpage_forgot)
	private TextView forgotPassword;

	@InjectView(R.id.loginpage_login)
	private Button loginButton;

	@InjectView(R.id.loginpage_cancel)
	private Button cancelButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		analyticsManager.sendPageView(getString(R.string.google_analytics_login));
		return inflater.inflate(R.layout.page_login, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setupFonts();

		loginButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		forgotPassword.setOnClickListener(this);

		Account[] accounts = accountManager.getAccountsByType(GOOGLE_ACCOUNT);
		// With no Google accounts on the device the email field is left empty.
		if (accounts.length > 0) {
			emailField.setText(accounts[0].name);
		}
	}

	public void setupFonts() {
		loginButton.setTypeface(fontHelper.getNormalFont());
		cancelButton.setTypeface(fontHelper.getNormalFont());
	}

	/**
	 * Handles click events. Either cancels everything, logs in the user or goes
	 * to the forgot password page.
	 * 
	 * @param view
	 *            Tapped view
	 */
	@Override
	public void onClick(View view) {
		// if we click remind password it redirects to the reset password page.
		if (view.equals(forgotPassword)) {
			analyticsManager.sendEvent(getString(R.string.google_analytics_login),
					getString(R.string.google_analytics_login_forgotpassword));
			displayFragment(Fragment.instantiate(getActivity(), ForgotPasswordPage.class.getName()));
		} else if (view.equals(cancelButton)) {
			analyticsManager.sendEvent(getString(R.string.google_analytics_login),
					getString(R.string.google_analytics_login_cancel));
			hideKeyboard(emailField);
			returnToStartPage();
		} else {
			try {
				analyticsManager.sendEvent(getString(R.string.google_analytics_login),
						getString(R.string.google_analytics_login_login));

				String email = emailField.getText().toString();
				String password = passwordField.getText().toString();
				Login login = new Login(email, password);

				// A RuntimeException here, or anywhere in this block, falls to the catch and shows
				// the invalid-login toast; since validation comes before the dialog, a rejected
				// login never leaves the dialog open.
				validator.validateLogin(login);

				LoginCompleteHandler handler = new LoginCompleteHandler(this);
				handler.setLoginStage(LoginStage.LOGIN);

				progressDialog = ProgressDialog.show(getActivity(),
						getString(R.string.dialog_title_login),
						getString(R.string.dialog_message_wait_login));

				apiServiceBuilder.getSoundwaveAPIService().login(login, handler);
			} catch (RuntimeException e) {
				Msg.longToast(getActivity(), R.string.toast_invalid_login);
			}
		}
	}

	/**
	 * Save the users info and proceeds with the login process.
	 */
	@Override
	public void proceedToNextStage(Bundle args) {
		hideKeyboard(emailField);

		// The login data is stored before leaving, so the main activity starts with it in place.
		login(args);
		returnToMainActivity(args);
	}
}
