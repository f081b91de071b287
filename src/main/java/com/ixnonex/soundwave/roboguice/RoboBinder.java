/*
 * Guice module that maps the app's interfaces to implementation classes or providers, so injected
 * code asks only for the interface. Most bindings are unscoped and give a fresh instance per
 * injection unless the implementation class carries its own scope annotation; only the DAO session
 * is forced to a singleton here. ThreadUtil gets its static fields injected when the injector is
 * created. Each of the two listener types is bound twice, under the names songcard and songpage.
 * Nested providers build each listener with the matching string, so an injection point needs the
 * matching @Named qualifier.
 */
package com.ixnonex.soundwave.roboguice;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.inject.AbstractModule;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.google.inject.name.Names;
import com.ixnonex.soundwave.api.ApiClient;
import com.ixnonex.soundwave.dao.DaoSession;
import com.ixnonex.soundwave.data.repository.FriendshipRepository;
import com.ixnonex.soundwave.data.repository.FriendshipRepositoryImpl;
import com.ixnonex.soundwave.data.repository.GroupRepository;
import com.ixnonex.soundwave.data.repository.GroupRepositoryImpl;
import com.ixnonex.soundwave.data.repository.MessageRepository;
import com.ixnonex.soundwave.data.repository.MessageRepositoryImpl;
import com.ixnonex.soundwave.data.repository.SongRepository;
import com.ixnonex.soundwave.data.repository.SongRepositoryImpl;
import com.ixnonex.soundwave.data.repository.UserRepository;
import com.ixnonex.soundwave.data.repository.UserRepositoryImpl;
import com.ixnonex.soundwave.eventbus.Broadcaster;
import com.ixnonex.soundwave.eventbus.BroadcasterImpl;
import com.ixnonex.soundwave.external.facebook.FacebookAuthenticator;
import com.ixnonex.soundwave.external.facebook.FacebookAuthenticatorImpl;
import com.ixnonex.soundwave.external.google.GoogleAuthenticator;
import com.ixnonex.soundwave.external.google.GoogleAuthenticatorImpl;
import com.ixnonex.soundwave.external.twitter.TwitterAuthenticator;
import com.ixnonex.soundwave.external.twitter.TwitterAuthenticatorImpl;
import com.ixnonex.soundwave.init.AppInitializer;
import com.ixnonex.soundwave.init.AppInitializerImpl;
import com.ixnonex.soundwave.logic.FriendshipManager;
import com.ixnonex.soundwave.logic.FriendshipManagerImpl;
import com.ixnonex.soundwave.logic.GroupManager;
import com.ixnonex.soundwave.logic.GroupManagerImpl;
import com.ixnonex.soundwave.logic.UserManager;
import com.ixnonex.soundwave.logic.UserManagerImpl;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.login.UserSessionImpl;
import com.ixnonex.soundwave.notification.NotificationsManager;
import com.ixnonex.soundwave.notification.NotificationsManagerImpl;
import com.ixnonex.soundwave.old.event.listener.CommentButtonListener;
import com.ixnonex.soundwave.old.event.listener.SongLikeListener;
import com.ixnonex.soundwave.sync.SyncManager;
import com.ixnonex.soundwave.sync.SyncManagerImpl;
import com.ixnonex.soundwave.util.ThreadUtil;

import de.greenrobot.event.EventBus;

public class RoboBinder extends AbstractModule {

    @Override
    protected void configure() {
        // ApiClient has no implementation class, so each injection goes through
        // ApiClientProvider.get(), which builds a new Retrofit client.
        bind(ApiClient.class).toProvider(ApiClientProvider.class);
        bind(AppInitializer.class).to(AppInitializerImpl.class);
        bind(Broadcaster.class).to(BroadcasterImpl.class);
        bind(FacebookAuthenticator.class).to(FacebookAuthenticatorImpl.class);
        bind(GoogleAuthenticator.class).to(GoogleAuthenticatorImpl.class);
        bind(GoogleCloudMessaging.class).toProvider(GoogleCloudMessagingProvider.class);
        bind(UserSession.class).to(UserSessionImpl.class);
        bind(TwitterAuthenticator.class).to(TwitterAuthenticatorImpl.class);
        bind(GroupManager.class).to(GroupManagerImpl.class);
        bind(FriendshipManager.class).to(FriendshipManagerImpl.class);
        bind(NotificationsManager.class).to(NotificationsManagerImpl.class);
        bind(SyncManager.class).to(SyncManagerImpl.class);
        bind(UserManager.class).to(UserManagerImpl.class);
        // The singleton scope means the database is opened and WAL enabled only once; without it,
        // every injection would open a new helper and session.
        bind(DaoSession.class).toProvider(DaoSessionProvider.class).in(Singleton.class);
        // No scope is needed, because the provider always returns the same default bus.
        bind(EventBus.class).toProvider(EventBusProvider.class);
        bind(FriendshipRepository.class).to(FriendshipRepositoryImpl.class);
        bind(GroupRepository.class).to(GroupRepositoryImpl.class);
        bind(MessageRepository.class).to(MessageRepositoryImpl.class);
        bind(SongRepository.class).to(SongRepositoryImpl.class);
        bind(UserRepository.class).to(UserRepositoryImpl.class);

        // Fills ThreadUtil's static @Inject members when the injector is created, so code that
        // reads them must run after that point.
        requestStaticInjection(ThreadUtil.class);

        // An injection point picks one with @Named("songcard") or @Named("songpage"), and each
        // provider passes that same name to the listener's constructor.
        bind(CommentButtonListener.class).annotatedWith(Names.named("songcard")).toProvider(CommentButtonListenerProviderSongCard.class);
        bind(CommentButtonListener.class).annotatedWith(Names.named("songpage")).toProvider(CommentButtonListenerProviderSongPage.class);
        // The like listeners use the same name-to-provider pairing.
        bind(SongLikeListener.class).annotatedWith(Names.named("songcard")).toProvider(SongLikeListenerProviderSongCard.class);
        bind(SongLikeListener.class).annotatedWith(Names.named("songpage")).toProvider(SongLikeListenerProviderSongPage.class);
    }

    /**
     * Builds the song-card comment listener, a new object on each call because the binding has no
     * scope.
     */
    public static class CommentButtonListenerProviderSongCard implements Provider<CommentButtonListener> {

        @Override
        public CommentButtonListener get() {
            return new CommentButtonListener("songcard");
        }
    }

    /**
     * Song-page variant of the comment listener.
     */
    public static class CommentButtonListenerProviderSongPage implements Provider<CommentButtonListener> {

        @Override
        public CommentButtonListener get() {
            return new CommentButtonListener("songpage");
        }
    }

    /**
     * Song-card variant of the like listener.
     */
    public static class SongLikeListenerProviderSongCard implements Provider<SongLikeListener> {

        @Override
        public SongLikeListener get() {
            return new SongLikeListener("songcard");
        }
    }

    /**
     * Song-page variant of the like listener.
     */
    public static class SongLikeListenerProviderSongPage implements Provider<SongLikeListener> {

        @Override
        public SongLikeListener get() {
            return new SongLikeListener("songpage");
        }
    }
}
