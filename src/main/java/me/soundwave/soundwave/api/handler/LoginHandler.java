/*
 * Base class that maps HTTP status codes to sign-in page actions for each stage of login,
 * registration and password reset. Subclasses set the stage, call the matching handle method from
 * their Retrofit callbacks and pass the status plus either the response bundle or the error body.
 * Codes a stage does not expect go to handleGeneralError.
 */
package me.soundwave.soundwave.api.handler;

import android.os.Bundle;

import com.google.gson.Gson;

import org.apache.http.HttpStatus;

import com.ixnonex.soundwave.old.log.Lg;
import me.soundwave.soundwave.model.LoginStage;
import com.ixnonex.soundwave.old.model.transport.ErrorMessage;
import me.soundwave.soundwave.ui.Msg;
import me.soundwave.soundwave.ui.page.SigninPage;

/**
 * This is the base class the login handlers derive from and contains the handler logic dispatched
 * to the sign-in page for displaying an error or proceeding with the workflow.
 */
public abstract class LoginHandler {

    /**
     * Must be set through setLoginStage before a response arrives, because the subclasses switch
     * on it and logAndDisplayToast calls toString on it.
     */
    protected LoginStage loginStage;
    protected SigninPage page;

    public LoginHandler(SigninPage page) {
        this.page = page;
    }

    protected void handleLogin(int status, Bundle bundle, String message) {
        switch (status) {
            case HttpStatus.SC_OK:
                page.proceedToNextStage(bundle);
                break;
            case HttpStatus.SC_UNAUTHORIZED:
                Msg.alert(page.getActivity(), 2131165706,
                        2131165707, page);
                break;
            default:
                handleGeneralError(status, message);
        }
    }

    protected void handleRegisterStage1(int status, String message) {
        switch (status) {
            // In this stage a 200 stops the flow with an alert, and only a 404 lets the page
            // proceed, with no bundle.
            case HttpStatus.SC_OK:
                Msg.alert(page.getActivity(), 2131165892,
                        2131165500, page);
                break;
            case HttpStatus.SC_NOT_FOUND:
                page.proceedToNextStage(null);
                break;
            default:
                handleGeneralError(status, message);
        }
    }

    protected void handleRegisterStage2(int status, Bundle bundle, String message) {
        switch (status) {
            case HttpStatus.SC_OK:
                page.proceedToNextStage(bundle);
                break;
            // A 406 here shows the same alert as a 200 does in the first registration stage.
            case HttpStatus.SC_NOT_ACCEPTABLE:
                Msg.alert(page.getActivity(), 2131165892,
                        2131165500, page);
                break;
            default:
                handleGeneralError(status, message);
        }
    }

    protected void handleForgotPassword(int status, String message) {
        switch (status) {
            // A 200 both shows a toast and advances, while 400 and 404 show alerts with different
            // texts.
            case HttpStatus.SC_OK:
                Msg.longToast(page.getActivity(), 2131165568);
                page.proceedToNextStage(null);
                break;
            case HttpStatus.SC_BAD_REQUEST:
                Msg.alert(page.getActivity(), 2131165897,
                        2131165504, page);
                break;
            case HttpStatus.SC_NOT_FOUND:
                Msg.alert(page.getActivity(), 2131165897,
                        2131165501, page);
                break;
            default:
                handleGeneralError(status, message);
        }
    }

    protected void handleGeneralError(int status, String message) {

        try {
            // A 503 shows a maintenance dialog. Any other code, including the -1 used for caught
            // exceptions, is logged and shown as a toast. Any exception from either path is only
            // logged.
            switch (status) {
                case 503:
                    displayMaintenanceDialog(message);
                    break;
                default:
                    logAndDisplayToast(status, message);
            }
        } catch (Exception ex) {
            Lg.e(this, "Error in login", ex);
        }
    }

    protected void displayMaintenanceDialog(String message) {
        // Expects the message to be an ErrorMessage JSON body. A null message makes Gson return
        // null and getMessage throw, which handleGeneralError catches, so no dialog appears.
        String parsedMessage = new Gson().fromJson(message, ErrorMessage.class).getMessage();
        Msg.alert(page.getActivity(), 2131165938, parsedMessage, null);
    }

    private void logAndDisplayToast(int status, String message) {
        String messageText = "(Message: " + message + ", ";
        // A null stage throws here before the toast, so nothing is shown and only
        // handleGeneralError's log records it.
        String stageText = "LoginStage: " + loginStage.toString() + ") - ";

        String logMessage = "LoginHandler.onSoundwaveResponse(): " + messageText + stageText + message;
        Msg.longToast(page.getActivity(), 2131165573);
        Lg.e(this, logMessage);
        Lg.e(this, "Status: " + status);
        Lg.e(this, message);
    }

    public void setLoginStage(LoginStage loginStage) {
        this.loginStage = loginStage;
    }
}
