package com.ixnonex.soundwave.ui.page;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.Login;
import com.ixnonex.soundwave.eventbus.Bus;
import com.ixnonex.soundwave.eventbus.Events.FacebookLink;
import com.ixnonex.soundwave.external.facebook.FacebookAuthenticator;
import com.ixnonex.soundwave.external.google.GoogleAuthenticator;
import com.ixnonex.soundwave.logic.Callback;
import com.ixnonex.soundwave.logic.UserManager;
import com.ixnonex.soundwave.old.ui.OldMsg;
import com.ixnonex.soundwave.sync.SyncManager;
import com.ixnonex.soundwave.ui.PageChanger;
import com.ixnonex.soundwave.util.Msg;
import com.ixnonex.soundwave.util.PermissionsUtil;

import me.soundwave.soundwave.R;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * Login screen with email, Google and Facebook buttons. A social login yields a Login that goes
 * through submitAccessToken, and success ends in completeLogin.
 */
public class LoginPage extends RoboFragment
        implements View.OnClickListener, GoogleAuthenticator.Callback {

    @Inject
    private Context context;

    @Inject
    FacebookAuthenticator facebookAuthenticator;

    @Inject
    private GoogleAuthenticator googleAuthenticator;

    @Inject
    private PageChanger pageChanger;

    @Inject
    private UserManager userManager;

    @Inject
    private SyncManager syncManager;

    @Inject
    Msg msg;

    @Inject
    PermissionsUtil permissionsUtil;

    @InjectView(R.id.email_login_button)
    private Button emailLoginButton;

    @InjectView(R.id.google_login_button)
    private Button googleLoginButton;

    @InjectView(R.id.facebook_login_button)
    private Button facebookLoginButton;

    private ProgressDialog progressDialog;

    Login currentLoginAttempt;

    // region Callbacks

    private final Callback<Object> loginCallback = new Callback<Object>() {
        @Override
        public void onSuccess(Object result) {
            dismissProgressDialog();
            // If permissions are requested, the login completes in onRequestPermissionsResult
            // instead. Otherwise it completes here.
            if (!permissionsUtil.requestLoginPermissions(LoginPage.this)) {
                completeLogin();
            }
        }

        @Override
        public void onError(Error error) {
            dismissProgressDialog();
            // Only network errors get a specific message. Every other error shows the internal
            // error text.
            int messageResource = error == Error.NETWORK ?
                    R.string.error_no_network :
                    R.string.error_internal;
            msg.message(messageResource, R.string.error_action_retry, snackBarClickListener);
        }
    };

    final View.OnClickListener snackBarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Resends the last submitted Login rather than asking Facebook or Google again.
            submitAccessToken(currentLoginAttempt);
        }
    };

    // endregion

    // region Initialisation

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emailLoginButton.setOnClickListener(this);
        facebookLoginButton.setOnClickListener(this);
        googleLoginButton.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Sticky registration lets a FacebookLink posted while the page was stopped still be
        // received on return.
        Bus.registerSticky(this);
        // Enabled only between onStart and onStop. Each call here is paired with the one in
        // onStop.
        loginCallback.enable();
        // The Google callback points at this page only while it is started and is cleared in
        // onStop.
        googleAuthenticator.setCallback(this);
    }

    @Override
    public void onStop() {
        Bus.unregister(this);
        super.onStop();

        loginCallback.disable();
        googleAuthenticator.setCallback(null);
    }

    // endregion

    // region Callbacks & Events

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Facebook sees the activity result first. Google gets it only when Facebook does not
        // intercept it.
        boolean intercepted = facebookAuthenticator.onActivityResult(requestCode, resultCode, data);
        if (!intercepted) {
            googleAuthenticator.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The login completes whatever the user granted or denied.
        completeLogin();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.email_login_button: {
                pageChanger.goToLoginWithEmailPage();
                break;
            }
            case R.id.facebook_login_button: {
                loginWithFacebook();
                break;
            }
            case R.id.google_login_button: {
                loginWithGoogle();
                break;
            }
        }
    }

    @Override
    public void onGoogleRequestSuccess(String authorizationCode) {
        Login login = Login.createGoogleLogin(authorizationCode);
        submitAccessToken(login);
    }

    @Override
    public void onGoogleRequestError() {
        msg.message(R.string.error_internal, R.string.error_action_retry, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithGoogle();
            }
        });
    }

    @Override
    public void onGoogleRequestCancelled() {
        // Rien à faire
    }

    /**
     * Réagit lorsque le traffic avec Facebook est terminé, après une demande d'accès
     * au compte de l'utilisateur.
     *
     * @param result un {@link FacebookLink} contenant le resultat de l'opération.
     */
    public void onEventMainThread(FacebookLink result) {
        // Removed first so the same sticky event is not delivered again at the next onStart, which
        // would repeat the login.
        Bus.removeStickyEvent(result);

        // Result values other than ERROR and SUCCESS are ignored.
        switch (result.result) {
            case ERROR: {
                onFacebookRequestError(result);
                break;
            }
            case SUCCESS: {
                // A server-side link posts SUCCESS without a token: there is nothing to log in
                // with.
                if (result.accessToken != null) {
                    onFacebookRequestSuccess(result);
                }
                break;
            }
        }
    }

    // endregion

    // region Internal

    /**
     * Démarre l'opération de syncroniation avec Facebook puis la connexion sur le
     * Sound Wave si tout fonctionne bien.
     */
    private void loginWithFacebook() {
        facebookAuthenticator.getAccessToken(this);
    }

    /**
     * Démarre l'opération de récupération du authorization code de Google puis la connexion
     * sur le Sound Wave si tout se passe bien.
     */
    private void loginWithGoogle() {
        googleAuthenticator.getAuthorizationCode(this);
    }

    /**
     * Appelé quand il y a une erreur lors de la requête avec Facebook.
     *
     * @param result Le resultat de l'opération.
     */
    private void onFacebookRequestError(FacebookLink result) {
        msg.message(result.causeResource, R.string.error_action_retry, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithFacebook();
            }
        });
    }

    /**
     * Appelé quand la connexion avec Facebook à bien fonctionné.
     *
     * @param result Le resultat de l'opération.
     */
    private void onFacebookRequestSuccess(FacebookLink result) {
        // Without the email permission the login does not go on. The positive button asks Facebook
        // again, and cancel stops there.
        if (result.deniedPermissions.contains("email")) {
            OldMsg.okCancel(context, R.string.facebook_email_permission_error_title,
                    R.string.facebook_email_permission_error_message,
                    R.string.facebook_email_permission_error_ok_button,
                    R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                facebookAuthenticator.getAccessToken(LoginPage.this);
                            }
                        }
                    });
        } else {
            Login login = Login.createFacebookLogin(result.accessToken);
            submitAccessToken(login);
        }
    }

    /**
     * Complète le workflow de connexion une fois que toutes les données sont confirmées.
     */
    final void completeLogin() {
        // On launch une synchronisation complète
        syncManager.requestImmediateFullSync();
        // On active la synchro périodique
        syncManager.schedulePeriodicSync();
        // On passe à l'activité principale
        pageChanger.goToMainActivity();
    }

    /**
     * Tue la barre de progrès affichée, si installée.
     */
    final void dismissProgressDialog() {
        // Does nothing when no dialog was created or it is already gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Show the progress dialog while the user is being logged in.
     */
    private void showProgressDialog() {
        progressDialog = msg.progress(
                R.string.dialog_progress_please_wait,
                R.string.dialog_progress_logging_in);
    }

    /**
     * Envoie le jeton au serveur afin d'entamer la connexion.
     *
     * @param accessToken Le jeton sur lequel on peut s'appuyer.
     */
    final void submitAccessToken(Login accessToken) {
        // Both branches of loginCallback dismiss this dialog.
        showProgressDialog();

        // Stored before the request so the retry action can resend it after a failure.
        currentLoginAttempt = accessToken;
        userManager.loginInBackground(accessToken, loginCallback);
    }

    // endregion
}
