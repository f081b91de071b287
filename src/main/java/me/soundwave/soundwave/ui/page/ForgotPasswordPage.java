/*
 * A `SigninPage` screen that asks for an email address and requests a password reset. A click
 * validates the field, then sends a `Login` holding only the email to `resetPassword`, with a
 * `LoginProceedHandler` set to the `FORGOT_PASSWORD` stage. The handler is given this page, and
 * `proceedToNextStage` hides the keyboard and returns to the start page. `progressDialog`,
 * `apiServiceBuilder` and `validator` are inherited from `SigninPage`.
 */
package me.soundwave.soundwave.ui.page;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.handler.LoginProceedHandler;
import me.soundwave.soundwave.model.Login;
import me.soundwave.soundwave.model.LoginStage;
import me.soundwave.soundwave.ui.Msg;

import roboguice.inject.InjectView;

public class ForgotPasswordPage extends SigninPage implements View.OnClickListener {

    @InjectView(R.id.forgot_password_button)
    private Button forgotPasswordButton;

    @InjectView(R.id.forgot_password_email)
    private EditText emailField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forgot_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        forgotPasswordButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Invalid input only shows a toast and sends nothing; the field-level error is set inside
        // `validateFields`.
        if (!validateFields()) {
            Msg.longToast(getActivity(), R.string.invalid_fields);
        } else {
            LoginProceedHandler handler = new LoginProceedHandler(this);
            handler.setLoginStage(LoginStage.FORGOT_PASSWORD);

            // The password is null because only the email is sent for a reset.
            Login login = new Login(emailField.getText().toString(), null);
            // The dialog is shown before the call so the user sees progress while the request
            // runs.
            progressDialog = ProgressDialog.show(getActivity(), getString(R.string.loading), getString(R.string.working));
            apiServiceBuilder.getSoundwaveAPIService().resetPassword(login, handler);
        }

    }

    @Override
    public void proceedToNextStage(Bundle loginData) {
        hideKeyboard(emailField);
        returnToStartPage();
    }

    protected boolean validateFields() {

        String email = emailField.getText().toString();

        boolean validEmail = validator.validateEmailAddress(email);

        // Marks the email field with the `invalid_email` message or not, according to
        // `validEmail`.
        validator.validateField(emailField, validEmail, R.string.invalid_email);

        return validEmail;
    }
}
