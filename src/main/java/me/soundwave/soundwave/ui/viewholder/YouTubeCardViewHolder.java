/*
 * Binds a YouTube video card: title, formatted length, view count and thumbnail. Tapping the card
 * goes to the injected YouTube listener. Each bind passes the video id to that listener under its
 * lock. Durations arrive as text and are parsed with Joda-Time before display.
 */
package me.soundwave.soundwave.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.event.listener.YouTubeListener;
import me.soundwave.soundwave.model.YouTubeVideo;
import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.ui.Refreshable;

import org.joda.time.Period;
import com.ixnonex.soundwave.old.ui.viewholder.ViewHolder;

public class YouTubeCardViewHolder extends ViewHolder {
    @Inject
    private YouTubeListener youTubeListener;

    private final TextView titleField;
    private final TextView lengthField;
    private final TextView viewsField;

    public YouTubeCardViewHolder(View view) {
        super(view);

        titleField = (TextView) view.findViewById(R.id.youtube_video_title);
        lengthField = (TextView) view.findViewById(R.id.youtube_video_length);
        viewsField = (TextView) view.findViewById(R.id.youtube_video_views);
        setFieldFonts(view.getContext());

        // The tap listener is attached only when a card view exists.
        if (cardView != null) {
            cardView.setOnClickListener(youTubeListener);
        }
    }

    @Override
    public void updateCardView(Card card, int listRow) {
        final YouTubeVideo video = (YouTubeVideo) card;

        titleField.setText(video.getTitle());
        lengthField.setText(formatTime(video.getDuration()));

        // The raw view count is formatted into a string resource, so the surrounding wording lives
        // in resources.
        final String formatViewsText = cardView.getResources().getString(2131034225, video.getViewCount());
        viewsField.setText(formatViewsText);

        ImageLoader.getInstance().displayImage(video.getImage(), mainImageView, getAlbumArtOptions());
    }

    @Override
    public void updateCardListeners(Card card, Refreshable refreshable, int listRow) {
        final YouTubeVideo video = (YouTubeVideo) card;

        // The listener needs only the id; it is set under the listener's monitor, like the other
        // holders do with their shared listeners.
        synchronized (youTubeListener) {
            youTubeListener.setVideoId(video.getId());
        }
    }

    private void setFieldFonts(Context context) {
        titleField.setTypeface(fontHelper.getBoldFont());
        lengthField.setTypeface(fontHelper.getNormalFont());
        viewsField.setTypeface(fontHelper.getNormalFont());
    }

    /**
     * Two zero-padded fields are joined by a colon, and the hours are prepended only when
     * positive. E.g. values 1, 5, 9 give "1:05:09"; 0, 5, 9 give "05:09".
     */
    private String formatTime(String duration) {
        // Parses an ISO 8601 period such as "PT4M13S", and a malformed string throws
        // IllegalArgumentException. Fields are not normalized and days are ignored, so "PT90M"
        // shows "90:00" and "P1DT2H" shows "2:00:00".
        Period period = Period.parse(duration);
        String time = String.format("%02d:%02d", period.getMinutes(), period.getSeconds());

        if (period.getHours() > 0) {
            time = period.getHours() + ":" + time;
        }

        return time;
    }
}
