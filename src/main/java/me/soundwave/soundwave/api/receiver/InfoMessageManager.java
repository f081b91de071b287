/*
 * Shows and hides a dismissable info banner in an activity's layout. initialise must run first to
 * look the views up; before that, or when the layout has no info_message view, every show and hide
 * call does nothing. displayMessage routes a broadcast intent: the show action posts a title and
 * text, and any other action hides the banner. Tapping the banner hides it. The show action it
 * checks comes from the SoundwaveBroadcastManager in the old.broadcast package.
 */
package me.soundwave.soundwave.api.receiver;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastManager;

public class InfoMessageManager implements View.OnClickListener {
    private View infoMessage;
    private TextView infoTitle;
    private TextView infoText;

    public void initialise(final Activity activity) {
        infoMessage = activity.findViewById(R.id.info_message);
        infoTitle = (TextView) activity.findViewById(R.id.info_message_title);
        infoText = (TextView) activity.findViewById(R.id.info_message_text);
        if (infoMessage != null) {
            infoMessage.setOnClickListener(this);
        }
    }

    public void displayMessage(final Intent intent) {
        if (SoundwaveBroadcastManager.ACTION_INFO_MESSAGE_SHOW.equals(intent.getAction())) {
            // Resource ids are tried first: a title int extra other than -1 makes the text extra
            // also read as an int resource id. Otherwise a non-null string title is used. With
            // neither, the banner is left as it was.
            if (intent.getIntExtra("title", -1) != -1) {
                this.postMessage(intent.getIntExtra("title", -1),
                        intent.getIntExtra("text", -1));
            }
            else if (intent.getStringExtra("title") != null) {
                this.postMessage(intent.getStringExtra("title"),
                        intent.getStringExtra("text"));
            }
        } else {
            this.hideMessage();
        }
    }

    public void postMessage(final String title, final String text) {
        // Only the banner view is null-checked; the title and text views are assumed to exist
        // whenever the banner does.
        if (infoMessage != null) {
            infoTitle.setText(title);
            infoText.setText(text);
            infoMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both ints are passed to TextView.setText(int), so they must be string resource ids.
     */
    public void postMessage(final int title, final int text) {
        if (infoMessage != null) {
            infoTitle.setText(title);
            infoText.setText(text);
            infoMessage.setVisibility(View.VISIBLE);
        }
    }

    public void hideMessage() {
        if (infoMessage != null) {
            infoMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(final View v) {
        hideMessage();
    }
}
