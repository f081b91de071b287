/*
 * Shows and hides an activity's global info banner in response to broadcasts. The constructor
 * looks up the banner and its title and text views once. onReceive sends SHOW_INFO_MESSAGE to one
 * of the two postMessage overloads and sends every other action to hideMessage. A click on the
 * banner also hides it. Each method first checks that the banner view was found, so on a layout
 * without the banner the receiver does nothing.
 */
package me.soundwave.soundwave.api.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import me.soundwave.soundwave.R;

/**
 * Receives info message broadcasts and displays or hides the global alert
 */
public class InfoMessageReceiver extends BroadcastReceiver implements View.OnClickListener {

    private View infoMessage;
    private TextView infoTitle;
    private TextView infoText;
    private static final String PREFIX = "me.soundwave.soundwave.";
    /**
     * The actions the senders use, such as "me.soundwave.soundwave.SHOW_INFO_MESSAGE".
     */
    public static final String SHOW_INFO_MESSAGE = PREFIX + "SHOW_INFO_MESSAGE";
    public static final String HIDE_INFO_MESSAGE = PREFIX + "HIDE_INFO_MESSAGE";

    public InfoMessageReceiver(Activity activity) {
        infoMessage = activity.findViewById(R.id.global_info_message);
        infoTitle = (TextView) activity.findViewById(R.id.global_info_message_title);
        infoText = (TextView) activity.findViewById(R.id.global_info_message_text);
        if (infoMessage != null) {
            // Registered only when the banner exists, so a tap on the banner hides it through
            // onClick.
            infoMessage.setOnClickListener(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SHOW_INFO_MESSAGE.equals(intent.getAction())) {
        	// Int extras are string resource ids. getIntExtra returns -1 when "title" is absent or
        	// is not an int, so a String title falls through to the next branch. When neither kind
        	// of title is present, nothing is shown.
        	if (intent.getIntExtra("title", -1) != -1) {
        		postMessage(intent.getIntExtra("title", -1), intent.getIntExtra("text", -1));
        	}
        	
        	else if (intent.getStringExtra("title") != null) {
        		postMessage(intent.getStringExtra("title"), intent.getStringExtra("text"));
        	}
            
        }

        else {
            // Any action other than SHOW_INFO_MESSAGE hides the banner, not only
            // HIDE_INFO_MESSAGE.
            hideMessage();
        }
    }
    
    public void postMessage(String title, String text) {
        if (infoMessage != null) {
            infoTitle.setText(title);
            infoText.setText(text);
            infoMessage.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Takes resource ids, which TextView.setText(int) resolves to strings.
     */
    public void postMessage(int title, int text) {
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
    public void onClick(View v) {
        // Hide the message when the user clicks it
        hideMessage();
    }
}
