/*
 * Runs the registration screen. The login button hides the keyboard, shows a progress dialog and
 * sends the email, password and name fields to UserManager in the background; cancel goes back. On
 * success the dialog closes and the page either asks for login permissions, finishing later in
 * onRequestPermissionsResult, or finishes at once through completeLogin. On error it shows a
 * message. registerCallback is enabled only between onStart and onStop.
 */
package com.ixnonex.soundwave.ui.page;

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
import com.ixnonex.soundwave.core.model.Registration;
import com.ixnonex.soundwave.init.AppInitializer;
import com.ixnonex.soundwave.logic.Callback;
import com.ixnonex.soundwave.logic.UserManager;
import com.ixnonex.soundwave.sync.SyncManager;
import com.ixnonex.soundwave.ui.PageChanger;
import com.ixnonex.soundwave.util.Keyboard;
import com.ixnonex.soundwave.util.Msg;
import com.ixnonex.soundwave.util.PermissionsUtil;

import me.soundwave.soundwave.R;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class RegisterPage extends RoboFragment implements View.OnClickListener {

    @InjectView(R.id.login_email)
    private EditText emailField;
    @InjectView(R.id.login_password)
    private EditText passwordField;
    @InjectView(R.id.login_firstname)
    private EditText firstNameField;
    @InjectView(R.id.login_lastname)
    private EditText lastNameField;
    @InjectView(R.id.login_button)
    private Button loginButton;
    @InjectView(R.id.cancel_button)
    private Button cancelButton;

    private Login currentLoginAttempt;

    @Inject
    private Activity activity;
    @Inject
    private PageChanger pageChanger;
    @Inject
    private UserManager userManager;
    @Inject
    private SyncManager syncManager;
    @Inject
    private AppInitializer appInitializer;

    @Inject
    Msg msg;
    @Inject
    PermissionsUtil permissionsUtil;

    private ProgressDialog progressDialog;
    /**
     * Both outcomes close the progress dialog that register opened.
     */
    private final Callback<Object> registerCallback = new Callback<Object>() {
        @Override
        public void onSuccess(Object data) {
            dismissProgressDialog();
            // When requestLoginPermissions returns true, completion is left to
            // onRequestPermissionsResult; when it returns false, login completes here.
            if (!permissionsUtil.requestLoginPermissions(RegisterPage.this)) {
                completeLogin();
            }
        }

        @Override
        public void onError(Error error) {
            dismissProgressDialog();
            // NETWORK errors show the no-network message; every other error gets the
            // internal-error message.
            int message = error == Error.NETWORK ? R.string.error_no_network : R.string.error_internal;
            msg.message(message);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_register, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with disable in onStop, so the callback is enabled only while the page is
        // started.
        registerCallback.enable();
    }

    @Override
    public void onStop() {
        super.onStop();
        registerCallback.disable();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Completes the login whatever the grant results are, so denied permissions do not block
        // it.
        completeLogin();
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.cancel_button:
                pageChanger.goBack();
                break;
            case R.id.login_button:
                register();
                break;
        }
    }

    private void register() {
        // The keyboard is hidden and the dialog shown before the background call; registerCallback
        // then dismisses the dialog.
        Keyboard.hide(activity);
        showProgressDialog();
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();
        String firstName = firstNameField.getText().toString();
        String lastName = lastNameField.getText().toString();
        Registration registration = Registration.create(email, password, firstName, lastName);
        userManager.registerInBackground(registration, registerCallback);
    }

    /**
     * Package-private and final so the anonymous callback can call it. The page opens inside a
     * session: the initializer starts over, so the main activity goes on as the new account, as
     * after a login. Sync is requested before switching to the main activity.
     */
    final void completeLogin() {
        appInitializer.logout();
        syncManager.requestImmediateFullSync();
        syncManager.schedulePeriodicSync();
        pageChanger.goToMainActivity();
    }

    final void dismissProgressDialog() {
        // The dialog is null before the first registration attempt, and the isShowing check avoids
        // dismissing a dialog that is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showProgressDialog() {
        progressDialog = msg.progress(R.string.dialog_progress_please_wait, R.string.dialog_progress_logging_in);
    }

}
