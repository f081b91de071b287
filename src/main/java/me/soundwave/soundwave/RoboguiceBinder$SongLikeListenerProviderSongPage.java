/*
 * Gives a new SongLikeListener built with "songpage" each time RoboguiceBinder's songpage binding
 * is injected.
 */
package me.soundwave.soundwave;

import com.google.inject.Provider;

import com.ixnonex.soundwave.old.event.listener.SongLikeListener;

public  class RoboguiceBinder$SongLikeListenerProviderSongPage implements Provider<SongLikeListener>{

	@Override
	public SongLikeListener get() {
		return new SongLikeListener("songpage");
	}
	
}
