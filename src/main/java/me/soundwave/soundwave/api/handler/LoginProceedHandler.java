/*
 * Callback for requests with no response body during the REGISTER_FIRST and FORGOT_PASSWORD
 * stages. It passes the HTTP status, and on failure the error body, to LoginHandler's stage
 * handlers.
 */
package me.soundwave.soundwave.api.handler;

import com.ixnonex.soundwave.old.api.exception.SoundwaveAPIException;
import me.soundwave.soundwave.ui.page.SigninPage;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginProceedHandler extends LoginHandler implements Callback<Response> {

    public LoginProceedHandler(SigninPage page) {
        super(page);
    }

    @Override
    public void success(Response notUsed, Response response) {

        try {
            page.dismissProgressDialog();

            // On success only the status reaches the stage handlers, with a null message. Any
            // stage other than these two does nothing after the dialog is dismissed.
            int status = response.getStatus();

            switch (loginStage) {
                case REGISTER_FIRST:
                    handleRegisterStage1(status, null);
                    break;
                case FORGOT_PASSWORD:
                    handleForgotPassword(status, null);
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

            // Falls back to -1 and null when the error has no SoundwaveAPIException cause, and
            // each stage handler sends that to the general error toast.
            int status = SoundwaveAPIException.resolveStatus(retrofitError);
            String message = SoundwaveAPIException.resolveErrorMessage(retrofitError);

            switch (loginStage) {
                case REGISTER_FIRST:
                    handleRegisterStage1(status, message);
                    break;
                case FORGOT_PASSWORD:
                    handleForgotPassword(status, message);
                    break;
            }
        } catch (Exception ex) {
            handleGeneralError(-1, ex.toString());
        }
    }
}
