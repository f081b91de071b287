/*
 * Callback for requests that return a UserLoginResponse during the LOGIN and REGISTER_SECOND
 * stages. It passes the status and the mapped data to LoginHandler's stage handlers.
 */
package me.soundwave.soundwave.api.handler;

import android.os.Bundle;

import com.ixnonex.soundwave.old.api.exception.SoundwaveAPIException;
import com.ixnonex.soundwave.old.model.transport.UserLoginResponse;
import me.soundwave.soundwave.ui.page.SigninPage;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginCompleteHandler extends LoginHandler implements Callback<UserLoginResponse> {

    public LoginCompleteHandler(SigninPage page) {
        super(page);
    }

    @Override
    public void success(UserLoginResponse userLoginResponse, Response response) {

        try {
            // The progress dialog is dismissed first so that it closes whatever the outcome,
            // including when a later step throws.
            page.dismissProgressDialog();

            int status = response.getStatus();
            Bundle bundle = userLoginResponse.mapTo();

            // Only these two stages are handled, and any other stage does nothing more. A null
            // stage throws here, and the catch turns it into a general error with status -1.
            switch (loginStage) {
                case LOGIN:
                    handleLogin(status, bundle, null);
                    break;
                case REGISTER_SECOND:
                    handleRegisterStage2(status, bundle, null);
                    break;
            }
        } catch (Exception ex) {
            handleGeneralError(-1, ex.toString());
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {

        try {
            page.dismissProgressDialog();

            // When the error has no SoundwaveAPIException cause, the status is -1 and the message
            // null, and both stage handlers route that to the general error path.
            int status = SoundwaveAPIException.resolveStatus(retrofitError);
            String message = SoundwaveAPIException.resolveErrorMessage(retrofitError);

            switch (loginStage) {
                case LOGIN:
                    handleLogin(status, null, message);
                    break;
                case REGISTER_SECOND:
                    handleRegisterStage2(status, null, message);
                    break;
            }
        } catch (Exception ex) {
            handleGeneralError(-1, ex.toString());
        }
    }
}
