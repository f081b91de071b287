/*
 * Welcome screen offering Google, Facebook, register and log-in buttons. Google sign-in picks an
 * account with AccountPicker, and onActivityResult passes the account name to GooglePlusRequest,
 * whose token callback builds a Google Login. Facebook sign-in asks FacebookManager for a token,
 * and its success callback builds a Facebook Login unless the email permission was declined. Both
 * paths go through submitLogin, which shows a progress dialog and sends the login to the API with
 * a LoginCompleteHandler; proceedToNextStage then stores the login and returns to the main
 * activity. The register and log-in buttons open RegisterFirstPage or LoginPage instead.
 */
package me.soundwave.soundwave.ui.page;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.AccountPicker;
import com.google.inject.Inject;

import java.util.Set;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.handler.LoginCompleteHandler;
import me.soundwave.soundwave.external.facebook.FacebookManager;
import com.ixnonex.soundwave.old.external.google.GooglePlayServicesManager;
import me.soundwave.soundwave.external.google.GooglePlusRequest;
import me.soundwave.soundwave.external.google.GooglePlusRequestCallback;
import me.soundwave.soundwave.login.OnboardingManager;
import me.soundwave.soundwave.model.Login;
import me.soundwave.soundwave.model.LoginStage;
import me.soundwave.soundwave.ui.Msg;

public class StartPage extends SigninPage implements View.OnClickListener, FacebookManager.Callback, GooglePlusRequestCallback {

    /**
     * Request codes for the account picker and for Google's recovery screen; an OK result for
     * either leads into the same Google login.
     */
    public static final int GOOGLE_PLUS_LOGIN_CODE = 22;
    public static final int RESOLVE_GOOGLE_PLUS_ERROR_CODE = 23;

    @Inject
    private OnboardingManager onboardingManager;

    private Button googleButton;
    private Button facebookButton;
    private TextView registerButton;
    private TextView loginButton;
    @Inject
    FacebookManager facebookManager;
    @Inject
    private GooglePlusRequest googlePlusRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        analyticsManager.sendPageView(getString(R.string.analytics_welcome));
        View view = inflater.inflate(R.layout.start_page, container, false);

        googleButton = (Button) view.findViewById(R.id.google_button);
        facebookButton = (Button) view.findViewById(R.id.facebook_button);
        registerButton = (TextView) view.findViewById(R.id.register_button);
        loginButton = (TextView) view.findViewById(R.id.login_button);

        setupFonts();

        googleButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The callback is registered here and cleared in onDestroyView, so FacebookManager only
        // calls back while this page has a view.
        facebookManager.setCallback(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        facebookManager.setCallback(null);
    }

    public void setupFonts() {
        // Only three of the four buttons get the bold font; the log-in text keeps its default
        // font.
        googleButton.setTypeface(fontHelper.getBoldFont());
        facebookButton.setTypeface(fontHelper.getBoldFont());
        registerButton.setTypeface(fontHelper.getBoldFont());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.google_button:
                analyticsManager.sendPageView(getString(R.string.analytics_welcome_google));
                loginWithGoogle();
                break;
            case R.id.facebook_button:
                analyticsManager.sendPageView(getString(R.string.analytics_welcome_facebook));
                loginWithFacebook();
                break;
            default: {
                // Any other click, which means the register or log-in text, opens the page chosen
                // by getNextFragment.
                displayFragment(getNextFragment(view));
                break;
            }
        }
    }

    private void loginWithGoogle() {
        try {
            // The chooser is limited to the "com.google" account type; any exception while
            // starting it is answered with a Play services availability check.
            startActivityForResult(AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null), GOOGLE_PLUS_LOGIN_CODE);
        } catch (Exception e) {
            GooglePlayServicesManager.checkGooglePlayServicesAvailability(getActivity());
        }
    }

    private void loginWithFacebook() {
        facebookManager.getAccessToken(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // FacebookManager sees every result first; when it handles one, the Google cases are
        // skipped, and results other than RESULT_OK are ignored.
        if (facebookManager.onActivityResult(requestCode, resultCode, data)) {
            // facebook login
        } else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case GOOGLE_PLUS_LOGIN_CODE:
                    // Both codes start the Google login again with the account name taken from the
                    // returned intent.
                    googlePlusRequest.login(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME), this);
                    break;
                case RESOLVE_GOOGLE_PLUS_ERROR_CODE:
                    googlePlusRequest.login(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME), this);
                    break;
            }
        }
    }

    private Fragment getNextFragment(View view) {
        // Any view other than registerButton, the log-in text included, leads to LoginPage.
        String fragmentName = view.equals(registerButton) ? RegisterFirstPage.class.getName() : LoginPage.class.getName();
        return Fragment.instantiate(getActivity(), fragmentName);
    }

    @Override
    public void onGoogleTokenReceived(final String token) {
        submitLogin(Login.createGoogleLogin(token));
    }

    @Override
    public void onUserRecoverableAuthException(UserRecoverableAuthException e) {
        // When Google needs the user to grant access, its own intent is started under the recovery
        // code, and an OK result reruns the login in onActivityResult.
        startActivityForResult(e.getIntent(), RESOLVE_GOOGLE_PLUS_ERROR_CODE);
    }

    private void submitLogin(Login login) {
        LoginCompleteHandler handler = new LoginCompleteHandler(this);
        handler.setLoginStage(LoginStage.LOGIN);
        // Without an activity neither the dialog nor the request is made, so a detached page sends
        // no login.
        if (getActivity() != null) {
            progressDialog = ProgressDialog.show(getActivity(), getString(R.string.loading_dialog_text),
                    getString(R.string.login_fragment_please_wait_text));
            apiServiceBuilder.getSoundwaveAPIService().login(login, handler);
        }
    }

    @Override
    public void proceedToNextStage(Bundle loginData) {
        // loginData may be null, and then the onboarding check is skipped; a login that needs
        // onboarding is also marked isNewAccount before returning to the main activity.
        login(loginData);
        if (loginData != null && loginData.getBoolean("requiresOnBoarding"))
            loginData.putBoolean("isNewAccount", true);
        returnToMainActivity(loginData);
    }

    @Override
    public void onFacebookRequestSuccess(String token, Set<String> grantedPermissions, Set<String> declinedPermissions) {
        // If email was declined, no login is sent; the dialog's positive button asks for a token
        // again, which comes back into this callback.
        if (declinedPermissions.contains("email")) {
            Msg.okCancel(getActivity(), R.string.timeline_empty_suggestions_text, R.string.fb_revoked_permissions_msg,
                    R.string.fb_connect_again, R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialogInterface, final int i) {
                            if (i == DialogInterface.BUTTON_POSITIVE) {
                                facebookManager.getAccessToken(StartPage.this);
                            }
                        }
                    });
        } else {
            submitLogin(Login.createFacebookLogin(token));
        }
    }

    /**
     * Errors and cancellation leave the page as it is and show no message.
     */
    @Override
    public void onFacebookRequestError() {
    }

    @Override
    public void onFacebookRequestCancelled() {
    }
}
