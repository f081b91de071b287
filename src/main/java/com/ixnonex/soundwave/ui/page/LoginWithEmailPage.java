/*
 * Signs a user in with email and password. When the view is created, the email field is pre-filled
 * with the first Google account on the device. The login button reads both fields and hands a
 * Login to UserManager in the background behind a progress dialog, and loginCallback handles the
 * result. On success the page may first ask for login permissions; either way completeLogin then
 * starts a full sync, schedules periodic sync and opens the main activity. On error it only shows
 * a message and leaves the user on the page.
 */
package com.ixnonex.soundwave.ui.page;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.Login;
import com.ixnonex.soundwave.logic.Callback;
import com.ixnonex.soundwave.logic.UserManager;
import com.ixnonex.soundwave.sync.SyncManager;
import com.ixnonex.soundwave.ui.PageChanger;
import com.ixnonex.soundwave.util.Keyboard;
import com.ixnonex.soundwave.util.MessageTextWatcher;
import com.ixnonex.soundwave.util.Msg;
import com.ixnonex.soundwave.util.PermissionsUtil;

import me.soundwave.soundwave.R;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class LoginWithEmailPage extends RoboFragment implements View.OnClickListener {
    /**
     * Account type passed to AccountManager; only accounts of this type are used to pre-fill the
     * email field.
     */
    private static final String GOOGLE_ACCOUNT = "com.google";
    @Inject
    private Activity activity;
    @Inject
    private AccountManager accountManager;
    @InjectView(R.id.cancel_button)
    private Button cancelButton;
    @InjectView(R.id.login_email)
    private EditText emailField;
    @InjectView(R.id.login_password)
    private EditText passwordField;
    @InjectView(R.id.login_button)
    private Button loginButton;
    @Inject
    private PageChanger pageChanger;
    /**
     * Set by showProgressDialog on each login attempt and null until the first one, which is why
     * dismissProgressDialog checks for null.
     */
    private ProgressDialog progressDialog;
    @Inject
    PermissionsUtil permissionsUtil;
    @Inject
    private SyncManager syncManager;
    @Inject
    Msg msg;
    @Inject
    private UserManager userManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_login_with_email, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        MessageTextWatcher watcher = new MessageTextWatcher(loginButton, emailField, passwordField);
        emailField.addTextChangedListener(watcher);
        passwordField.addTextChangedListener(watcher);

        // An empty array leaves the email field blank; with several accounts only the first
        // returned name is used.
        Account[] accountsByType = accountManager.getAccountsByType(GOOGLE_ACCOUNT);
        if (accountsByType.length > 0) {
            emailField.setText(accountsByType[0].name);
        }
    }

    /**
     * The grant results are ignored, so login completes whether the user allowed or denied the
     * permissions requested in loginCallback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        completeLogin();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                pageChanger.goBack();
                break;
            case R.id.login_button:
                login();
                break;
        }
    }

    final void completeLogin() {
        // Both sync steps are requested before navigating away, so they are issued from this page
        // before the main activity opens.
        syncManager.requestImmediateFullSync();
        syncManager.schedulePeriodicSync();
        pageChanger.goToMainActivity();
    }

    /**
     * The keyboard is hidden and the dialog shown before the request starts; the dialog stays up
     * until loginCallback dismisses it on success or error.
     */
    private void login() {
        Keyboard.hide(activity);
        showProgressDialog();

        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();
        userManager.loginInBackground(Login.createEmailLogin(email, password), loginCallback);
    }

    private void showProgressDialog() {
        progressDialog = msg.progress(R.string.dialog_progress_please_wait, R.string.dialog_progress_logging_in);
    }

    final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private final Callback<Object> loginCallback = new Callback<Object>() {

        @Override
        public void onSuccess(Object result) {
            dismissProgressDialog();

            // When requestLoginPermissions returns true, finishing is left to
            // onRequestPermissionsResult; when it returns false, login completes right away.
            if (!permissionsUtil.requestLoginPermissions(LoginWithEmailPage.this)) {
                completeLogin();
            }
        }

        @Override
        public void onError(Callback.Error error) {
            dismissProgressDialog();

            // Only a NETWORK error gets the no-network text; any other error value, including
            // null, shows the generic login-failed message.
            int messageId = (error == Callback.Error.NETWORK)
                ? R.string.error_no_network
                : R.string.login_failed_message;
            msg.message(messageId);
        }
    };
}
