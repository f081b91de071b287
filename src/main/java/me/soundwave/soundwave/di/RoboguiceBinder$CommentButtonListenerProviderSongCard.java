/*
 * Guice provider that returns a new CommentButtonListener with origin page "songcard" on each
 * request.
 */
package me.soundwave.soundwave.di;

import com.google.inject.Provider;

import com.ixnonex.soundwave.old.event.listener.CommentButtonListener;

public class RoboguiceBinder$CommentButtonListenerProviderSongCard implements Provider<CommentButtonListener> {
    
    @Override
    public CommentButtonListener get() {
        return new CommentButtonListener("songcard");
    }
}
