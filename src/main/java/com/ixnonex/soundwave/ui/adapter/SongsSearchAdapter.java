/*
 * Binds Song items to rows for song search results: the base ListAdapter gets a
 * SingleModeSelector, every row inflates list_item_song_search whatever its item or view type, and
 * a SongSearchViewHolder fills each row.
 */
package com.ixnonex.soundwave.ui.adapter;

import android.content.Context;
import android.view.View;

import com.ixnonex.soundwave.core.model.Song;
import com.ixnonex.soundwave.ui.viewholder.SongSearchViewHolder;
import com.ixnonex.soundwave.ui.viewholder.ViewHolder;

import me.soundwave.soundwave.R;

public class SongsSearchAdapter extends ListAdapter<Song> {

    public SongsSearchAdapter(Context context) {
        super(context, new SingleModeSelector());
    }

    @Override
    protected ViewHolder<Song> createViewHolder(View view, int type) {
        return new SongSearchViewHolder(view);
    }

    @Override
    protected int getItemLayout(Song item, int type) {
        return R.layout.list_item_song_search;
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }


}
