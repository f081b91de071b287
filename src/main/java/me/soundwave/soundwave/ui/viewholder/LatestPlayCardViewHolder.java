/*
 * Shows a song card with an extra relative time stamp of when it was last played. It delegates the
 * song fields to the parent song holder and adds the time text.
 */
package me.soundwave.soundwave.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.model.LatestPlay;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.util.TimeHelper;
import com.ixnonex.soundwave.old.ui.viewholder.SongCardViewHolder;

public class LatestPlayCardViewHolder extends SongCardViewHolder {

    private final TextView timeStamp;

    public LatestPlayCardViewHolder(View view) {
        super(view);
        timeStamp = (TextView) view.findViewById(R.id.song_time_stamp);
    }

    @Override
    public void updateCardView(Song card, int listRow) {
        // The parent is given -1 instead of the real row.
        super.updateCardView(card, -1);

        final LatestPlay latestPlay = (LatestPlay) card;

        // The time stamp is made visible on every bind, because the layout may hide it by default.
        timeStamp.setVisibility(View.VISIBLE);
        // The play time is turned into a relative string against the view's context, so the text
        // reflects the moment of binding.
        timeStamp.setText(TimeHelper.getRelativeTimeString(cardView.getContext(), latestPlay.getTime()));
    }

    @Override
    public void refresh(Song card) {
        super.refresh(card);
    }
}
