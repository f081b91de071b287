/*
 * Lets the user edit and send a tweet about a song, with the text prefilled from the song's artist
 * and title. The caller sets the song with setSong before the dialog is shown. Send validates the
 * text, posts it through the API service with this fragment as the Retrofit callback, logs an
 * analytics event and closes the dialog. The callback later shows a success or failure message.
 * The song's id, artist and album are saved across recreation so a later send still has an id.
 */
package me.soundwave.soundwave.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.api.exception.SoundwaveAPIException;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.transport.TwitterMessage;
import me.soundwave.soundwave.ui.Msg;

import org.apache.commons.lang3.StringUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboDialogFragment;

public class TweetSongDialog extends RoboDialogFragment implements View.OnClickListener, Callback<Response> {

    /**
     * Upper bound used by validateMessage, counted in Java chars of the raw text before StringUtils.strip
     * runs.
     */
    private static final int TWEET_MAX_SIZE = 140;

    /**
     * Set by setSong on first creation and rebuilt by onViewStateRestored after recreation.
     * onViewCreated and sendTweet read it without a null check.
     */
    private Song song;
    private EditText tweetEditText;

    @Inject private APIServiceBuilder apiServiceBuilder;
    @Inject private AnalyticsManager analyticsManager;
    /**
     * Used by the Retrofit callbacks, which can run after dismiss() has already closed this
     * dialog.
     */
    @Inject private Context context;

    public void setSong(Song song) {
        this.song = song;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.Dialog_NoTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_tweet_song, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        analyticsManager.displayView("tweet_dialog");

        tweetEditText = (EditText) view.findViewById(R.id.tweetEditText);

        // Prefills only on first creation. After recreation the EditText keeps the user's own
        // text, and song is still null at this point because onViewStateRestored runs after
        // onViewCreated.
        if (savedInstanceState == null)
             tweetEditText.setText(getString(R.string.tweet_default_message, song.getArtist(), song.getTitle()));

        //Listen for taps on the Cancel button
        View cancelButton = view.findViewById(R.id.tweetCancelButton);
        cancelButton.setOnClickListener(this);

        //Listen for taps on the Send button
        View sendInviteButton = view.findViewById(R.id.tweetSendButton);
        sendInviteButton.setOnClickListener(this);
        sendInviteButton.requestFocus();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (song != null) {
            outState.putString("songId", song.getId());
            outState.putString("songArtist", song.getArtist());
            outState.putString("songAlbum", song.getAlbum());
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            // Rebuilt with id, album and artist only. sendTweet needs just the id.
            song = new Song();
            song.setId(savedInstanceState.getString("songId"));
            song.setAlbum(savedInstanceState.getString("songAlbum"));
            song.setArtist(savedInstanceState.getString("songArtist"));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tweetCancelButton:
                dismiss();

                break;
            case R.id.tweetSendButton:
                sendTweet();

                break;
            default:
                break;
        }
    }

    private void sendTweet() {
        // Invalid text shows an alert and leaves the dialog open so the user can edit it.
        if (!validateMessage()) {
            Msg.alert(getActivity(), 2131165972, R.string.twitter_validation_error, null);
        } else {
            Msg.loadingMessage(getActivity(), R.string.share_song_message);

            // Validation looked at the raw text, but the text sent is the result of StringUtils.strip.
            String cleanedMessage = StringUtils.strip(tweetEditText.getText().toString());

            apiServiceBuilder
                    .getSoundwaveAPIService()
                    .tweetSong(song.getId(), TwitterMessage.createMessage(cleanedMessage), this);

            String category = getString(R.string.tweet_song_dialog_category);
            String action = getString(R.string.tweet_song_dialog_no_input_action);

            // Analytics uses the tweet-dialog category and action by default. A true "songCard"
            // argument switches both to the song-card pair, and missing arguments keep the
            // defaults.
            if (getArguments() != null && getArguments().getBoolean("songCard")) {
                category = getString(R.string.song_card_tweet_category);
                action = getString(R.string.song_card_tweet_action);
            }

            analyticsManager.sendEvent(category, action);

            // The dialog closes right after the request is queued, and the outcome arrives later
            // in success or failure.
            dismiss();
        }
    }

    private boolean validateMessage() {
        if (tweetEditText == null)
            return false;

        String message = tweetEditText.getText().toString();

        // For example, "   " fails because stripToNull gives null. 138 characters plus three
        // trailing spaces (141) also fails, even though the stripped text would fit.
        return StringUtils.stripToNull(message) != null && message.length() <= TWEET_MAX_SIZE;
    }

    @Override
    public void success(Response response, Response response2) {
        if (context != null)
            Msg.successMessage(context, R.string.tweet_sent);
    }

    @Override
    public void failure(RetrofitError error) {
        if (context == null)
            return;

        // A 403 from resolveStatus shows the not-connected message, and any other status shows the
        // generic error.
        switch (SoundwaveAPIException.resolveStatus(error)) {

            case 403:
                Msg.failureMessage(context, R.string.not_twitter_connected_dialog_title);

                break;
            default:
                Msg.failureMessage(context, R.string.something_went_wrong);

                break;
        }
    }
}
