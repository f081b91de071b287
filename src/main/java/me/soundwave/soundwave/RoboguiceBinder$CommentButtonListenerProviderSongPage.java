/*
 * Gives a new CommentButtonListener built with "songpage" each time RoboguiceBinder's songpage
 * binding is injected.
 */
package me.soundwave.soundwave;

import com.google.inject.Provider;

import com.ixnonex.soundwave.old.event.listener.CommentButtonListener;

public  class RoboguiceBinder$CommentButtonListenerProviderSongPage implements Provider<CommentButtonListener>{

	@Override
	public CommentButtonListener get() {
		return new CommentButtonListener("songpage");
	}
	
}
