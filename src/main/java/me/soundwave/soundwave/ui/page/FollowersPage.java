/*
 * A `UserListPage` variant that fills the list through `FollowersPageLoader` and sets a
 * followers-specific title and empty-state subtitle.
 */
package me.soundwave.soundwave.ui.page;

import android.os.Bundle;
import android.support.v4.content.Loader;

import java.util.List;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.loader.FollowersPageLoader;
import me.soundwave.soundwave.model.User;

public class FollowersPage extends UserListPage {

    @Override
    protected Loader<List<User>> createLoader(int id, Bundle args) {
        // The inherited `scrollListener` is passed to the loader together with the loader args.
        return new FollowersPageLoader(getActivity(), args, scrollListener);
    }

    @Override
    protected void configureEmptyView() {
        // `super` first prepares the shared empty view, and only the subtitle text is replaced
        // afterwards.
        super.configureEmptyView();
        emptySubtitleTextView.setText(R.string.follow_empty_subtitle_followers);
    }

    public String getPageTitle() {
        return getString(R.string.menu_title_followers);
    }

}
