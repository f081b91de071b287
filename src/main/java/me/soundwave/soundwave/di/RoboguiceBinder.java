/*
 * Guice module that wires the app's listener and service types to their implementations. The two
 * listener types that need an origin-page string are each bound twice, under the names "songcard"
 * and "songpage". Each binding goes through a provider that passes that string to the constructor.
 */
package me.soundwave.soundwave.di;

import com.google.inject.AbstractModule;
import com.google.inject.name.Names;

import me.soundwave.soundwave.broadcast.Broadcaster;
import me.soundwave.soundwave.broadcast.SoundwaveBroadcaster;
import com.ixnonex.soundwave.old.event.listener.CommentButtonListener;
import com.ixnonex.soundwave.old.event.listener.SongLikeListener;
import me.soundwave.soundwave.external.facebook.FacebookManager;
import me.soundwave.soundwave.external.facebook.FacebookManagerImpl;
import me.soundwave.soundwave.ui.navigation.NavigationManager;
import me.soundwave.soundwave.ui.navigation.TopBarNavigationManager;

public class RoboguiceBinder extends AbstractModule {

  @Override
  protected void configure() {
    // Only injection points annotated @Named("songcard") or @Named("songpage") receive these
    // provider-built listeners.
    bind(CommentButtonListener.class).annotatedWith(Names.named("songcard"))
        .toProvider(RoboguiceBinder$CommentButtonListenerProviderSongCard.class);
    bind(CommentButtonListener.class).annotatedWith(Names.named("songpage"))
        .toProvider(RoboguiceBinder$CommentButtonListenerProviderSongPage.class);

    bind(SongLikeListener.class).annotatedWith(Names.named("songcard"))
        .toProvider(RoboguiceBinder$SongLikeListenerProviderSongCard.class);
    bind(SongLikeListener.class).annotatedWith(Names.named("songpage"))
        .toProvider(RoboguiceBinder$SongLikeListenerProviderSongPage.class);

    // Plain interface-to-class bindings: injecting Broadcaster, NavigationManager or
    // FacebookManager yields the class named here.
    bind(Broadcaster.class).to(SoundwaveBroadcaster.class);
    bind(NavigationManager.class).to(TopBarNavigationManager.class);
    bind(FacebookManager.class).to(FacebookManagerImpl.class);
  }
}
