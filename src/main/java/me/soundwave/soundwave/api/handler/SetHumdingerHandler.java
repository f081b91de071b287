/*
 * After the server accepts a new humdinger, records it on the logged-in user as title and artist
 * and shows a success or failure message. setSong must be called before the response arrives,
 * since success reads the song.
 */
package me.soundwave.soundwave.api.handler;

import android.content.Context;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.log.Lg;
import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.model.Song;
import me.soundwave.soundwave.ui.Msg;

import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.RoboGuice;

public class SetHumdingerHandler extends ResponseCallback {

    @Inject
    private Context context;

    @Inject
    private LoginManager loginManager;

    private Song song;

    @Inject
    public SetHumdingerHandler(Context context) {
        RoboGuice.injectMembers(context, this);
    }

    @Override
    public void success(Response response) {
        try {
            // For title Intro and artist Band this gives "Intro - Band". Any exception here,
            // including a null song or user, is caught below and shown as a failure message even
            // though the request itself succeeded.
            String humdinger = String.format("%s - %s", song.getTitle(), song.getArtist());
            loginManager.getUser().setHumdinger(humdinger);
            if (context != null) {
                Msg.successMessage(context, R.string.set_humdinger_success);
            }
        } catch (Exception ex) {
            Lg.e(this, "Error updating humdinger", ex);
            if (context != null) {
                Msg.failureMessage(context, R.string.set_humdinger_failure);
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (context != null) {
            Msg.failureMessage(context, R.string.set_humdinger_failure);
        }
    }

    public void setSong(Song song) {
        this.song = song;
    }
}
