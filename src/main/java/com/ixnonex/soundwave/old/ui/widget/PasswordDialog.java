/*
 * Dialog fragment that lets the signed-in user set a new password. onCreateDialog inflates two
 * password fields and a show-password checkbox. onShow gives the positive button this class's
 * click handler, which checks both fields and only sends the password to the API for the session's
 * user id if they pass. On the Retrofit callback, success dismisses the dialog and failure only
 * logs, so the dialog stays open for another try.
 */
package com.ixnonex.soundwave.old.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.old.model.transport.PasswordUpdateTransport;
import com.ixnonex.soundwave.old.ui.OldMsg;
import com.ixnonex.soundwave.old.validator.LoginValidator;

import me.soundwave.soundwave.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboDialogFragment;

public class PasswordDialog extends RoboDialogFragment implements DialogInterface.OnClickListener, DialogInterface.OnShowListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, Callback<Response> {

    private TextView newPasswordField, confirmPasswordField;
    private CheckBox showPasswordToggle;

    @Inject private APIServiceBuilder apiServiceBuilder;
    @Inject private UserSession userSession;
    @Inject private LoginValidator validator;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View container = LayoutInflater.from(getActivity()).inflate(R.layout.password_dialog, null);
        newPasswordField = (TextView) container.findViewById(R.id.new_password);
        confirmPasswordField = (TextView) container.findViewById(R.id.confirm_password);
        showPasswordToggle = (CheckBox) container.findViewById(R.id.change_password_display_password);
        showPasswordToggle.setOnCheckedChangeListener(this);

        // The positive button gets no dialog listener here, because onShow replaces its click
        // handler.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.new_password)
                .setView(container)
                .setPositiveButton(R.string.save, null)
                .setNegativeButton(R.string.cancel, this)
                .create();
        dialog.setOnShowListener(this);
        return dialog;
    }

    /**
     * Setting the positive button's View.OnClickListener after the dialog is shown bypasses
     * AlertDialog's automatic dismiss, so a failed check keeps the dialog open. The button only
     * exists once the dialog is shown, so this can't be done in onCreateDialog.
     */
    @Override
    public void onShow(DialogInterface dialogInterface) {
        ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The fields are checked on the device first; on any error a toast appears and no request
        // is sent.
        if(!validateFields()) {
            OldMsg.longToast(getActivity(), R.string.field_errors);
            return;
        }

        // The request is asynchronous with this fragment as its callback, so the result arrives
        // later in success or failure.
        apiServiceBuilder.getSoundwaveAPIService().updateUserPassword(userSession.getUserId(),
                PasswordUpdateTransport.createFromString(newPasswordField.getText().toString()),
                this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Both fields follow the checkbox together, so text is shown or masked in both at once.
        newPasswordField.setInputType(resolveInputType(b));
        confirmPasswordField.setInputType(resolveInputType(b));
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {}

    @Override
    public void success(Response response, Response response2) {
        // Success only closes the dialog; neither response is read.
        dismiss();
    }

    @Override
    public void failure(RetrofitError error) {
        Lg.e(this, "Failed to update password", error);
    }

    public boolean validateFields() {
        String newPasswordText = newPasswordField.getText().toString();
        String confirmPasswordText = confirmPasswordField.getText().toString();
        boolean passwordsValid = validator.validatePassword(newPasswordText);
        boolean passwordsMatch = validator.validatePasswordsMatch(newPasswordText, confirmPasswordText);
        // Both fields always get their result set, even when the first check fails, so the user
        // sees every error at once.
        validator.validateField(newPasswordField, passwordsValid, R.string.invalid_password);
        validator.validateField(confirmPasswordField, passwordsMatch, R.string.passwords_do_not_match);
        return passwordsValid && passwordsMatch;
    }

    private int resolveInputType(boolean b) {
        // TYPE_CLASS_TEXT with the visible-password variation shows the characters, and with the
        // password variation masks them.
        return InputType.TYPE_CLASS_TEXT | (b ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
