/*
 * Registers Guice bindings so that CommentButtonListener and SongLikeListener can each be injected
 * under the names songcard and songpage. Each name is served by its own provider class, which
 * builds the listener with that same string.
 */
package me.soundwave.soundwave;

import com.google.inject.AbstractModule;
import com.google.inject.name.Names;

import com.ixnonex.soundwave.old.event.listener.CommentButtonListener;
import com.ixnonex.soundwave.old.event.listener.SongLikeListener;

public class RoboguiceBinder extends AbstractModule{

	@Override
	protected void configure() {
		// Each type is bound only under a name, so an injection point must carry the matching
		// @Named annotation to get one.
		bind(CommentButtonListener.class).annotatedWith(Names.named("songcard")).toProvider(RoboguiceBinder$CommentButtonListenerProviderSongCard.class);
		bind(CommentButtonListener.class).annotatedWith(Names.named("songpage")).toProvider(RoboguiceBinder$CommentButtonListenerProviderSongPage.class);
		
		bind(SongLikeListener.class).annotatedWith(Names.named("songcard")).toProvider(RoboguiceBinder$SongLikeListenerProviderSongCard.class);
		bind(SongLikeListener.class).annotatedWith(Names.named("songpage")).toProvider(RoboguiceBinder$SongLikeListenerProviderSongPage.class);
	}

}
