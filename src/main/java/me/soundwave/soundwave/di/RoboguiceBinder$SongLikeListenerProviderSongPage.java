/*
 * Guice provider that returns a new SongLikeListener with origin page "songpage" on each request.
 */
package me.soundwave.soundwave.di;

import com.google.inject.Provider;

import com.ixnonex.soundwave.old.event.listener.SongLikeListener;

public class RoboguiceBinder$SongLikeListenerProviderSongPage implements Provider<SongLikeListener> {
    
    @Override
    public SongLikeListener get() {
        return new SongLikeListener("songpage");
    }
}
