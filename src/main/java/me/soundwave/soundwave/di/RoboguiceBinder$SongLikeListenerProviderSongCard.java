/*
 * Guice provider that returns a new SongLikeListener with origin page "songcard" on each request.
 */
package me.soundwave.soundwave.di;

import com.google.inject.Provider;

import com.ixnonex.soundwave.old.event.listener.SongLikeListener;

public class RoboguiceBinder$SongLikeListenerProviderSongCard implements Provider<SongLikeListener> {
    
    @Override
    public SongLikeListener get() {
        return new SongLikeListener("songcard");
    }
}
