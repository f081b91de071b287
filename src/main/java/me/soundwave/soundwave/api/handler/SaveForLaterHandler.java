/*
 * Shows the user whether adding a song to their collection worked, using the success or error
 * string once the request finishes. Both callbacks skip the message when no context was injected.
 */
package me.soundwave.soundwave.api.handler;

import android.content.Context;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.ui.Msg;

import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.RoboGuice;

public class SaveForLaterHandler extends ResponseCallback {

    @Inject
    private Context context;

    @Inject
    public SaveForLaterHandler(Context context) {
        // Fills the injected context from the given context's injector.
        RoboGuice.injectMembers(context, this);
    }

    @Override
    public void success(Response response) {
        if (context != null) {
            Msg.successMessage(context, R.string.add_to_collection_success);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (context != null) {
            Msg.failureMessage(context, R.string.add_to_collection_error);
        }
    }
}
