package me.soundwave.soundwave.event.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.ui.MessageDispatcher;

/**
 * Opens the song's buy link, which the server supplies as the song's buy URL.
 */
public class SevenDigitalBuyListener implements View.OnClickListener {

    private String buyUrl;

    public SevenDigitalBuyListener(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buyUrl));

            v.getContext().startActivity(intent);
        }
        catch (Exception e) {
            // Reached when the song has no buy link or no app opens it.
            MessageDispatcher.displayAlertDialog(v.getContext(), R.string.buy_song_not_available, (String) null, null);
        }
    }

}
