/*
 * Shows a dialog with two purchase buttons for the song passed in the "song" argument.
 * onCreateDialog sets the title, and onCreateView inflates the layout. RoboGuice fills the view
 * fields before onViewCreated, where fonts and click listeners are attached. The Google listener
 * gets the song's title and artist, while the 7digital listener gets its buy URL.
 */
package me.soundwave.soundwave.ui.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import roboguice.fragment.RoboSherlockDialogFragment;
import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.event.listener.GoogleBuyListener;
import me.soundwave.soundwave.event.listener.SevenDigitalBuyListener;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.util.FontHelper;

import roboguice.inject.InjectView;

public class SongBuyFragment extends RoboSherlockDialogFragment {


    /**
     * RoboGuice fills these from the inflated view, not in the constructor, so they are null until
     * onViewCreated has run its super call.
     */
    @InjectView(R.id.button_buy_google) private Button buyGoogle;
    @InjectView(R.id.button_buy_7digital) private Button buy7digital;


    @Inject private FontHelper fontHelper;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(R.string.song_context_buy);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_song_buy, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The super call must run first, because RoboGuice injects the view fields there; the
        // buttons below would otherwise be null.
        super.onViewCreated(view, savedInstanceState);

        // The "song" argument must be present, because its fields are read just below.
        Song song = getArguments().getParcelable("song");

        buyGoogle.setTypeface(fontHelper.getBoldFont());
        buy7digital.setTypeface(fontHelper.getBoldFont());

        buyGoogle.setOnClickListener(new GoogleBuyListener(song.getTitle(), song.getArtist()));
        buy7digital.setOnClickListener(new SevenDigitalBuyListener(song.getBuyURL()));
    }
}
