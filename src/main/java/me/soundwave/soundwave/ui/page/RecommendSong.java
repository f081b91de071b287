/*
 * Fragment page that shows the song passed in the "song" argument. It writes the artist, title and
 * total play count into the recommend_page layout, using fonts from the injected FontHelper.
 * getMenuId returns -1 and both title getters return null, so the code hosting the page receives
 * those values.
 */
package me.soundwave.soundwave.ui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.util.FontHelper;

import roboguice.RoboGuice;
import com.ixnonex.soundwave.old.ui.page.Page;

/**
 * Page showing a song's artist, title and play count for recommending it.
 */
public class RecommendSong extends SherlockFragment implements Page {

    private Song song;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The song is read again each time the view is created, so the "song" argument must be set
        // before the fragment is shown.
        song = getArguments().getParcelable("song");
        String plays = String.valueOf(song.getTotalPlays());
        String likes = String.valueOf(song.getTotalLikes());
        String dislikes = String.valueOf(song.getTotalDislikes());


        /* Set view and text */
        View view = inflater.inflate(R.layout.recommend_page, container, false);

        // Set up fonts
        FontHelper font = RoboGuice.getInjector(view.getContext()).getInstance(FontHelper.class);

        // Artist uses the bold font, title the normal font, and play count the condensed font.
        TextView tvArtist = (TextView)view.findViewById(R.id.song_artist);
        tvArtist.setText(song.getArtist());
        tvArtist.setTypeface(font.getBoldFont());

        TextView tvTitle = (TextView)view.findViewById(R.id.song_title);
        tvTitle.setText(song.getTitle());
        tvTitle.setTypeface(font.getNormalFont());

        TextView tvPlayCount = (TextView)view.findViewById(R.id.song_playcount);
        // The count is joined to a fixed suffix, e.g. a total of 12 gives "12 plays".
        tvPlayCount.setText(plays + " plays");
        tvPlayCount.setTypeface(font.getCondensedFont());

        // This view gets only a typeface here; its text comes from the layout.
        TextView tvRecommendPeople = (TextView)view.findViewById(R.id.recommend_people);
        tvRecommendPeople.setTypeface(font.getBoldFont());
        tvRecommendPeople.setTypeface(font.getCondensedFont());

        return view;
    }

    @Override
    public int getMenuId() {
        return -1;
    }

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public String getPageSubtitle() {
        return null;
    }
}
