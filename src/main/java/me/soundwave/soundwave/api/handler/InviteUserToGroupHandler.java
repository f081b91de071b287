/*
 * Shows user feedback for inviting a single user to a group. Success shows a success message.
 * Failure shows a failure message and, for HTTP 412, an extra alert built with a member limit of
 * 200. Every message is skipped when no context was injected.
 */
package me.soundwave.soundwave.api.handler;

import android.content.Context;

import com.google.inject.Inject;

import me.soundwave.soundwave.ui.Msg;

import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.RoboGuice;

/**
 * Handles responses from the api after inviting a user to a group.
 */
public class InviteUserToGroupHandler extends ResponseCallback {

    /**
     * Injected members
     */

    @Inject private Context context;

    /**
     * Constructor
     */

    @Inject
    public InviteUserToGroupHandler(Context context) {
        RoboGuice.injectMembers(context, this);
    }

    @Override
    public void success(Response notUsed) {
        if (context != null){
            // The "1" is passed as the format argument of the success string.
            Msg.successMessage(context, 2131165906, "1");
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        if (context != null) {
            Msg.failureMessage(context, 2131165904);
        }

        // The status is read straight from the response rather than through SoundwaveAPIException,
        // so it is available whenever Retrofit received a response.
        if (retrofitError != null && retrofitError.getResponse() != null) {
            switch (retrofitError.getResponse().getStatus()) {
                case 412:
                    showGroupFullErrorMessage();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Private Methods
     */

    private void showGroupFullErrorMessage() {
        if (context == null) {
            return;
        }

        int maxMembers = 200;
        String subtitle = context.getString(2131165617, maxMembers);
        Msg.alert(context, 2131165618, subtitle, null);
    }
}
