/*
 * Collects a Twitter invite message for the user in the "user" argument and sends it through the
 * API service, with this fragment as the Retrofit callback. onShow replaces the AlertDialog's
 * button listeners so that taps on both buttons reach onClick(View). That method validates and
 * sends for the positive button and reports a cancel for the other. The cancel button, onCancel
 * and both send callbacks broadcast the local TWITTER_INVITE_COMPLETE intent with the user
 * attached, so a listening screen can update that user's invite state.
 */
package me.soundwave.soundwave.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.api.exception.SoundwaveAPIException;
import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.transport.TwitterMessage;
import me.soundwave.soundwave.ui.Msg;

import org.apache.commons.lang3.StringUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboDialogFragment;

public class TwitterInviteDialog extends RoboDialogFragment implements DialogInterface.OnClickListener, DialogInterface.OnShowListener, View.OnClickListener, Callback<Response> {

    private static final int TWEET_MAX_SIZE = 140;

    /**
     * The cancel and failure paths set its inviting flag to false before broadcasting it.
     */
    private User user;
    private AlertDialog dialog;
    private EditText twitterInviteMessage;

    @Inject private APIServiceBuilder apiServiceBuilder;
    @Inject private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must hold a parcelable "user". If there are no arguments, getArguments()
        // returns null and this line throws.
        user = (User) getArguments().getParcelable("user");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_twitter_invite, null);

        twitterInviteMessage = (EditText) contentView.findViewById(R.id.twitterInviteMessage);

        if (savedInstanceState == null)
             twitterInviteMessage.setText(R.string.twitter_invite_dialog_default_text);

        // The positive button gets a null listener here and its real listener in onShow. A button
        // listener set through the builder makes AlertDialog close itself after it runs, which
        // would stop a failed validation from keeping the dialog open.
        dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.twitter_invite_dialog_title)
                .setView(contentView)
                .setPositiveButton(R.string.login_button, null)
                .setNegativeButton(R.string.cancel_button, this)
                .create();

        dialog.setOnShowListener(this);

        return dialog;
    }

    /**
     * Runs once the dialog is showing, because getButton returns null before that. After this,
     * onClick(DialogInterface, int) no longer receives taps on the negative button.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(this);
        ((AlertDialog) dialog).getButton(Dialog.BUTTON_NEGATIVE).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == dialog.getButton(Dialog.BUTTON_POSITIVE)) {
            if (!validateMessage()) {
                Msg.alert(getActivity(), R.string.twitter_invite_dialog_title, R.string.twitter_validation_error, null);
            } else {
                // The dialog closes before the request is sent, which is why success and failure
                // use the injected context.
                dismiss();

                Msg.loadingMessage(getActivity(), R.string.sending_twitter_invite);

                String cleanedMessage = StringUtils.strip(twitterInviteMessage.getText().toString());
                Long twitterId = user.getTwitterDetails().getTwitterId();

                apiServiceBuilder
                        .getSoundwaveAPIService()
                        .sendTwitterInvite(twitterId, TwitterMessage.createMessage(cleanedMessage), this);
            }
        } else {
            // Any view other than the positive button counts as a cancel: the user is marked as
            // not inviting and the broadcast sets succeeded to false.
            user.setInviting(false);

            Intent twitterInviteComplete = new Intent("me.soundwave.soundwave.TWITTER_INVITE_COMPLETE");
            twitterInviteComplete.putExtra("user", user);
            twitterInviteComplete.putExtra("succeeded", false);

            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(twitterInviteComplete);

            dismiss();
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // intentionally blank
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);

        // Back key or outside touch reports the same way as the cancel button.
        user.setInviting(false);

        Intent twitterInviteComplete = new Intent("me.soundwave.soundwave.TWITTER_INVITE_COMPLETE");
        twitterInviteComplete.putExtra("user", user);
        twitterInviteComplete.putExtra("succeeded", false);

        LocalBroadcastManager.getInstance(context).sendBroadcast(twitterInviteComplete);
    }

    private boolean validateMessage() {
        if (twitterInviteMessage == null)
            return false;

        String message = twitterInviteMessage.getText().toString();

        // Whitespace-only text fails, and so does raw text over 140 characters. For example, both
        // "  " and a 141-character message show the validation alert.
        return StringUtils.stripToNull(message) != null && message.length() <= TWEET_MAX_SIZE;
    }

    @Override
    public void success(Response response, Response response2) {
        if (context == null)
            return;

        try {
            // Clears the loading message shown in onClick before broadcasting. Any exception from
            // these steps is logged rather than thrown into the callback.
            Msg.dismissLoadingMessage(context);

            // Unlike the cancel and failure broadcasts, this one adds no succeeded extra and
            // leaves the user's inviting flag unchanged.
            Intent twitterInviteComplete = new Intent("me.soundwave.soundwave.TWITTER_INVITE_COMPLETE");
            twitterInviteComplete.putExtra("user", user);

            LocalBroadcastManager.getInstance(context).sendBroadcast(twitterInviteComplete);
        } catch (Exception e) {
            Lg.e(this, "Failed to broadcast invite response", e);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (context == null)
            return;

        user.setInviting(false);

        Intent twitterInviteComplete = new Intent("me.soundwave.soundwave.TWITTER_INVITE_COMPLETE");
        twitterInviteComplete.putExtra("user", user);
        twitterInviteComplete.putExtra("succeeded", false);

        LocalBroadcastManager.getInstance(context).sendBroadcast(twitterInviteComplete);

        // The broadcast has already gone out whatever the status. A 403 shows the not-connected
        // message, and any other status shows the generic error.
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
