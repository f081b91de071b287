/*
 * Loads the Facebook friends of the user whose id is in the bundle's "id" entry. An HTTP 401 from
 * the API becomes a local FACEBOOK_LINK_NEEDED broadcast, and every other API error goes to the
 * superclass handler.
 */
package me.soundwave.soundwave.loader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import java.net.HttpURLConnection;
import java.util.List;

import com.ixnonex.soundwave.old.api.exception.SoundwaveAPIException;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.loader.SoundwaveAPILoader;

public class FacebookUsersLoader extends SoundwaveAPILoader<List<User>> {

    private String userId;

    /**
     * The bundle is required to contain a 'id' String for the user's id
     *
     * @param context
     * @param args
     */
    public FacebookUsersLoader(Context context, Bundle args) {
        super(context);
        this.userId = args.getString("id");
    }

    @Override
    protected List<User> getData() {
        return apiService.getFacebookFriends(userId).mapTo();
    }

    @Override
    protected void handleSoundwaveAPIException(SoundwaveAPIException e) {
        // A null exception is ignored.
        if (e != null) {
            switch (e.getStatus()) {
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    // LocalBroadcastManager delivers this only inside the app, to receivers
                    // registered for the action; it sends no data beyond the action string.
                    Intent intent = new Intent("me.soundwave.soundwave.FACEBOOK_LINK_NEEDED");
                    LocalBroadcastManager.getInstance(getContext())
                            .sendBroadcast(intent);
                    break;
                default:
                    super.handleSoundwaveAPIException(e);
                    break;
            }
        }
    }
}
