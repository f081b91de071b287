package me.soundwave.soundwave.di;

import com.google.inject.Provider;

import me.soundwave.soundwave.event.listener.SongLikeListener;

/**
 * Returns a new SongLikeListener tagged "songcard" on every call.
 */
public class RoboguiceBinder$SongLikeListenerProviderSongCard implements Provider<SongLikeListener> {
    
    @Override
    public SongLikeListener get() {
        return new SongLikeListener("songcard");
    }
}
