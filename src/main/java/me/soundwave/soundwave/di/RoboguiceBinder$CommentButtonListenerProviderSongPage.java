package me.soundwave.soundwave.di;

import com.google.inject.Provider;

import me.soundwave.soundwave.event.listener.CommentButtonListener;

/**
 * Returns a new CommentButtonListener tagged "songpage" on every call.
 */
public class RoboguiceBinder$CommentButtonListenerProviderSongPage implements Provider<CommentButtonListener> {
    
    @Override
    public CommentButtonListener get() {
        return new CommentButtonListener("songpage");
    }
}
