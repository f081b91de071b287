/*
 * Shows the explore hub: four buttons (comments, likes, map, plays) sharing one click listener,
 * three of them decorated with album art of a song picked by a loader. `onViewCreated` logs the
 * page view and wires the listeners. `onActivityCreated` starts loader 0, whose result map is
 * keyed by fixed strings. Each song present in the map has its image URL displayed into the
 * matching ImageView.
 */
package me.soundwave.soundwave.ui.page;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.inject.Inject;

import java.util.Map;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.event.listener.ExplorePageClickListener;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import com.ixnonex.soundwave.old.loader.ExplorePageLoader;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.util.Image;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;
import com.ixnonex.soundwave.old.ui.page.Page;

public class ExplorePage extends RoboFragment implements LoaderManager.LoaderCallbacks<Map<String, Song>>, Page {

    @InjectView(R.id.likes_button)
    private View likesButton;

    @InjectView(R.id.likes_album_art)
    private ImageView likesImage;

    @InjectView(R.id.comments_button)
    private View commentsButton;

    @InjectView(R.id.comments_album_art)
    private ImageView commentsImage;

    @InjectView(R.id.map_button)
    private View mapButton;

    @InjectView(R.id.plays_button)
    private View playsButton;

    @InjectView(R.id.plays_album_art)
    private ImageView playsImage;

    @Inject
    private AnalyticsManager analyticsManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_explore, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        analyticsManager.sendPageView(getString(R.string.ga_explore));
        addClickListeners();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // `initLoader` reuses an existing loader with id 0 across configuration changes, so
        // `onCreateLoader` runs only when none exists yet.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Map<String, Song>> onCreateLoader(int id, Bundle args) {
        return new ExplorePageLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<Map<String, Song>> loader, Map<String, Song> data) {
        // A null result leaves all three images as laid out.
        if (data != null) {

            ImageLoader imageLoader = ImageLoader.getInstance();
            // One options object is shared by all three image displays.
            DisplayImageOptions options = Image.getAlbumArtOptions(getActivity());


            // Each key is optional; a missing entry just leaves that button's art unchanged.
            Song lastCommented = data.get("lastComment");
            if (lastCommented != null) {
                imageLoader.displayImage(lastCommented.getImageURL(), commentsImage, options);
            }

            Song topLiked = data.get("topLike");
            if (topLiked != null) {
                imageLoader.displayImage(topLiked.getImageURL(), likesImage, options);
            }


            Song topPlayed = data.get("topPlay");
            if (topPlayed != null) {
                imageLoader.displayImage(topPlayed.getImageURL(), playsImage, options);
            }

        }
    }

    /**
     * Nothing from the data is held beyond what was handed to the image loader, so there is
     * nothing to release.
     */
    @Override
    public void onLoaderReset(Loader<Map<String, Song>> loader) {
    }

    @Override
    public int getMenuId() {
        return R.id.search;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.menu_title_popular);
    }

    @Override
    public String getPageSubtitle() {
        return null;
    }

    private void addClickListeners() {
        // A single `ExplorePageClickListener` instance serves all four buttons.
        ExplorePageClickListener listener = new ExplorePageClickListener();

        commentsButton.setOnClickListener(listener);
        likesButton.setOnClickListener(listener);
        mapButton.setOnClickListener(listener);
        playsButton.setOnClickListener(listener);
    }

}
