/*
 * Fills UserListPage with users from a FollowingPageLoader, and supplies a following title and its
 * own empty-state subtitle.
 */
package com.ixnonex.soundwave.old.ui.page;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.ixnonex.soundwave.old.loader.FollowingPageLoader;
import com.ixnonex.soundwave.old.model.User;

import java.util.List;

import me.soundwave.soundwave.R;

public class FollowingPage extends UserListPage
{

    @Override
    protected Loader<List<User>> createLoader(int i, Bundle bundle)
    {
        // The loader receives the loader bundle together with the inherited scroll listener.
        return new FollowingPageLoader(getActivity(), bundle, scrollListener);
    }

    @Override
    protected void configureEmptyView()
    {
        // The superclass sets up the shared empty view first, and only its subtitle is replaced
        // here.
        super.configureEmptyView();
        emptySubtitleTextView.setText(R.string.sadpath_no_one_subtitle_following);
    }

    @Override
    public String getPageTitle()
    {
        return getString(R.string.following);
    }
}
