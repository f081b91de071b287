package me.soundwave.soundwave.ui.page;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.APIClientBuilder;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.login.LoginManager;
import com.ixnonex.soundwave.old.model.NotificationSettings;
import com.ixnonex.soundwave.old.model.User;
import me.soundwave.soundwave.model.validator.LoginValidator;
import me.soundwave.soundwave.service.LoginService;
import com.ixnonex.soundwave.old.util.FontHelper;

import roboguice.fragment.RoboFragment;

/**
 * Base for the sign-in and sign-up fragments; dialog button clicks do nothing unless a subclass
 * overrides onClick.
 */
public abstract class SigninPage extends RoboFragment
                                             implements DialogInterface.OnClickListener {
	
	@Inject
	protected AnalyticsManager analyticsManager;
	@Inject
	protected APIClientBuilder apiClientBuilder;
	@Inject
	protected APIServiceBuilder apiServiceBuilder;
	@Inject
	protected FontHelper fontHelper;
	@Inject
    protected FragmentManager fragmentManager;
	@Inject
	protected LoginManager loginManager;
	@Inject
	protected LoginValidator validator;
	
	protected ProgressDialog progressDialog;

	private InputMethodManager getInputMethodManager() {
	    // Needs an attached activity; calling this while detached throws.
	    return (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
	}

	protected void showKeyboard(EditText editText) {
	    getInputMethodManager().showSoftInput(editText, 0);
	}

	protected void hideKeyboard(EditText editText) {
	    getInputMethodManager()
	            .hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
	
	/**
	 * Every entry is named "login" so returnToStartPage can drop them all at once.
	 */
	protected void displayFragment(Fragment fragment) {
        fragmentManager
        	.beginTransaction()
            .replace(R.id.sign_in_main_frame, fragment)
            .addToBackStack("login")
            .commit();
    }

    /**
     * Shows the onboarding pages, which get the user's details as their arguments.
     */
    protected void beginOnboarding(Bundle data) {
        displayFragment(Fragment.instantiate(getActivity(), OnboardingPage.class.getName(), data));
    }

    protected void returnToStartPage() {
        // Inclusive pop removes the matching run of "login" entries too, so every page added by
        // displayFragment goes and the start page shows again.
        getFragmentManager().popBackStack("login",
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
	
    /**
     * Dismiss the {@code ProgressDialog} if it is showing.
     */
	public void dismissProgressDialog() {
		// Does nothing when no dialog was created or it is already closed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	/**
     * Login the user then start {@code LoginService} with the auth token
     * and the user.
     */
	protected void login(Bundle data) {
        // Missing keys in data give null values here; the service gets the token and user but not
        // the notification settings.
        String token = data.getString("authToken");
        User user = data.getParcelable("user");
        NotificationSettings notifSettings = data.getParcelable("notificationSettings");

        loginManager.login(token, user, notifSettings);

        // Start the login service.
        Intent intent = new Intent(getActivity(), LoginService.class);
        intent.putExtra("authToken", token);
        intent.putExtra("user", user);

        getActivity().startService(intent);
	}
	
    /**
     * Sets the login result on the hosting activity and finishes it.
     *
     * @param data The auth token, user, Facebook access token and new-account
     *             flag to pass back as the result.
     */
	public void returnToMainActivity(Bundle data) {
	    String authToken = data.getString("authToken");
	    User user = data.getParcelable("user");
	    // The "user" entry is required; without it this line throws.
	    String userId = user.getId();
	    String facebookAccessToken = data.getString("facebookAccessToken");
	    
	    Intent intent = new Intent();
	    intent.putExtra("userId", userId);
	    intent.putExtra("user", user);
	    intent.putExtra("authToken", authToken);
	    intent.putExtra("facebookAccessToken", facebookAccessToken);

	    // The flag is added only when true, so a reader defaulting to false sees the same result
	    // for an existing account.
	    if (data.getBoolean("isNewAccount", false)) {
	        intent.putExtra("isNewAccount", true);
	    }

        Activity activity = getActivity();
	    // The result must be set before finish for it to reach the caller.
	    activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
	}
	
    /* Listeners */
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// To be overridden.
	}
	
	/**
	 * Specifies how to proceed to the next stage, be it sign up or login.
	 */
	abstract public void proceedToNextStage(Bundle data);	
}
