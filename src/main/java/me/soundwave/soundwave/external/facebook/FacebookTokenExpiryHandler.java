package me.soundwave.soundwave.external.facebook;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.crashlytics.android.Crashlytics;
import com.google.inject.Inject;

import com.ixnonex.soundwave.old.log.Lg;
import me.soundwave.soundwave.ui.widget.FacebookTokenDialog;

import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.RoboGuice;

/**
 * Shows the Facebook token dialog when the server rejects the user's Facebook token.
 */
public class FacebookTokenExpiryHandler extends ResponseCallback {
    @Inject
    private Activity activity;

    @Inject
    public FacebookTokenExpiryHandler(Activity activity){
        // Injecting with the activity lets the @Inject Activity field receive it.
        RoboGuice.injectMembers(activity, this);
    }

    @Override
    public void success(Response response) {
        //Do nothing for now.
    }

    @Override
    public void failure(RetrofitError error) {
        // With no response there is no status to check, so the error is only logged and reported.
        if (error == null || error.getResponse() == null){
            Lg.e(this, "Check facebook token failed", error);
            Crashlytics.logException(error);
            return;
        }
        
        // Only 401 and 409 show the dialog. Other statuses are ignored.
        switch (error.getResponse().getStatus()) {
        case 401: // Not Authorized
        case 409: // Facebook token has expired. 
            showFacebookTokenDialog();
        default:
            break;
        }
    }
    
    private void showFacebookTokenDialog() {
        // A FragmentActivity is needed for getSupportFragmentManager, so any other activity shows
        // nothing.
        if (activity == null || !(activity instanceof FragmentActivity)) {
            // TODO - We weren't passed a context, or something went seriously wrong. We need to throw some sort of non fatal exception here.
            // For now we are just swallowing these issues. 
            return;
        }
        
        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        
        //TODO - Follow proper formatting on all fragments.
        FacebookTokenDialog facebookTokenDialog = (FacebookTokenDialog) Fragment.instantiate(activity, FacebookTokenDialog.class.getName());
        facebookTokenDialog.show(fragmentActivity.getSupportFragmentManager(), null);
    }
}
