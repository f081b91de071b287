/*
 * Fills caller-supplied collections with fixed string tables in the shapes RoboGuice's
 * AnnotationDatabase declares: for each annotation name, which classes carry it and under which
 * member names; which methods and constructors carry com.google.inject.Inject; a flat list of
 * class names; and a flat list of type names. The three map-filling methods follow one order of
 * steps: fetch or create the inner map for an annotation, then for each class put a new HashSet
 * under its fully qualified name and add that class's strings. The two set-filling methods add
 * names straight into the given HashSet, and only the bindable list reads the static flags of
 * roboguice's FragmentUtil. No method reads a field or another method's output, so they can run in
 * any order, each writing only into its own argument.
 */
package com.ixnonex.soundwave;

import com.google.inject.AnnotationDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import roboguice.fragment.FragmentUtil;

/**
 * Static cache of injection annotation data, used in place of reflection.
 */
@SuppressWarnings("unchecked")
public class AnnotationDatabaseImpl extends AnnotationDatabase {
    /**
     * Writes field tables for four annotation names into the caller's map, which goes from
     * annotation name to a map from class name to name set. The order is
     * roboguice.inject.InjectExtra, com.google.inject.Inject, roboguice.inject.InjectView, then
     * roboguice.inject.InjectResource. Nothing is returned; the caller reads the result from the
     * map it passed in. Each section stands alone, so reordering sections would change only
     * insertion order, which HashMap does not keep anyway. A null map fails with
     * NullPointerException at the first get, before anything has been written.
     */
    @Override
    public void fillAnnotationClassesAndFieldsNames(final HashMap<String, Map<String, Set<String>>> map) {
        {
            // Looks the annotation up before creating anything, so an inner map that earlier code
            // already placed under this annotation is reused and its other class entries survive.
            // The cast to raw Map drops the declared generics. The later puts of untyped HashSet
            // values then compile with unchecked warnings, which the class-level suppression
            // silences.
            Map perClassMap = (Map) map.get("roboguice.inject.InjectExtra");
            if (perClassMap == null) {
                perClassMap = new HashMap();
                // The inner map is registered in the outer map before it is filled. The local
                // variable and the outer map hold the same object, so each later put through
                // perClassMap is visible through map at once. No write-back step is needed when
                // the section ends.
                map.put("roboguice.inject.InjectExtra", perClassMap);
            }
            {
                // Creates a new set for this class and stores it under the class name before any
                // name is added; the shared reference makes the later adds visible through the
                // map. put replaces any set already stored for this class under this annotation,
                // so names placed there earlier are dropped rather than merged. The enclosing
                // braces limit the variable set to this block. That is what lets every following
                // block declare its own set without a duplicate-variable compile error.
                Set set = new HashSet();
                // Keys are fully qualified class names, so classes with the same simple name in
                // different packages never share a set. TwitterAuthActivity is also a key in the
                // InjectView section below. That entry lives in a different inner map, so the two
                // do not overwrite each other.
                perClassMap.put("com.ixnonex.soundwave.external.twitter.TwitterAuthActivity", set);
                {
                    // Worked trace on an empty argument: after this line,
                    // map.get("roboguice.inject.InjectExtra") is a map of size 1 whose only key is
                    // the TwitterAuthActivity name. Its set has size 1 and contains "url". Adding
                    // the same string a second time would leave the size at 1, because a HashSet
                    // keeps one copy of equal strings.
                    set.add("url");
                }
            }
        }
        {
            // Starts the com.google.inject.Inject field section with the same fetch-or-create
            // step. The method and constructor fillers further down use the same annotation name.
            // If one map object were passed to more than one of these methods, they would share
            // this inner map. A class found in both tables, such as UserSessionImpl, would then
            // have its field set replaced by the later put from the other method.
            Map perClassMap = (Map) map.get("com.google.inject.Inject");
            if (perClassMap == null) {
                perClassMap = new HashMap();
                map.put("com.google.inject.Inject", perClassMap);
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.util.DeepLinkHandler", set);
                {
                    // HashSet does not keep insertion order, so iterating this set may return
                    // fragmentUtil, broadcaster and pageChanger in any order; only membership is
                    // defined. After this block the DeepLinkHandler entry has size 3, and contains
                    // is true for each of the three strings.
                    set.add("fragmentUtil");
                    set.add("broadcaster");
                    set.add("pageChanger");
                }
            }
            {
                Set set = new HashSet();
                // This class key and the string "dialogDisplayer" added inside the PeoplePage and
                // SongProfile sets further down are unrelated lookups. A class key is matched
                // against inner-map keys and a name is matched against set members, and neither
                // step consults the other.
                perClassMap.put("com.ixnonex.soundwave.ui.DialogDisplayer", set);
                {
                    set.add("fragmentUtil");
                }
            }
            {
                Set set = new HashSet();
                // This key and com.ixnonex.soundwave.old.notification.PushNotificationManager,
                // later in this section, share a simple name and the same three strings. They are
                // still two keys holding two separate set objects. The old-package class also has
                // an InjectResource entry and a constructor entry, and this one has neither, so
                // lookups for this name in those tables return null.
                perClassMap.put("com.ixnonex.soundwave.notification.PushNotificationManager", set);
                {
                    set.add("notificationManager");
                    set.add("imageLoader");
                    set.add("context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.external.aws.UploadAWSPhotoIntentService", set);
                {
                    set.add("apiServiceBuilder");
                    set.add("imageLoader");
                    set.add("userSession");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.page.GroupsTopPage", set);
                {
                    set.add("context");
                }
            }
            {
                Set set = new HashSet();
                // SyncOwnGroupsAction, later in this section, lists the same five strings. Each
                // class still gets its own HashSet, so a caller that changed one set after filling
                // would not affect the other.
                perClassMap.put("com.ixnonex.soundwave.core.action.SyncOtherGroupsAction", set);
                {
                    set.add("apiClient");
                    set.add("broadcaster");
                    set.add("groupMapper");
                    set.add("userSession");
                    set.add("groupRepository");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.loader.RecommendedGroupsLoader", set);
                {
                    set.add("groupManager");
                }
            }
            {
                Set set = new HashSet();
                // This class also has a constructor entry taking android.content.Context in the
                // constructor table. That table is filled by a different method into the map that
                // method receives, so the two entries never land in the same set.
                perClassMap.put("com.ixnonex.soundwave.old.listener.GoToSongFromPlaylistItemListener", set);
                {
                    set.add("userSession");
                }
            }
            {
                Set set = new HashSet();
                // GenericRepository gets a single name, daoSession. A set with one member still
                // takes a full key in the inner map. contains answers true only for that exact
                // string, because comparison uses String.equals and is case-sensitive.
                perClassMap.put("com.ixnonex.soundwave.data.repository.GenericRepository", set);
                {
                    set.add("daoSession");
                }
            }
            {
                Set set = new HashSet();
                // UserSessionImpl is one of three classes that also appear in the method table
                // below, where its set holds "initialize". This field set of size 2 and that
                // method set go into whichever maps the caller passes to the two methods.
                perClassMap.put("com.ixnonex.soundwave.login.UserSessionImpl", set);
                {
                    set.add("userManager");
                    set.add("userPrefs");
                }
            }
            {
                Set set = new HashSet();
                // This is the key in the old package.
                // com.ixnonex.soundwave.ui.viewholder.ViewHolder is a separate key further down
                // whose set holds only imageLoader. The shared simple name has no effect, because
                // lookups use the full string.
                perClassMap.put("com.ixnonex.soundwave.old.ui.viewholder.ViewHolder", set);
                {
                    set.add("imageLoader");
                    set.add("userSession");
                    set.add("fontHelper");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.roboguice.GoogleCloudMessagingProvider", set);
                {
                    set.add("context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.adapter.GroupsPagerAdapter", set);
                {
                    set.add("fragmentUtil");
                }
            }
            {
                Set set = new HashSet();
                // LinkTwitterAction, UnlinkTwitterAction, LinkFacebookAction and
                // UnlinkFacebookAction each list apiClient, userSession and userRepository. Each
                // of the four has its own key and its own HashSet, so no two of these classes
                // share a set object even though their contents are equal.
                perClassMap.put("com.ixnonex.soundwave.core.action.LinkTwitterAction", set);
                {
                    set.add("apiClient");
                    set.add("userSession");
                    set.add("userRepository");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.notification.NotificationsManagerImpl", set);
                {
                    set.add("pushNotificationManager");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.api.handler.YouTubeSyncHandler", set);
                {
                    set.add("broadcastManager");
                }
            }
            {
                Set set = new HashSet();
                // LogoutAction's set ends up with five names. After filling, the set's size is 5
                // and contains("userSession") is false: that string is not added in this block,
                // though many neighbouring action classes list it.
                perClassMap.put("com.ixnonex.soundwave.core.action.LogoutAction", set);
                {
                    set.add("apiClient");
                    set.add("messageRepository");
                    set.add("userRepository");
                    set.add("groupRepository");
                    set.add("friendshipRepository");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.page.GroupInvitePage", set);
                {
                    set.add("msg");
                    set.add("pageChanger");
                    set.add("groupManager");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.viewholder.MessageViewHolder", set);
                {
                    set.add("songPreviewHelper");
                    set.add("pageChanger");
                    set.add("songPreviewListener");
                    set.add("userSession");
                }
            }
            {
                Set set = new HashSet();
                // GroupInfoPage's five names here are kept apart from its sixteen view names in
                // the InjectView section. Each annotation's inner map has its own key for the
                // class, so a lookup must first pick the annotation and then the class.
                perClassMap.put("com.ixnonex.soundwave.ui.page.GroupInfoPage", set);
                {
                    set.add("msg");
                    set.add("pageChanger");
                    set.add("imageLoader");
                    set.add("confirmActionUtil");
                    set.add("groupManager");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.external.facebook.FacebookAuthenticatorImpl", set);
                {
                    set.add("broadcaster");
                    set.add("userManager");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.widget.TwitterNotConnectedDialog", set);
                {
                    set.add("goToLinkedAccountsListener");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.adapter.BatchViewPagerAdapter", set);
                {
                    set.add("deleteListener");
                    set.add("playStateManager");
                    set.add("imageLoader");
                    set.add("songPreviewListener");
                    set.add("userSession");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.page.FriendChatPage", set);
                {
                    set.add("msg");
                    set.add("friendshipManager");
                }
            }
            {
                Set set = new HashSet();
                // UserProfilePage gets 27 names, from fragmentUtil to goToSongPageListener, and
                // its InjectView entry further down holds 63. A new HashSet starts with capacity
                // 16 and load factor 0.75, so its threshold is 12. This set resizes when the 13th
                // name is added, raising the threshold to 24, and again at the 25th name, ending
                // with capacity 64.
                perClassMap.put("com.ixnonex.soundwave.old.ui.page.UserProfilePage", set);
                {
                    set.add("fragmentUtil");
                    set.add("goToSongSearchListener");
                    set.add("goToUserRecentLikesListener");
                    set.add("goToUserSharedToListener");
                    set.add("followUserListener");
                    set.add("broadcastReceiver");
                    set.add("songPreviewListener");
                    set.add("friendshipManager");
                    set.add("goToSongFromActionListener");
                    set.add("playersUtil");
                    set.add("apiServiceBuilder");
                    set.add("goToEditProfileListener");
                    set.add("userSession");
                    set.add("goToSavedForLaterListener");
                    set.add("goToUserTopPlaysListener");
                    set.add("broadcastManager");
                    set.add("imageLoader");
                    set.add("userCardHelper");
                    set.add("goToSongFromPlaylistItemListener");
                    set.add("goToFollowingListener");
                    set.add("playStateManager");
                    set.add("pageChanger");
                    set.add("goToUserRecentPlaysListener");
                    set.add("goToHumdingerListener");
                    set.add("pageChangerLegacy");
                    set.add("goToFollowersListener");
                    set.add("goToSongPageListener");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.collector.receiver.SoundwaveReceiver", set);
                {
                    set.add("playTimer");
                    set.add("playManager");
                }
            }
            {
                Set set = new HashSet();
                // RegisterAction and LoginAction, later in this section, carry the same two names,
                // apiClient and userRepository. A lookup for either class returns a set of size 2
                // with equal contents, held in two distinct set objects.
                perClassMap.put("com.ixnonex.soundwave.core.action.RegisterAction", set);
                {
                    set.add("apiClient");
                    set.add("userRepository");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.listener.PerformQueryTextWatcher", set);
                {
                    set.add("broadcastManager");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.list.CardList", set);
                {
                    set.add("broadcastManager");
                    set.add("imageLoader");
                    set.add("broadcastReceiver");
                }
            }
            {
                Set set = new HashSet();
                // CreateFriendshipAction and DeleteFriendshipAction list the same four names, and
                // JoinGroupAction and LeaveGroupAction form a second matching pair. In each pair
                // the only difference is the last name: friendshipRepository in the first pair and
                // groupRepository in the second.
                perClassMap.put("com.ixnonex.soundwave.core.action.CreateFriendshipAction", set);
                {
                    set.add("apiClient");
                    set.add("broadcaster");
                    set.add("userSession");
                    set.add("friendshipRepository");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.adapter.RootPagerAdapter", set);
                {
                    set.add("fragmentUtil");
                    set.add("userSession");
                }
            }
            {
                Set set = new HashSet();
                // BatchCardSingleViewHolder and ActionCardViewHolder below list the same eight
                // names in the same order. SharedPlaylistItemCardViewHolder further on lists six
                // of them, leaving out actionCardListener and deleteActionListener, so
                // contains("deleteActionListener") is false only for that third class.
                perClassMap.put("com.ixnonex.soundwave.old.ui.viewholder.BatchCardSingleViewHolder", set);
                {
                    set.add("youTubePlayListener");
                    set.add("songLikeListener");
                    set.add("songPreviewHelper");
                    set.add("actionCardHelper");
                    set.add("actionCardListener");
                    set.add("songPreviewListener");
                    set.add("goToUserPageListener");
                    set.add("deleteActionListener");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.page.BaseListDialogFragment", set);
                {
                    set.add("scrollListener");
                    set.add("imageLoader");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.widget.HashTagSpan", set);
                {
                    set.add("pageChanger");
                }
            }
            {
                Set set = new HashSet();
                // SplashActivity's only name is appInitializer. RegisterPage, MainActivity and
                // SettingsMainPage also list that string, each in its own set, so a change to one
                // of those sets after filling leaves the others as they are.
                perClassMap.put("com.ixnonex.soundwave.ui.activity.SplashActivity", set);
                {
                    set.add("appInitializer");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.widget.UserLinkTextHandler", set);
                {
                    set.add("context");
                    set.add("userSession");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.viewholder.ActionCardViewHolder", set);
                {
                    set.add("youTubePlayListener");
                    set.add("songLikeListener");
                    set.add("songPreviewHelper");
                    set.add("actionCardHelper");
                    set.add("actionCardListener");
                    set.add("songPreviewListener");
                    set.add("goToUserPageListener");
                    set.add("deleteActionListener");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.dialog.SoundwaveDialogFragment", set);
                {
                    set.add("broadcastRegistrar");
                    set.add("broadcastReceiver");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.sync.SyncAdapter", set);
                {
                    set.add("contactsUploader");
                    set.add("broadcaster");
                    set.add("groupManager");
                    set.add("friendshipManager");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.core.action.UnlinkTwitterAction", set);
                {
                    set.add("apiClient");
                    set.add("userSession");
                    set.add("userRepository");
                }
            }
            {
                Set set = new HashSet();
                // LoginWithEmailPage and RegisterPage each get seven names. They differ only in
                // that this set has accountManager where RegisterPage's has appInitializer. Their
                // InjectView entries differ as well: four view names here against six for
                // RegisterPage, which adds firstNameField and lastNameField.
                perClassMap.put("com.ixnonex.soundwave.ui.page.LoginWithEmailPage", set);
                {
                    set.add("msg");
                    set.add("syncManager");
                    set.add("accountManager");
                    set.add("permissionsUtil");
                    set.add("activity");
                    set.add("pageChanger");
                    set.add("userManager");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.page.NotificationsPage", set);
                {
                    set.add("pushNotificationManager");
                    set.add("apiServiceBuilder");
                    set.add("pageChanger");
                    set.add("userSession");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.loader.SoundwaveAPILoader", set);
                {
                    set.add("apiClient");
                    set.add("userSession");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.page.RegisterPage", set);
                {
                    set.add("msg");
                    set.add("syncManager");
                    set.add("appInitializer");
                    set.add("permissionsUtil");
                    set.add("activity");
                    set.add("pageChanger");
                    set.add("userManager");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.external.pubnub.PublisherCallback", set);
                {
                    set.add("broadcaster");
                    set.add("messageRepository");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.loader.GroupMembersLoader", set);
                {
                    set.add("apiClient");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.loader.FriendshipsLoader", set);
                {
                    set.add("friendshipManager");
                }
            }
            {
                Set set = new HashSet();
                // MainApplication and ThreadUtil, later on, both carry the single name
                // workerThread. The type name com.ixnonex.soundwave.util.WorkerThread appears
                // separately in the bindable list at the end of the class.
                perClassMap.put("com.ixnonex.soundwave.MainApplication", set);
                {
                    set.add("workerThread");
                }
            }
            {
                Set set = new HashSet();
                // SettingsEditProfilePage is a key in three inner maps of this method: here under
                // Inject with three names, under InjectView with ten and under InjectResource with
                // five. A caller collects all eighteen only by reading the class under each
                // annotation in turn, because nothing here merges them.
                perClassMap.put("com.ixnonex.soundwave.old.ui.page.SettingsEditProfilePage", set);
                {
                    set.add("coverPickImageListener");
                    set.add("apiServiceBuilder");
                    set.add("userPickImageListener");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.core.action.GetMyGroupsAction", set);
                {
                    set.add("groupRepository");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.viewholder.LocationPlayCardViewHolder", set);
                {
                    set.add("playStateManager");
                    set.add("songPreviewHelper");
                    set.add("songPreviewListener");
                    set.add("goToSongPageListener");
                }
            }
            {
                Set set = new HashSet();
                // MainActivity gets seven names here, and two more, toolbar and toolbarShadow,
                // under InjectView. The sets are not combined, so reading MainActivity under
                // com.google.inject.Inject and checking contains("toolbar") gives false.
                perClassMap.put("com.ixnonex.soundwave.ui.activity.MainActivity", set);
                {
                    set.add("fragmentUtil");
                    set.add("pageChanger");
                    set.add("deepLinkHandler");
                    set.add("appInitializer");
                    set.add("soundwaveBroadcastManager");
                    set.add("soundwaveBroadcastReceiver");
                    set.add("userManager");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.viewholder.SharedPlaylistItemCardViewHolder", set);
                {
                    set.add("youTubePlayListener");
                    set.add("songLikeListener");
                    set.add("songPreviewHelper");
                    set.add("actionCardHelper");
                    set.add("songPreviewListener");
                    set.add("goToUserPageListener");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.core.action.UnlinkFacebookAction", set);
                {
                    set.add("apiClient");
                    set.add("userSession");
                    set.add("userRepository");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.page.UserListPage", set);
                {
                    set.add("goToUserPageListener");
                }
            }
            {
                Set set = new HashSet();
                // Msg's only field name is context. Its entry in the constructor table takes
                // android.app.Activity. The two tables describe different members of the same
                // class and are filled into different maps.
                perClassMap.put("com.ixnonex.soundwave.util.Msg", set);
                {
                    set.add("context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.event.listener.YouTubeListener", set);
                {
                    set.add("broadcaster");
                    set.add("context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.core.action.InviteUsersToGroupAction", set);
                {
                    set.add("apiClient");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.viewholder.FriendshipViewHolder", set);
                {
                    set.add("pageChanger");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.db.SoundwaveCache", set);
                {
                    set.add("userSession");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.db.async.SaveUsersTask", set);
                {
                    set.add("broadcastManager");
                    set.add("resolver");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.util.PermissionsUtil", set);
                {
                    set.add("context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.viewholder.SongCardViewHolder", set);
                {
                    set.add("playStateManager");
                    set.add("songPreviewHelper");
                    set.add("songPreviewListener");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.core.action.MarkMessagesAsReadAction", set);
                {
                    set.add("broadcaster");
                    set.add("messageRepository");
                    set.add("groupRepository");
                    set.add("friendshipRepository");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.core.action.SubscribeToGroupsAction", set);
                {
                    set.add("pubnubManager");
                    set.add("receiverCallback");
                    set.add("userSession");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.collector.PlayCollector", set);
                {
                    set.add("apiServiceBuilder");
                    set.add("userSession");
                    set.add("playManager");
                    set.add("queue");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.loader.GroupSearchLoader", set);
                {
                    set.add("apiClient");
                    set.add("groupMapper");
                    set.add("groupManager");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.event.listener.SongLikeListener", set);
                {
                    set.add("apiServiceBuilder");
                }
            }
            {
                Set set = new HashSet();
                // ApiClientProvider lists context and userSession. DaoSessionProvider and
                // GoogleCloudMessagingProvider, in the same roboguice package of the app, each
                // list context alone. Each provider is a separate key with a separate set.
                perClassMap.put("com.ixnonex.soundwave.roboguice.ApiClientProvider", set);
                {
                    set.add("context");
                    set.add("userSession");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.external.google.GoogleAuthenticatorImpl", set);
                {
                    set.add("context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.sync.SyncManagerImpl", set);
                {
                    set.add("accountManager");
                    set.add("userSession");
                    set.add("userPrefs");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.logic.FriendshipManagerImpl", set);
                {
                    set.add("broadcaster");
                    set.add("friendshipRepository");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.widget.UserProfileDialog", set);
                {
                    set.add("imageLoader");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.event.listener.DeleteBatchCardListener", set);
                {
                    set.add("activity");
                    set.add("apiServiceBuilder");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.page.RecommendedPeoplePage", set);
                {
                    set.add("pageChanger");
                    set.add("imageLoader");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.notification.PushNotificationManager", set);
                {
                    set.add("notificationManager");
                    set.add("imageLoader");
                    set.add("context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.page.SharedToUserPage", set);
                {
                    set.add("userSession");
                    set.add("deleteItemListener");
                    set.add("goToSongPageListener");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.page.HotGroupsPage", set);
                {
                    set.add("pageChanger");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.api.handler.SetHumdingerHandler", set);
                {
                    set.add("activity");
                    set.add("userSession");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.listener.GoToSongFromActionListener", set);
                {
                    set.add("userSession");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.util.UserPrefs", set);
                {
                    set.add("context");
                }
            }
            {
                Set set = new HashSet();
                // Two app classes named FragmentUtil are keys here: this one with fragmentManager
                // and context, and com.ixnonex.soundwave.old.util.FragmentUtil below with
                // fragmentManager only. The keys differ by package, so their sets never overlap or
                // replace each other.
                perClassMap.put("com.ixnonex.soundwave.util.FragmentUtil", set);
                {
                    set.add("fragmentManager");
                    set.add("context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.db.async.SaveUserTask", set);
                {
                    set.add("resolver");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.page.RecommendedGroupsPage", set);
                {
                    set.add("pageChanger");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.page.SettingsPage", set);
                {
                    set.add("userSession");
                    set.add("fontHelper");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.api.handler.SaveForLaterHandler", set);
                {
                    set.add("activity");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.viewholder.UserCardViewHolder", set);
                {
                    set.add("followUserListener");
                    set.add("userCardHelper");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.logic.GenericManager", set);
                {
                    set.add("notifier");
                    set.add("context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.sync.SyncService", set);
                {
                    set.add("syncAdapterWrapper");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.page.HashTagPage", set);
                {
                    set.add("scrollListener");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.external.twitter.TwitterAuthenticatorImpl", set);
                {
                    set.add("broadcaster");
                    set.add("pageChanger");
                    set.add("userManager");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.util.ActionCardHelper", set);
                {
                    set.add("resources");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.event.listener.FollowButtonListener", set);
                {
                    set.add("context");
                    set.add("friendshipManager");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.util.SongPreviewHelper", set);
                {
                    set.add("playStateManager");
                }
            }
            {
                Set set = new HashSet();
                // LoginPage's set holds eight names. Its InjectView entry adds three login button
                // names in the other inner map, and the two are never joined here.
                perClassMap.put("com.ixnonex.soundwave.ui.page.LoginPage", set);
                {
                    set.add("msg");
                    set.add("syncManager");
                    set.add("permissionsUtil");
                    set.add("pageChanger");
                    set.add("context");
                    set.add("userManager");
                    set.add("facebookAuthenticator");
                    set.add("googleAuthenticator");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.page.GroupMembersPage", set);
                {
                    set.add("pageChanger");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.util.ThreadUtil", set);
                {
                    set.add("workerThread");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.list.SongCommentsList", set);
                {
                    set.add("broadcastManager");
                    set.add("commentSubscribeListener");
                    set.add("scrollListener");
                    set.add("userLinkTextHandler");
                    set.add("apiServiceBuilder");
                    set.add("broadcastReceiver");
                    set.add("userSession");
                }
            }
            {
                Set set = new HashSet();
                // CreateDirectGroupAction has six names, one of them subscribeToGroupsAction. The
                // class com.ixnonex.soundwave.core.action.SubscribeToGroupsAction is itself a key
                // in this section and appears in the bindable list. The string here, though, is
                // only a member name inside this class's set.
                perClassMap.put("com.ixnonex.soundwave.core.action.CreateDirectGroupAction", set);
                {
                    set.add("apiClient");
                    set.add("broadcaster");
                    set.add("subscribeToGroupsAction");
                    set.add("userSession");
                    set.add("groupRepository");
                    set.add("friendshipRepository");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.event.listener.SongPreviewListener", set);
                {
                    set.add("playStateManager");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.external.contacts.ContactsUploader", set);
                {
                    set.add("apiClient");
                    set.add("context");
                    set.add("userSession");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.fragment.SoundwaveUIFragment", set);
                {
                    set.add("broadcastRegistrar");
                    set.add("broadcastReceiver");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.page.LoadingPage", set);
                {
                    set.add("apiServiceBuilder");
                    set.add("pageChanger");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.page.ChatPage", set);
                {
                    set.add("activity");
                    set.add("eventBus");
                    set.add("pubnubManager");
                    set.add("pageChanger");
                    set.add("groupManager");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.core.action.LoginAction", set);
                {
                    set.add("apiClient");
                    set.add("userRepository");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.loader.SoundwaveAPILoader", set);
                {
                    set.add("apiServiceBuilder");
                    set.add("userSession");
                }
            }
            {
                Set set = new HashSet();
                // JoinGroupAction's four names match LeaveGroupAction's exactly. Both lists come
                // from separate blocks, so editing one block changes only that class's set.
                perClassMap.put("com.ixnonex.soundwave.core.action.JoinGroupAction", set);
                {
                    set.add("apiClient");
                    set.add("broadcaster");
                    set.add("userSession");
                    set.add("groupRepository");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.core.action.GetGroupMessagesAction", set);
                {
                    set.add("messageRepository");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.core.action.GetHotGroupsAction", set);
                {
                    set.add("groupRepository");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.external.pubnub.ReceiverCallback", set);
                {
                    set.add("groupManager");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.page.ChromeConnectPage", set);
                {
                    set.add("apiServiceBuilder");
                    set.add("imageLoader");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.event.listener.CommentButtonListener", set);
                {
                    set.add("fragmentManager");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.widget.UserSpan", set);
                {
                    set.add("pageChanger");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.dialog.GroupSelectDialog", set);
                {
                    set.add("groupManager");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.core.action.UpdateGroupNotificationsAction", set);
                {
                    set.add("apiClient");
                    set.add("groupRepository");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.util.SearchSupervisor", set);
                {
                    set.add("broadcastManager");
                    set.add("context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.listener.DeletePlaylistItemListener", set);
                {
                    set.add("broadcastManager");
                    set.add("activity");
                    set.add("apiServiceBuilder");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.listener.AcceptGroupInviteListener", set);
                {
                    set.add("apiServiceBuilder");
                    set.add("userSession");
                    set.add("acceptGroupInviteCallback");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.listener.DeclineGroupInviteListener", set);
                {
                    set.add("apiServiceBuilder");
                    set.add("userSession");
                    set.add("declineGroupInviteCallback");
                }
            }
            {
                Set set = new HashSet();
                // AcceptGroupInviteCallback and DeclineGroupInviteCallback list the same three
                // names, context, broadcastManager and contentResolver. AcceptGroupInviteListener
                // and DeclineGroupInviteListener above name these callbacks as
                // acceptGroupInviteCallback and declineGroupInviteCallback, each in its own set.
                perClassMap.put("com.ixnonex.soundwave.old.api.handler.AcceptGroupInviteCallback", set);
                {
                    set.add("context");
                    set.add("broadcastManager");
                    set.add("contentResolver");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.api.handler.DeclineGroupInviteCallback", set);
                {
                    set.add("context");
                    set.add("broadcastManager");
                    set.add("contentResolver");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.loader.HotGroupsLoader", set);
                {
                    set.add("groupManager");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.page.SongSearchPage", set);
                {
                    set.add("fragmentUtil");
                }
            }
            {
                Set set = new HashSet();
                // PageChanger lists fragmentUtil and context. The string "pageChanger" occurs in
                // many sets across this section, but those are member names inside other classes'
                // sets. The map records no link from them back to this key.
                perClassMap.put("com.ixnonex.soundwave.ui.PageChanger", set);
                {
                    set.add("fragmentUtil");
                    set.add("context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.page.RootPage", set);
                {
                    set.add("eventBus");
                    set.add("context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.broadcast.BroadcastRegistrar", set);
                {
                    set.add("context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.listener.GoToListener", set);
                {
                    set.add("pageChanger");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.page.GroupSearchPage", set);
                {
                    set.add("fragmentUtil");
                    set.add("activity");
                    set.add("pageChanger");
                    set.add("liveSearchTimer");
                }
            }
            {
                Set set = new HashSet();
                // GroupRepositoryImpl has one name, messageRepository. The interface name
                // com.ixnonex.soundwave.data.repository.GroupRepository, not this class, is what
                // appears in the bindable list.
                perClassMap.put("com.ixnonex.soundwave.data.repository.GroupRepositoryImpl", set);
                {
                    set.add("messageRepository");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.page.SavedForLaterPage", set);
                {
                    set.add("userSession");
                    set.add("deleteItemListener");
                    set.add("goToSongPageListener");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.activity.LoginActivity", set);
                {
                    set.add("fragmentUtil");
                    set.add("pageChanger");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.viewholder.PlaylistItemCardViewHolder", set);
                {
                    set.add("playStateManager");
                    set.add("songPreviewHelper");
                    set.add("songPreviewListener");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.page.SettingsLinkedAccountsPage", set);
                {
                    set.add("msg");
                    set.add("twitterAuthenticator");
                    set.add("facebookAuthenticator");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.loader.MessagesLoader", set);
                {
                    set.add("groupManager");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.event.listener.FollowUserListener", set);
                {
                    set.add("broadcastManager");
                    set.add("context");
                    set.add("friendshipManager");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.event.listener.DeleteActionListener", set);
                {
                    set.add("activity");
                    set.add("apiServiceBuilder");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.util.ExtPlayersUtil", set);
                {
                    set.add("context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.viewholder.CommentCardViewHolder", set);
                {
                    set.add("goToUserPageListener");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.widget.YouTubeVideoFragment", set);
                {
                    // YouTubeVideoFragment's only name is youTubeVideoManager. The
                    // YouTubeVideoManager class has a bare "<init>" constructor entry and is also
                    // in the bindable list.
                    set.add("youTubeVideoManager");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.page.ListFragment", set);
                {
                    set.add("scrollListener");
                    set.add("imageLoader");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.api.APIServiceBuilder", set);
                {
                    set.add("context");
                    set.add("userSession");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.roboguice.DaoSessionProvider", set);
                {
                    set.add("context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.event.listener.NotificationCardListener", set);
                {
                    set.add("userSession");
                }
            }
            {
                Set set = new HashSet();
                // ReceiveMessageAction's set holds eleven names, apiClient through songRepository.
                // SendMessageAction below holds eight, seven of which also appear here;
                // timeCallback is the one this set lacks. Eleven members stay under the default
                // threshold of 12, so this set never resizes while filling.
                perClassMap.put("com.ixnonex.soundwave.core.action.ReceiveMessageAction", set);
                {
                    set.add("apiClient");
                    set.add("broadcaster");
                    set.add("messageRepository");
                    set.add("pubnubManager");
                    set.add("notificationsManager");
                    set.add("userSession");
                    set.add("userRepository");
                    set.add("groupRepository");
                    set.add("groupManager");
                    set.add("friendshipRepository");
                    set.add("songRepository");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.DisableImageLoadingScrollListener", set);
                {
                    set.add("imageLoader");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.page.SongHistoryPage", set);
                {
                    set.add("goToUserListener");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.util.ConfirmActionUtil", set);
                {
                    set.add("context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.core.action.SendMessageAction", set);
                {
                    set.add("apiClient");
                    set.add("broadcaster");
                    set.add("messageRepository");
                    set.add("pubnubManager");
                    set.add("timeCallback");
                    set.add("userSession");
                    set.add("groupRepository");
                    set.add("songRepository");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.external.gcm.GcmMessageHandlerService", set);
                {
                    set.add("apiClient");
                    set.add("pushNotificationManager");
                    set.add("userSession");
                    set.add("groupManager");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.loader.GroupInfoLoader", set);
                {
                    set.add("apiClient");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.logic.UserManagerImpl", set);
                {
                    set.add("broadcaster");
                    set.add("intercomManager");
                    set.add("userPrefs");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.event.listener.APIServiceListener", set);
                {
                    set.add("apiServiceBuilder");
                    set.add("userSession");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.list.select.ListSelectListener", set);
                {
                    set.add("activity");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.core.action.GetUserAction", set);
                {
                    set.add("userRepository");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.core.action.RegisterGcmAction", set);
                {
                    set.add("apiClient");
                    set.add("context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.page.TimelinePage", set);
                {
                    set.add("broadcastManager");
                    set.add("scrollListener");
                    set.add("pageChanger");
                }
            }
            {
                Set set = new HashSet();
                // SettingsMainPage has thirteen names here, and its InjectView entry holds
                // forty-five. With default HashSet sizing, the thirteenth add passes the threshold
                // of 12, so this set resizes once, to capacity 32.
                perClassMap.put("com.ixnonex.soundwave.old.ui.page.SettingsMainPage", set);
                {
                    set.add("msg");
                    set.add("broadcastManager");
                    set.add("syncManager");
                    set.add("broadcastReceiver");
                    set.add("userManager");
                    set.add("appInitializer");
                    set.add("playersUtil");
                    set.add("apiServiceBuilder");
                    set.add("pageChanger");
                    set.add("goToEditProfileListener");
                    set.add("goToChromeConnectListener");
                    set.add("goToLinkedAccountsListener");
                    set.add("playManager");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.widget.TouchableMapWrapper", set);
                {
                    set.add("userSession");
                }
            }
            {
                Set set = new HashSet();
                // PubnubManager gets one field name here, and its method-table set holds
                // "initialise". Matching is on exact text, so that entry and UserSessionImpl's
                // "initialize" are different strings and neither matches the other.
                perClassMap.put("com.ixnonex.soundwave.external.pubnub.PubnubManager", set);
                {
                    set.add("userSession");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.core.action.LinkFacebookAction", set);
                {
                    set.add("apiClient");
                    set.add("userSession");
                    set.add("userRepository");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.util.FragmentUtil", set);
                {
                    set.add("fragmentManager");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.listener.PickImageListener", set);
                {
                    set.add("imageLoader");
                    set.add("context");
                }
            }
            {
                Set set = new HashSet();
                // AuthenticatorService's single name is authenticator. The
                // com.ixnonex.soundwave.auth.Authenticator class has no field entry; it appears in
                // the constructor table with an android.content.Context parameter and in both flat
                // lists at the end.
                perClassMap.put("com.ixnonex.soundwave.auth.AuthenticatorService", set);
                {
                    set.add("authenticator");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.collector.PlayTimer", set);
                {
                    set.add("context");
                    set.add("playManager");
                }
            }
            {
                Set set = new HashSet();
                // AppInitializerImpl has five names. The interface name
                // com.ixnonex.soundwave.init.AppInitializer, not this class, is what appears in
                // the bindable list.
                perClassMap.put("com.ixnonex.soundwave.init.AppInitializerImpl", set);
                {
                    set.add("intercomManager");
                    set.add("pubnubManager");
                    set.add("userManager");
                    set.add("userSession");
                    set.add("groupManager");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.event.listener.VerticalPaginatingScrollListener", set);
                {
                    set.add("imageLoader");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.page.GroupChatPage", set);
                {
                    set.add("fragmentUtil");
                    set.add("imageLoader");
                    set.add("groupManager");
                }
            }
            {
                Set set = new HashSet();
                // PeoplePage has nine names here and twelve view names under InjectView. They are
                // stored in two different inner maps under the same class key string.
                perClassMap.put("com.ixnonex.soundwave.ui.page.PeoplePage", set);
                {
                    set.add("msg");
                    set.add("syncManager");
                    set.add("twitterAuthenticator");
                    set.add("permissionsUtil");
                    set.add("pageChanger");
                    set.add("context");
                    set.add("dialogDisplayer");
                    set.add("userSession");
                    set.add("facebookAuthenticator");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.page.UserChartPage", set);
                {
                    set.add("goToSongPageListener");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.viewholder.SongSearchHitViewHolder", set);
                {
                    set.add("songPreviewHelper");
                    set.add("songPreviewListener");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.util.SearchTimerTask", set);
                {
                    set.add("performSearchHandler");
                    set.add("apiServiceBuilder");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.viewholder.NotificationCardViewHolder", set);
                {
                    set.add("goToUserPageListener");
                    set.add("notificationCardListener");
                    set.add("acceptGroupInviteListener");
                    set.add("declineGroupInviteListener");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.viewholder.ViewHolder", set);
                {
                    set.add("imageLoader");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.external.pubnub.HistoryCallback", set);
                {
                    set.add("eventBus");
                    set.add("groupManager");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.collector.PlayTimerTask", set);
                {
                    set.add("context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.page.GeoSpatialSearchPage", set);
                {
                    set.add("soundwaveBroadcastManager");
                    set.add("soundwaveBroadcastReceiver");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.widget.UserProfileImageFirst", set);
                {
                    set.add("imageLoader");
                }
            }
            {
                Set set = new HashSet();
                // SyncMessagesAction names both historyCallback and catchupHistoryCallback. The
                // HistoryCallback and CatchupHistoryCallback classes each have a bare "<init>"
                // constructor entry, but only HistoryCallback is a key in this field section.
                perClassMap.put("com.ixnonex.soundwave.core.action.SyncMessagesAction", set);
                {
                    set.add("catchupHistoryCallback");
                    set.add("messageRepository");
                    set.add("pubnubManager");
                    set.add("groupRepository");
                    set.add("historyCallback");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.page.PageChangerLegacy", set);
                {
                    set.add("context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.page.SongSearchPage", set);
                {
                    set.add("fragmentUtil");
                    set.add("listSelectListener");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.core.action.GetRecommendedGroupsAction", set);
                {
                    set.add("groupRepository");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.list.PagingArrayCardList", set);
                {
                    set.add("scrollListener");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.core.action.SyncOwnGroupsAction", set);
                {
                    set.add("apiClient");
                    set.add("broadcaster");
                    set.add("groupMapper");
                    set.add("userSession");
                    set.add("groupRepository");
                }
            }
            {
                Set set = new HashSet();
                // CacheProvider lists userSession, uriMatcher and dbHelper. CacheUriMatcher
                // appears in the constructor table with a bare "<init>" and in both flat lists.
                // That class name and the member name uriMatcher are stored independently.
                perClassMap.put("com.ixnonex.soundwave.old.provider.CacheProvider", set);
                {
                    set.add("userSession");
                    set.add("uriMatcher");
                    set.add("dbHelper");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.core.action.LeaveGroupAction", set);
                {
                    set.add("apiClient");
                    set.add("broadcaster");
                    set.add("userSession");
                    set.add("groupRepository");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.adapter.MessagesAdapter", set);
                {
                    set.add("userSession");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.viewholder.RecommendedUserViewHolder", set);
                {
                    set.add("pageChanger");
                    set.add("friendshipManager");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.data.repository.FriendshipRepositoryImpl", set);
                {
                    set.add("userRepository");
                    set.add("groupRepository");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.loader.InviteUsersLoader", set);
                {
                    set.add("friendshipManager");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.list.SearchableUserList", set);
                {
                    set.add("goToUserListener");
                    set.add("userSession");
                }
            }
            {
                Set set = new HashSet();
                // SyncActiveFriendshipsAction and SyncOtherFriendshipsAction list the same five
                // names, including friendshipMapper. The mapper's type name,
                // com.ixnonex.soundwave.mapper.FriendshipMapper, appears in the bindable list.
                perClassMap.put("com.ixnonex.soundwave.core.action.SyncActiveFriendshipsAction", set);
                {
                    set.add("apiClient");
                    set.add("friendshipMapper");
                    set.add("broadcaster");
                    set.add("userSession");
                    set.add("friendshipRepository");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.page.MyGroupsPage", set);
                {
                    set.add("pageChanger");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.loader.GroupsLoader", set);
                {
                    set.add("groupManager");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.core.action.SyncOtherFriendshipsAction", set);
                {
                    set.add("apiClient");
                    set.add("friendshipMapper");
                    set.add("broadcaster");
                    set.add("userSession");
                    set.add("friendshipRepository");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.core.action.GetTwitterRequestTokenAction", set);
                {
                    set.add("apiClient");
                    set.add("userSession");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.util.UserCardHelper", set);
                {
                    set.add("resources");
                    set.add("userSession");
                }
            }
            {
                Set set = new HashSet();
                // SongProfile lists twenty-one names here and thirty-six view names under
                // InjectView. Twenty-one members pass the default threshold of 12 but stay under
                // the next one at 24, so this set resizes once.
                perClassMap.put("com.ixnonex.soundwave.old.ui.page.SongProfile", set);
                {
                    set.add("msg");
                    set.add("songLikeListener");
                    set.add("broadcastManager");
                    set.add("commentSubscribeListener");
                    set.add("fragmentUtil");
                    set.add("commentButtonListener");
                    set.add("imageLoader");
                    set.add("broadcastReceiver");
                    set.add("likedByMoreButtonListener");
                    set.add("dialogDisplayer");
                    set.add("mostPlayedListener");
                    set.add("saveForLaterHandler");
                    set.add("firstPlayedListener");
                    set.add("setHumdingerHandler");
                    set.add("youTubeListener");
                    set.add("playedByMoreButtonListener");
                    set.add("userLinkTextHandler");
                    set.add("apiServiceBuilder");
                    set.add("userSession");
                    set.add("goToUserPageListener");
                    set.add("groupManager");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.list.ArrayCardList", set);
                {
                    set.add("adapterHelper");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.player.SongPlayer", set);
                {
                    set.add("broadcaster");
                    set.add("imageLoader");
                    set.add("context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.external.intercom.IntercomManager", set);
                {
                    // IntercomManager's one name is application. UserManagerImpl and
                    // AppInitializerImpl each list intercomManager in their own sets.
                    set.add("application");
                }
            }
            {
                Set set = new HashSet();
                // BroadcasterImpl's single name is eventBus. The bindable list names the interface
                // com.ixnonex.soundwave.eventbus.Broadcaster and de.greenrobot.event.EventBus, but
                // not BroadcasterImpl.
                perClassMap.put("com.ixnonex.soundwave.eventbus.BroadcasterImpl", set);
                {
                    set.add("eventBus");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.dialog.ConnectAccountsDialog", set);
                {
                    set.add("msg");
                    set.add("syncManager");
                    set.add("twitterAuthenticator");
                    set.add("userSession");
                    set.add("facebookAuthenticator");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.core.action.DeleteFriendshipAction", set);
                {
                    set.add("apiClient");
                    set.add("broadcaster");
                    set.add("userSession");
                    set.add("friendshipRepository");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.event.listener.PageChangeListener", set);
                {
                    set.add("pageChanger");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.widget.PasswordDialog", set);
                {
                    set.add("apiServiceBuilder");
                    set.add("validator");
                    set.add("userSession");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.core.action.GetFriendshipsAction", set);
                {
                    set.add("friendshipRepository");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.viewholder.SongActionCardViewHolder", set);
                {
                    set.add("followUserListener");
                    set.add("userCardHelper");
                }
            }
            {
                Set set = new HashSet();
                // TimeCallback lists five names, including publisherCallback and
                // globalPublisherCallback. PublisherCallback is itself a key earlier in this
                // section, with broadcaster and messageRepository. Both TimeCallback and
                // PublisherCallback also have a bare "<init>" constructor entry.
                perClassMap.put("com.ixnonex.soundwave.external.pubnub.TimeCallback", set);
                {
                    set.add("globalPublisherCallback");
                    set.add("broadcaster");
                    set.add("messageRepository");
                    set.add("pubnubManager");
                    set.add("publisherCallback");
                }
            }
            {
                Set set = new HashSet();
                // PlayStateManager is the one class keyed in all three Inject tables: these two
                // field names, the method "start" and a constructor taking
                // android.app.Application. GeoSpatialSearchPage in the old package lists the same
                // two field names.
                perClassMap.put("com.ixnonex.soundwave.old.player.PlayStateManager", set);
                {
                    set.add("soundwaveBroadcastManager");
                    set.add("soundwaveBroadcastReceiver");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.notification.NotificationIntentService", set);
                {
                    set.add("pushNotificationManager");
                }
            }
            {
                Set set = new HashSet();
                // PerformSearchHandler is the last Inject key in this method. The section's
                // closing brace ends the scope of its perClassMap variable, so the InjectView
                // section declares a new variable of that name bound to a different inner map.
                perClassMap.put("com.ixnonex.soundwave.old.api.handler.PerformSearchHandler", set);
                {
                    set.add("broadcastManager");
                    set.add("context");
                }
            }
        }
        {
            // Fetch-or-create for roboguice.inject.InjectView. Several classes here, such as
            // MainActivity and RootPage, already have Inject entries above. Those entries are
            // untouched because this section writes to a different inner map.
            Map perClassMap = (Map) map.get("roboguice.inject.InjectView");
            if (perClassMap == null) {
                perClassMap = new HashMap();
                map.put("roboguice.inject.InjectView", perClassMap);
            }
            {
                Set set = new HashSet();
                // Ten view names for SettingsEditProfilePage. With default capacity 16 and load
                // factor 0.75, ten members stay under the resize threshold of 12, so the set keeps
                // its starting capacity.
                perClassMap.put("com.ixnonex.soundwave.old.ui.page.SettingsEditProfilePage", set);
                {
                    set.add("locationField");
                    set.add("changeCoverImageLabel");
                    set.add("bioField");
                    set.add("changePasswordLabel");
                    set.add("coverImageView");
                    set.add("lastNameField");
                    set.add("userImageViewPlaceHolder");
                    set.add("firstNameField");
                    set.add("userImageView");
                    set.add("middleNameField");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.activity.MainActivity", set);
                {
                    set.add("toolbar");
                    set.add("toolbarShadow");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.page.ChromeConnectPage", set);
                {
                    set.add("progressBar");
                    set.add("imageView");
                    set.add("codeTextView");
                    set.add("generateCodeButton");
                }
            }
            {
                Set set = new HashSet();
                // SongProfile's thirty-six view names pass the default thresholds of 12 and 24.
                // This set therefore resizes twice, ending with capacity 64 and a threshold of 48.
                perClassMap.put("com.ixnonex.soundwave.old.ui.page.SongProfile", set);
                {
                    set.add("loadingPage");
                    set.add("commentsList");
                    set.add("mostPlayedName");
                    set.add("firstPlayedImage");
                    set.add("commentsSendButton");
                    set.add("likedByMoreButton");
                    set.add("openInSpotify");
                    set.add("commentsContainer");
                    set.add("statStripContainer");
                    set.add("likedByList");
                    set.add("likedByContainer");
                    set.add("songImage");
                    set.add("playedByTitle");
                    set.add("commentsInputField");
                    set.add("shareButton");
                    set.add("openInRdio");
                    set.add("influencersContainer");
                    set.add("openInContainer");
                    set.add("likedByTitle");
                    set.add("playedByList");
                    set.add("playedByContainer");
                    set.add("commentsSubscribeButton");
                    set.add("playedByMoreButton");
                    set.add("mostPlayedCoverImage");
                    set.add("tabletPageContainer");
                    set.add("firstPlayedCoverImage");
                    set.add("mostPlayedCount");
                    set.add("scrollView");
                    set.add("videoPlayButton");
                    set.add("likeButton");
                    set.add("firstPlayedName");
                    set.add("openInDeezer");
                    set.add("firstPlayedTime");
                    set.add("mostPlayedImage");
                    set.add("commentsMoreButton");
                    set.add("commentsEmptyView");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.list.CardList", set);
                {
                    // CardList, GroupSelectDialog, BaseListDialogFragment, SongCommentsList and
                    // ListFragment all list listView. Each string sits in its own class's set, so
                    // contains("listView") is true for those classes and false for any class whose
                    // block does not add it.
                    set.add("listView");
                    set.add("emptyView");
                    set.add("loadingView");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.dialog.GroupSelectDialog", set);
                {
                    set.add("listView");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.page.RecommendedGroupsPage", set);
                {
                    set.add("searchGroupsButton");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.page.UserListPage", set);
                {
                    // UserListPage, the old-package SongSearchPage, SearchableUserList and
                    // NotificationsPage carry the same four empty-view names. TimelinePage carries
                    // these four plus three more, for seven.
                    set.add("emptyTextView");
                    set.add("emptyImageView");
                    set.add("emptyViewActionButton");
                    set.add("emptySubtitleTextView");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.page.BaseListDialogFragment", set);
                {
                    set.add("listView");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.widget.UserProfileImageFirst", set);
                {
                    set.add("profileImageView");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.page.GroupsTopPage", set);
                {
                    set.add("hotGroupsTab");
                    set.add("myGroupsTab");
                    set.add("recommendedGroupsTab");
                    set.add("viewPager");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.page.SongSearchPage", set);
                {
                    set.add("emptyTextView");
                    set.add("emptyImageView");
                    set.add("emptyViewActionButton");
                    set.add("emptySubtitleTextView");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.page.RootPage", set);
                {
                    // RootPage lists six view names here, and two Inject names above, eventBus and
                    // context. Reading the class under one annotation does not return the other's
                    // names.
                    set.add("timelineTab");
                    set.add("mapTab");
                    set.add("groupsTab");
                    set.add("profileTab");
                    set.add("peopleTab");
                    set.add("viewPager");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.page.TimelinePage", set);
                {
                    set.add("timelineGrid");
                    set.add("emptyTextView");
                    set.add("emptyImageView");
                    set.add("swipeRefreshLayout");
                    set.add("timelineList");
                    set.add("emptyViewActionButton");
                    set.add("emptySubtitleTextView");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.page.SettingsMainPage", set);
                {
                    // SettingsMainPage gets forty-five names, behind only UserProfilePage's
                    // sixty-three in this section. Forty-five members pass thresholds 12 and 24
                    // but stay under 48, so capacity ends at 64 after two resizes.
                    set.add("rdioPlayerContainer");
                    set.add("hideLocationToggle");
                    set.add("rocketPlayerImage");
                    set.add("rdioPlayerImage");
                    set.add("nativePlayerContainer");
                    set.add("rocketPlayerContainer");
                    set.add("privacyField");
                    set.add("walkmanPlayerContainer");
                    set.add("logoutButton");
                    set.add("deezerPlayerImage");
                    set.add("soundcloudPlayerContainer");
                    set.add("soundcloudPlayerImage");
                    set.add("amazonPlayerImage");
                    set.add("deezerPlayerContainer");
                    set.add("feedbackField");
                    set.add("spotifyContainer");
                    set.add("playerProPlayerContainer");
                    set.add("pushNotificationsCommentsToggle");
                    set.add("helpField");
                    set.add("tidalPlayerImage");
                    set.add("amazonPlayerContainer");
                    set.add("playerProPlayerImage");
                    set.add("pushNativeToggle");
                    set.add("linkedAccountsField");
                    set.add("changeProfileField");
                    set.add("pushNotificationsFollowsToggle");
                    set.add("winampPlayerContainer");
                    set.add("nativePlayerImage");
                    set.add("scrollView");
                    set.add("googlePlayMusicPlayerImage");
                    set.add("termsField");
                    set.add("syncYouTubeToggle");
                    set.add("googlePlayMusicPlayerContainer");
                    set.add("licencesField");
                    set.add("displayToastToggle");
                    set.add("winampPlayerImage");
                    set.add("walkmanPlayerImage");
                    set.add("chromeButton");
                    set.add("pushNotificationsLikesToggle");
                    set.add("syncDataField");
                    set.add("pushNotificationsHangoutsToggle");
                    set.add("syncDataTextField");
                    set.add("versionField");
                    set.add("tidalPlayerContainer");
                    set.add("spotifyImage");
                }
            }
            {
                Set set = new HashSet();
                // TwitterAuthActivity's second entry holds two view names, separate from the
                // InjectExtra set holding "url" at the top of the method. Both are reached through
                // the same class key string under different annotations.
                perClassMap.put("com.ixnonex.soundwave.external.twitter.TwitterAuthActivity", set);
                {
                    set.add("webView");
                    set.add("progressBar");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.page.LoginPage", set);
                {
                    set.add("facebookLoginButton");
                    set.add("emailLoginButton");
                    set.add("googleLoginButton");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.dialog.ConnectAccountsDialog", set);
                {
                    set.add("twitterCheck");
                    set.add("dismissButton");
                    set.add("facebookButton");
                    set.add("twitterButton");
                    set.add("dismissButtonTextView");
                    set.add("facebookProgressBar");
                    set.add("twitterProgressBar");
                    set.add("facebookCheck");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.page.SettingsLinkedAccountsPage", set);
                {
                    set.add("facebookToggle");
                    set.add("googleToggle");
                    set.add("twitterToggle");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.page.GroupMembersPage", set);
                {
                    set.add("inviteUsersButton");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.list.SearchableUserList", set);
                {
                    set.add("emptyTextView");
                    set.add("emptyImageView");
                    set.add("emptyViewActionButton");
                    set.add("emptySubtitleTextView");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.page.GridFragment", set);
                {
                    set.add("gridView");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.page.LoginWithEmailPage", set);
                {
                    set.add("cancelButton");
                    set.add("loginButton");
                    set.add("emailField");
                    set.add("passwordField");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.page.NotificationsPage", set);
                {
                    set.add("emptyTextView");
                    set.add("emptyImageView");
                    set.add("emptyViewActionButton");
                    set.add("emptySubtitleTextView");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.list.SongCommentsList", set);
                {
                    set.add("subscribeButton");
                    set.add("listView");
                    set.add("commentField");
                    set.add("sendButton");
                    set.add("emptyView");
                    set.add("loadingView");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.fragment.SoundwaveUIFragment", set);
                {
                    set.add("progressBar");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.widget.UserProfileDialog", set);
                {
                    set.add("locationField");
                    set.add("locationTitleField");
                    set.add("userImageView");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.page.ChatPage", set);
                {
                    set.add("moreMessagesButton");
                    set.add("moreMessagesSpinner");
                    set.add("shareSongButton");
                    set.add("messageTextView");
                    set.add("sendButton");
                }
            }
            {
                Set set = new HashSet();
                // GroupInfoPage's sixteen view names pass the default threshold of 12, so the set
                // resizes once, to capacity 32 with a threshold of 24.
                perClassMap.put("com.ixnonex.soundwave.ui.page.GroupInfoPage", set);
                {
                    set.add("creatorImage");
                    set.add("seeAllMembersField");
                    set.add("notificationsLabelFriends");
                    set.add("aboutImage");
                    set.add("notificationsCheckboxFriends");
                    set.add("aboutTopicField");
                    set.add("membersOnlyView");
                    set.add("notificationsCheckboxAll");
                    set.add("aboutDescriptionField");
                    set.add("notificationsLabelAll");
                    set.add("membersTitleField");
                    set.add("leaveGroupButton");
                    set.add("notificationsLabelNone");
                    set.add("membersList");
                    set.add("creatorNameField");
                    set.add("notificationsCheckboxNone");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.page.RecommendedPeoplePage", set);
                {
                    set.add("staticListsContainer");
                    set.add("listsContainer");
                    set.add("dynamicListsContainer");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.page.GroupChatPage", set);
                {
                    // GroupChatPage's nine view names sit beside eight names under InjectResource
                    // and three Inject names above. That makes three inner maps, with one
                    // GroupChatPage key in each.
                    set.add("exclusiveImageLock");
                    set.add("exclusiveButtonPositive");
                    set.add("exclusivePageHeader");
                    set.add("exclusiveImage");
                    set.add("exclusivePageView");
                    set.add("exclusiveButtonNegative");
                    set.add("groupJoinButton");
                    set.add("exclusiveCriteriaContainer");
                    set.add("exclusiveCriteriaHeader");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.page.RegisterPage", set);
                {
                    set.add("cancelButton");
                    set.add("loginButton");
                    set.add("emailField");
                    set.add("passwordField");
                    set.add("lastNameField");
                    set.add("firstNameField");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.page.PeoplePage", set);
                {
                    set.add("twitterCheck");
                    set.add("tapToConnectView");
                    set.add("contactsButton");
                    set.add("contactsCheck");
                    set.add("facebookButton");
                    set.add("twitterButton");
                    set.add("buttonsContainer");
                    set.add("contactsProgressBar");
                    set.add("addUsersButton");
                    set.add("facebookProgressBar");
                    set.add("twitterProgressBar");
                    set.add("facebookCheck");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.page.FriendChatPage", set);
                {
                    set.add("errorView");
                    set.add("errorMessage");
                    set.add("retryButton");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.widget.UserProfileImageSecond", set);
                {
                    set.add("bioField");
                }
            }
            {
                Set set = new HashSet();
                // UserProfilePage's sixty-three view names form the largest set this method
                // writes. With default sizing the set resizes at the 13th, 25th and 49th add,
                // ending with capacity 128.
                perClassMap.put("com.ixnonex.soundwave.old.ui.page.UserProfilePage", set);
                {
                    set.add("statStripFollowersLabelTextView");
                    set.add("humdingerArtist");
                    set.add("sharedToMoreButton");
                    set.add("savedForLaterMoreButton");
                    set.add("topPlaysSadPathDeezerImage");
                    set.add("recentPlaysSadPath");
                    set.add("topPlaysContainer");
                    set.add("coverImage");
                    set.add("statStripFollowingLabelTextView");
                    set.add("humdingerSadPath");
                    set.add("sharedToList");
                    set.add("actionBarShadow");
                    set.add("topCardViewPager");
                    set.add("topPlaysSadPathRocketImage");
                    set.add("humdingerTitle");
                    set.add("topPlaysSadPathNativeImage");
                    set.add("scrollContainer");
                    set.add("savedForLaterContainer");
                    set.add("topPlaysSadPathSoundcloudImage");
                    set.add("topPlaysSadPathPlayerProImage");
                    set.add("actionBarPlaceholder");
                    set.add("recentLikesContainer");
                    set.add("recentPlaysMoreButton");
                    set.add("statStripFollowingCount");
                    set.add("statStripEditProfile");
                    set.add("savedForLaterList");
                    set.add("humdingerChangeButton");
                    set.add("topPlaysSadPathAmazonImage");
                    set.add("humdingerDetails");
                    set.add("recentLikesMoreButton");
                    set.add("humdingerPreviewButtonPending");
                    set.add("loadingPage");
                    set.add("humdingerContainer");
                    set.add("topPlaysMoreButton");
                    set.add("sharedToContainer");
                    set.add("topPlaysSadPathRdioImage");
                    set.add("topPlaysSadPathPlayMusicImage");
                    set.add("statStripContainer");
                    set.add("topCardImageWrapper");
                    set.add("humdingerPreviewButton");
                    set.add("notificationsIcon");
                    set.add("statStripPlaysLabelTextView");
                    set.add("statStripFollowerCount");
                    set.add("humdingerImage");
                    set.add("statStripFollowersWrapper");
                    set.add("topPlaysSadPath");
                    set.add("statStripFollowButton");
                    set.add("recentLikesList");
                    set.add("statStripFollowingWrapper");
                    set.add("sharedToTitle");
                    set.add("settingsIcon");
                    set.add("recentLikesSadPath");
                    set.add("topCardIndicator");
                    set.add("topPlaysList");
                    set.add("topPlaysSadPathTidalImage");
                    set.add("topPlaysTitle");
                    set.add("recentPlaysList");
                    set.add("humdingerSadPathAction");
                    set.add("statStripPlayCount");
                    set.add("topPlaysSadPathSpotifyImage");
                    set.add("topPlaysSadPathWinampImage");
                    set.add("recentPlaysContainer");
                    set.add("topPlaysSadPathWalkmanImage");
                }
            }
            {
                // Starts ListFragment's set, which holds one view name, listView. ListFragment
                // also has an Inject entry with scrollListener and imageLoader. This is the last
                // InjectView block, and the braces after it close the section.
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.page.ListFragment", set);
                {
                    set.add("listView");
                }
            }
        }
        {
            // Fetch-or-create for roboguice.inject.InjectResource, the shortest of the four field
            // sections, with five class keys.
            Map perClassMap = (Map) map.get("roboguice.inject.InjectResource");
            if (perClassMap == null) {
                perClassMap = new HashMap();
                map.put("roboguice.inject.InjectResource", perClassMap);
            }
            {
                Set set = new HashSet();
                // Five resource names for SettingsEditProfilePage, its third entry in this method
                // after the Inject and InjectView sections.
                perClassMap.put("com.ixnonex.soundwave.old.ui.page.SettingsEditProfilePage", set);
                {
                    set.add("aspectCoverX");
                    set.add("cropCoverX");
                    set.add("aspectCoverY");
                    set.add("cropCoverY");
                    set.add("cropUser");
                }
            }
            {
                Set set = new HashSet();
                // Only the old-package PushNotificationManager has a resource entry. Reading the
                // same-named class under com.ixnonex.soundwave.notification from this inner map
                // returns null, not an empty set, since HashMap.get gives null for a missing key.
                perClassMap.put("com.ixnonex.soundwave.old.notification.PushNotificationManager", set);
                {
                    set.add("colourSoundwaveBlue");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.ui.page.GroupChatPage", set);
                {
                    set.add("drawableUnlocked");
                    set.add("headerTextUnlocked");
                    set.add("actionTextLocked");
                    set.add("actionTextUnlocked");
                    set.add("drawableLocked");
                    set.add("headerTextLocked");
                    set.add("colourLocked");
                    set.add("colourUnlocked");
                }
            }
            {
                Set set = new HashSet();
                // GoogleAuthenticatorImpl's resource name is progressMessage. The class also has
                // the Inject field name context and a constructor taking android.content.Context,
                // each in a different table.
                perClassMap.put("com.ixnonex.soundwave.external.google.GoogleAuthenticatorImpl", set);
                {
                    set.add("progressMessage");
                }
            }
            {
                Set set = new HashSet();
                // LoginValidator has entries only here and in the constructor table. It is not a
                // key in the Inject field section, so reading it there returns null.
                perClassMap.put("com.ixnonex.soundwave.old.validator.LoginValidator", set);
                {
                    set.add("invalidPassword");
                    set.add("invalidEmail");
                }
            }
        }
    }

    /**
     * Writes the method table: only com.google.inject.Inject, with three class keys that each hold
     * a single method name. As in the field tables, put replaces any set already stored for the
     * same class in this inner map, and a null map fails at the first get.
     */
    @Override
    public void fillAnnotationClassesAndMethods(final HashMap<String, Map<String, Set<String>>> map) {
        {
            // Same fetch-or-create step as in the field method. A fresh map gets a new inner map;
            // a map that already holds an Inject inner map gets these three classes added to it,
            // replacing only their own keys.
            Map perClassMap = (Map) map.get("com.google.inject.Inject");
            if (perClassMap == null) {
                perClassMap = new HashMap();
                map.put("com.google.inject.Inject", perClassMap);
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.external.pubnub.PubnubManager", set);
                {
                    set.add("initialise");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.player.PlayStateManager", set);
                {
                    // PlayStateManager's method entry is start. This class is also keyed in the
                    // field and constructor tables, each filled into its own argument.
                    set.add("start");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.login.UserSessionImpl", set);
                {
                    set.add("initialize");
                }
            }
        }
    }

    /**
     * Writes the constructor table: fifty classes under com.google.inject.Inject, each with
     * exactly one constructor string. The string begins with "<init>", the JVM's name for a
     * constructor. When a colon follows, the rest names the parameter type, as in
     * "<init>:android.content.Context". Fetch-or-create and put-replaces behave as in the other
     * two map methods.
     */
    @Override
    public void fillAnnotationClassesAndConstructors(final HashMap<String, Map<String, Set<String>>> map) {
        {
            Map perClassMap = (Map) map.get("com.google.inject.Inject");
            if (perClassMap == null) {
                perClassMap = new HashMap();
                map.put("com.google.inject.Inject", perClassMap);
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.external.pubnub.ReceiverCallback", set);
                {
                    // A bare "<init>" has no colon part. Eight classes here use that form:
                    // ReceiverCallback, YouTubeVideoManager, HistoryCallback,
                    // CatchupHistoryCallback, APIServiceBuilder, CacheUriMatcher, TimeCallback and
                    // PublisherCallback.
                    set.add("<init>");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.auth.Authenticator", set);
                {
                    // The part after the colon is a fully qualified type name. Of the fifty
                    // entries, thirty-three take android.content.Context, seven take
                    // android.app.Application, two take android.app.Activity, and the other eight
                    // are the bare form.
                    set.add("<init>:android.content.Context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.sync.SyncAdapterWrapper", set);
                {
                    set.add("<init>:android.content.Context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.util.ActionCardHelper", set);
                {
                    set.add("<init>:android.content.Context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.collector.PlayManager", set);
                {
                    // android.app.Application here, not Context. The strings are compared by exact
                    // text, so an entry listed with Application differs from one listed with
                    // Context, even though Application is a Context subclass.
                    set.add("<init>:android.app.Application");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.external.youtube.YouTubeVideoManager", set);
                {
                    set.add("<init>");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.listener.GoToUserSharedToPageListener", set);
                {
                    set.add("<init>:android.content.Context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.external.pubnub.HistoryCallback", set);
                {
                    set.add("<init>");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.util.Msg", set);
                {
                    // Msg's constructor entry takes android.app.Activity. PageChangerLegacy is the
                    // only other class with that parameter type in this table.
                    set.add("<init>:android.app.Activity");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.event.listener.YouTubeListener", set);
                {
                    set.add("<init>:android.content.Context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.listener.DeletePlaylistItemListener", set);
                {
                    set.add("<init>:android.content.Context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.listener.GoToSongPageListener", set);
                {
                    set.add("<init>:android.content.Context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.page.PageChangerLegacy", set);
                {
                    set.add("<init>:android.app.Activity");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.db.SoundwaveCache", set);
                {
                    set.add("<init>:android.content.Context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.external.pubnub.CatchupHistoryCallback", set);
                {
                    set.add("<init>");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.listener.GoToSongFromPlaylistItemListener", set);
                {
                    set.add("<init>:android.content.Context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.listener.GoToUserPageListener", set);
                {
                    set.add("<init>:android.content.Context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.listener.GoToChromeConnectPageListener", set);
                {
                    set.add("<init>:android.content.Context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.external.google.GoogleAuthenticatorImpl", set);
                {
                    set.add("<init>:android.content.Context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.listener.GoToUserRecentPlaysPageListener", set);
                {
                    set.add("<init>:android.content.Context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.notification.PushNotificationManager", set);
                {
                    set.add("<init>:android.app.Application");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.external.facebook.FacebookAuthenticatorImpl", set);
                {
                    set.add("<init>:android.app.Application");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.listener.GoToUserTopPlaysPageListener", set);
                {
                    set.add("<init>:android.content.Context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.listener.GoToFollowersPageListener", set);
                {
                    set.add("<init>:android.content.Context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.api.handler.SetHumdingerHandler", set);
                {
                    set.add("<init>:android.content.Context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.validator.LoginValidator", set);
                {
                    set.add("<init>:android.content.Context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.listener.GoToSongFromActionListener", set);
                {
                    set.add("<init>:android.content.Context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.api.APIServiceBuilder", set);
                {
                    set.add("<init>");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.collector.PlayQueue", set);
                {
                    set.add("<init>:android.content.Context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.provider.CacheUriMatcher", set);
                {
                    set.add("<init>");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.util.UserCardHelper", set);
                {
                    set.add("<init>:android.content.Context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.listener.GoToSongHistoryPlaysPageListener", set);
                {
                    set.add("<init>:android.content.Context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.api.handler.SaveForLaterHandler", set);
                {
                    set.add("<init>:android.content.Context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.listener.GoToSavedForLaterPageListener", set);
                {
                    set.add("<init>:android.content.Context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.listener.GoToSongSearchPageListener", set);
                {
                    set.add("<init>:android.content.Context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.listener.GoToSongHistoryLikesPageListener", set);
                {
                    set.add("<init>:android.content.Context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.listener.GoToUserRecentLikesPageListener", set);
                {
                    set.add("<init>:android.content.Context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.ui.widget.UserLinkTextHandler", set);
                {
                    set.add("<init>:android.content.Context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.listener.GoToSettingsLinkedAccountsPageListener", set);
                {
                    set.add("<init>:android.content.Context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.util.SongPreviewHelper", set);
                {
                    set.add("<init>:android.content.Context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.listener.GoToUserFromActionListener", set);
                {
                    set.add("<init>:android.content.Context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastManager", set);
                {
                    set.add("<init>:android.app.Application");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.listener.GoToFollowingPageListener", set);
                {
                    set.add("<init>:android.content.Context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.external.pubnub.TimeCallback", set);
                {
                    set.add("<init>");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.util.ImageLoader", set);
                {
                    set.add("<init>:android.app.Application");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.player.PlayStateManager", set);
                {
                    set.add("<init>:android.app.Application");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.listener.GoToSettingsEditProfilePageListener", set);
                {
                    set.add("<init>:android.content.Context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.api.handler.PerformSearchHandler", set);
                {
                    set.add("<init>:android.content.Context");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.old.util.FontHelper", set);
                {
                    set.add("<init>:android.app.Application");
                }
            }
            {
                Set set = new HashSet();
                perClassMap.put("com.ixnonex.soundwave.external.pubnub.PublisherCallback", set);
                {
                    set.add("<init>");
                }
            }
        }
    }

    /**
     * Adds fully qualified class names straight into the caller's HashSet, one add per line with
     * no map level. Names already in a non-empty argument stay, and repeats are absorbed by the
     * set. The list includes classes known here only from the constructor table, such as
     * CatchupHistoryCallback and Authenticator, and classes known only from the InjectView
     * section, such as GridFragment and UserProfileImageSecond.
     */
    @Override
    public void fillClassesContainingInjectionPointSet(final HashSet<String> set) {
        // A null set fails here with NullPointerException before any name is added.
        set.add("com.ixnonex.soundwave.util.DeepLinkHandler");
        set.add("com.ixnonex.soundwave.ui.DialogDisplayer");
        set.add("com.ixnonex.soundwave.notification.PushNotificationManager");
        set.add("com.ixnonex.soundwave.old.external.aws.UploadAWSPhotoIntentService");
        set.add("com.ixnonex.soundwave.ui.page.GroupsTopPage");
        set.add("com.ixnonex.soundwave.core.action.SyncOtherGroupsAction");
        set.add("com.ixnonex.soundwave.ui.loader.RecommendedGroupsLoader");
        // CatchupHistoryCallback is listed although it has no field-table key. Its only other
        // entry is the bare "<init>" constructor.
        set.add("com.ixnonex.soundwave.external.pubnub.CatchupHistoryCallback");
        set.add("com.ixnonex.soundwave.old.listener.GoToSongFromPlaylistItemListener");
        set.add("com.ixnonex.soundwave.data.repository.GenericRepository");
        set.add("com.ixnonex.soundwave.login.UserSessionImpl");
        set.add("com.ixnonex.soundwave.old.ui.viewholder.ViewHolder");
        set.add("com.ixnonex.soundwave.old.listener.GoToChromeConnectPageListener");
        set.add("com.ixnonex.soundwave.roboguice.GoogleCloudMessagingProvider");
        set.add("com.ixnonex.soundwave.ui.adapter.GroupsPagerAdapter");
        set.add("com.ixnonex.soundwave.core.action.LinkTwitterAction");
        set.add("com.ixnonex.soundwave.notification.NotificationsManagerImpl");
        set.add("com.ixnonex.soundwave.old.api.handler.YouTubeSyncHandler");
        set.add("com.ixnonex.soundwave.core.action.LogoutAction");
        set.add("com.ixnonex.soundwave.ui.page.GroupInvitePage");
        set.add("com.ixnonex.soundwave.ui.viewholder.MessageViewHolder");
        set.add("com.ixnonex.soundwave.ui.page.GroupInfoPage");
        set.add("com.ixnonex.soundwave.external.facebook.FacebookAuthenticatorImpl");
        set.add("com.ixnonex.soundwave.old.ui.widget.TwitterNotConnectedDialog");
        set.add("com.ixnonex.soundwave.old.ui.adapter.BatchViewPagerAdapter");
        set.add("com.ixnonex.soundwave.ui.page.FriendChatPage");
        set.add("com.ixnonex.soundwave.old.listener.GoToUserTopPlaysPageListener");
        set.add("com.ixnonex.soundwave.old.ui.page.UserProfilePage");
        set.add("com.ixnonex.soundwave.old.collector.receiver.SoundwaveReceiver");
        set.add("com.ixnonex.soundwave.core.action.RegisterAction");
        set.add("com.ixnonex.soundwave.old.listener.PerformQueryTextWatcher");
        set.add("com.ixnonex.soundwave.old.ui.list.CardList");
        set.add("com.ixnonex.soundwave.core.action.CreateFriendshipAction");
        set.add("com.ixnonex.soundwave.ui.adapter.RootPagerAdapter");
        set.add("com.ixnonex.soundwave.old.ui.viewholder.BatchCardSingleViewHolder");
        set.add("com.ixnonex.soundwave.ui.page.BaseListDialogFragment");
        set.add("com.ixnonex.soundwave.old.ui.widget.HashTagSpan");
        set.add("com.ixnonex.soundwave.ui.activity.SplashActivity");
        set.add("com.ixnonex.soundwave.old.listener.GoToUserRecentLikesPageListener");
        set.add("com.ixnonex.soundwave.old.ui.widget.UserLinkTextHandler");
        set.add("com.ixnonex.soundwave.old.ui.viewholder.ActionCardViewHolder");
        set.add("com.ixnonex.soundwave.old.ui.dialog.SoundwaveDialogFragment");
        set.add("com.ixnonex.soundwave.sync.SyncAdapter");
        set.add("com.ixnonex.soundwave.core.action.UnlinkTwitterAction");
        set.add("com.ixnonex.soundwave.ui.page.LoginWithEmailPage");
        set.add("com.ixnonex.soundwave.old.ui.page.NotificationsPage");
        set.add("com.ixnonex.soundwave.old.listener.GoToFollowingPageListener");
        set.add("com.ixnonex.soundwave.ui.loader.SoundwaveAPILoader");
        set.add("com.ixnonex.soundwave.old.listener.GoToSettingsEditProfilePageListener");
        set.add("com.ixnonex.soundwave.ui.page.RegisterPage");
        set.add("com.ixnonex.soundwave.external.pubnub.PublisherCallback");
        set.add("com.ixnonex.soundwave.ui.loader.GroupMembersLoader");
        set.add("com.ixnonex.soundwave.ui.loader.FriendshipsLoader");
        set.add("com.ixnonex.soundwave.MainApplication");
        set.add("com.ixnonex.soundwave.old.ui.page.SettingsEditProfilePage");
        set.add("com.ixnonex.soundwave.core.action.GetMyGroupsAction");
        set.add("com.ixnonex.soundwave.ui.activity.MainActivity");
        set.add("com.ixnonex.soundwave.old.ui.viewholder.LocationPlayCardViewHolder");
        set.add("com.ixnonex.soundwave.old.ui.viewholder.SharedPlaylistItemCardViewHolder");
        set.add("com.ixnonex.soundwave.core.action.UnlinkFacebookAction");
        set.add("com.ixnonex.soundwave.old.ui.page.UserListPage");
        set.add("com.ixnonex.soundwave.util.Msg");
        set.add("com.ixnonex.soundwave.old.event.listener.YouTubeListener");
        set.add("com.ixnonex.soundwave.core.action.InviteUsersToGroupAction");
        set.add("com.ixnonex.soundwave.ui.viewholder.FriendshipViewHolder");
        set.add("com.ixnonex.soundwave.old.db.SoundwaveCache");
        set.add("com.ixnonex.soundwave.old.db.async.SaveUsersTask");
        set.add("com.ixnonex.soundwave.util.PermissionsUtil");
        set.add("com.ixnonex.soundwave.old.ui.viewholder.SongCardViewHolder");
        set.add("com.ixnonex.soundwave.core.action.MarkMessagesAsReadAction");
        set.add("com.ixnonex.soundwave.core.action.SubscribeToGroupsAction");
        set.add("com.ixnonex.soundwave.old.collector.PlayCollector");
        set.add("com.ixnonex.soundwave.ui.loader.GroupSearchLoader");
        set.add("com.ixnonex.soundwave.old.event.listener.SongLikeListener");
        set.add("com.ixnonex.soundwave.roboguice.ApiClientProvider");
        set.add("com.ixnonex.soundwave.external.google.GoogleAuthenticatorImpl");
        set.add("com.ixnonex.soundwave.sync.SyncManagerImpl");
        set.add("com.ixnonex.soundwave.logic.FriendshipManagerImpl");
        set.add("com.ixnonex.soundwave.old.ui.widget.UserProfileDialog");
        set.add("com.ixnonex.soundwave.old.event.listener.DeleteBatchCardListener");
        set.add("com.ixnonex.soundwave.ui.page.RecommendedPeoplePage");
        set.add("com.ixnonex.soundwave.old.notification.PushNotificationManager");
        set.add("com.ixnonex.soundwave.old.ui.page.SharedToUserPage");
        set.add("com.ixnonex.soundwave.ui.page.HotGroupsPage");
        set.add("com.ixnonex.soundwave.old.api.handler.SetHumdingerHandler");
        set.add("com.ixnonex.soundwave.old.validator.LoginValidator");
        set.add("com.ixnonex.soundwave.old.listener.GoToSongFromActionListener");
        set.add("com.ixnonex.soundwave.util.UserPrefs");
        set.add("com.ixnonex.soundwave.util.FragmentUtil");
        set.add("com.ixnonex.soundwave.old.provider.CacheUriMatcher");
        set.add("com.ixnonex.soundwave.old.listener.GoToSongHistoryPlaysPageListener");
        set.add("com.ixnonex.soundwave.old.db.async.SaveUserTask");
        set.add("com.ixnonex.soundwave.ui.page.RecommendedGroupsPage");
        set.add("com.ixnonex.soundwave.old.ui.page.SettingsPage");
        set.add("com.ixnonex.soundwave.old.api.handler.SaveForLaterHandler");
        set.add("com.ixnonex.soundwave.old.ui.viewholder.UserCardViewHolder");
        set.add("com.ixnonex.soundwave.logic.GenericManager");
        set.add("com.ixnonex.soundwave.old.listener.GoToSongSearchPageListener");
        set.add("com.ixnonex.soundwave.sync.SyncService");
        set.add("com.ixnonex.soundwave.old.ui.page.HashTagPage");
        set.add("com.ixnonex.soundwave.external.twitter.TwitterAuthenticatorImpl");
        set.add("com.ixnonex.soundwave.old.listener.GoToSongHistoryLikesPageListener");
        set.add("com.ixnonex.soundwave.old.util.ActionCardHelper");
        set.add("com.ixnonex.soundwave.old.ui.event.listener.FollowButtonListener");
        set.add("com.ixnonex.soundwave.old.util.SongPreviewHelper");
        set.add("com.ixnonex.soundwave.ui.page.LoginPage");
        set.add("com.ixnonex.soundwave.ui.page.GroupMembersPage");
        set.add("com.ixnonex.soundwave.util.ThreadUtil");
        set.add("com.ixnonex.soundwave.old.listener.GoToUserFromActionListener");
        set.add("com.ixnonex.soundwave.old.ui.list.SongCommentsList");
        set.add("com.ixnonex.soundwave.core.action.CreateDirectGroupAction");
        set.add("com.ixnonex.soundwave.old.event.listener.SongPreviewListener");
        set.add("com.ixnonex.soundwave.external.contacts.ContactsUploader");
        set.add("com.ixnonex.soundwave.old.ui.fragment.SoundwaveUIFragment");
        set.add("com.ixnonex.soundwave.old.ui.page.LoadingPage");
        set.add("com.ixnonex.soundwave.ui.page.ChatPage");
        set.add("com.ixnonex.soundwave.core.action.LoginAction");
        set.add("com.ixnonex.soundwave.old.loader.SoundwaveAPILoader");
        set.add("com.ixnonex.soundwave.core.action.JoinGroupAction");
        set.add("com.ixnonex.soundwave.core.action.GetGroupMessagesAction");
        set.add("com.ixnonex.soundwave.core.action.GetHotGroupsAction");
        set.add("com.ixnonex.soundwave.external.pubnub.ReceiverCallback");
        set.add("com.ixnonex.soundwave.auth.Authenticator");
        set.add("com.ixnonex.soundwave.old.collector.PlayManager");
        set.add("com.ixnonex.soundwave.old.ui.page.ChromeConnectPage");
        set.add("com.ixnonex.soundwave.old.event.listener.CommentButtonListener");
        set.add("com.ixnonex.soundwave.old.ui.widget.UserSpan");
        set.add("com.ixnonex.soundwave.old.listener.GoToUserSharedToPageListener");
        set.add("com.ixnonex.soundwave.ui.dialog.GroupSelectDialog");
        set.add("com.ixnonex.soundwave.core.action.UpdateGroupNotificationsAction");
        set.add("com.ixnonex.soundwave.old.util.SearchSupervisor");
        set.add("com.ixnonex.soundwave.old.listener.DeletePlaylistItemListener");
        set.add("com.ixnonex.soundwave.old.listener.AcceptGroupInviteListener");
        set.add("com.ixnonex.soundwave.old.listener.DeclineGroupInviteListener");
        set.add("com.ixnonex.soundwave.old.api.handler.AcceptGroupInviteCallback");
        set.add("com.ixnonex.soundwave.old.api.handler.DeclineGroupInviteCallback");
        set.add("com.ixnonex.soundwave.ui.loader.HotGroupsLoader");
        set.add("com.ixnonex.soundwave.ui.page.SongSearchPage");
        set.add("com.ixnonex.soundwave.ui.PageChanger");
        set.add("com.ixnonex.soundwave.ui.page.RootPage");
        set.add("com.ixnonex.soundwave.old.broadcast.BroadcastRegistrar");
        set.add("com.ixnonex.soundwave.old.listener.GoToListener");
        set.add("com.ixnonex.soundwave.ui.page.GroupSearchPage");
        set.add("com.ixnonex.soundwave.data.repository.GroupRepositoryImpl");
        set.add("com.ixnonex.soundwave.ui.activity.LoginActivity");
        set.add("com.ixnonex.soundwave.old.ui.page.SavedForLaterPage");
        set.add("com.ixnonex.soundwave.old.ui.viewholder.PlaylistItemCardViewHolder");
        set.add("com.ixnonex.soundwave.old.ui.page.SettingsLinkedAccountsPage");
        set.add("com.ixnonex.soundwave.old.listener.GoToUserPageListener");
        set.add("com.ixnonex.soundwave.ui.loader.MessagesLoader");
        set.add("com.ixnonex.soundwave.old.event.listener.FollowUserListener");
        set.add("com.ixnonex.soundwave.old.event.listener.DeleteActionListener");
        set.add("com.ixnonex.soundwave.old.util.ExtPlayersUtil");
        set.add("com.ixnonex.soundwave.old.ui.viewholder.CommentCardViewHolder");
        set.add("com.ixnonex.soundwave.old.ui.widget.YouTubeVideoFragment");
        set.add("com.ixnonex.soundwave.old.ui.widget.UserProfileImageSecond");
        set.add("com.ixnonex.soundwave.ui.page.ListFragment");
        set.add("com.ixnonex.soundwave.old.api.APIServiceBuilder");
        set.add("com.ixnonex.soundwave.roboguice.DaoSessionProvider");
        set.add("com.ixnonex.soundwave.old.ui.event.listener.NotificationCardListener");
        set.add("com.ixnonex.soundwave.core.action.ReceiveMessageAction");
        set.add("com.ixnonex.soundwave.ui.DisableImageLoadingScrollListener");
        set.add("com.ixnonex.soundwave.old.ui.page.SongHistoryPage");
        set.add("com.ixnonex.soundwave.util.ConfirmActionUtil");
        set.add("com.ixnonex.soundwave.core.action.SendMessageAction");
        set.add("com.ixnonex.soundwave.external.gcm.GcmMessageHandlerService");
        set.add("com.ixnonex.soundwave.ui.loader.GroupInfoLoader");
        set.add("com.ixnonex.soundwave.logic.UserManagerImpl");
        set.add("com.ixnonex.soundwave.old.event.listener.APIServiceListener");
        set.add("com.ixnonex.soundwave.old.ui.list.select.ListSelectListener");
        set.add("com.ixnonex.soundwave.core.action.GetUserAction");
        set.add("com.ixnonex.soundwave.core.action.RegisterGcmAction");
        set.add("com.ixnonex.soundwave.old.ui.page.TimelinePage");
        set.add("com.ixnonex.soundwave.old.ui.page.SettingsMainPage");
        set.add("com.ixnonex.soundwave.old.ui.widget.TouchableMapWrapper");
        set.add("com.ixnonex.soundwave.external.pubnub.PubnubManager");
        set.add("com.ixnonex.soundwave.core.action.LinkFacebookAction");
        set.add("com.ixnonex.soundwave.old.util.FragmentUtil");
        set.add("com.ixnonex.soundwave.old.listener.PickImageListener");
        set.add("com.ixnonex.soundwave.auth.AuthenticatorService");
        set.add("com.ixnonex.soundwave.util.ImageLoader");
        set.add("com.ixnonex.soundwave.old.collector.PlayTimer");
        set.add("com.ixnonex.soundwave.init.AppInitializerImpl");
        set.add("com.ixnonex.soundwave.old.event.listener.VerticalPaginatingScrollListener");
        set.add("com.ixnonex.soundwave.ui.page.GroupChatPage");
        set.add("com.ixnonex.soundwave.ui.page.PeoplePage");
        set.add("com.ixnonex.soundwave.old.util.FontHelper");
        set.add("com.ixnonex.soundwave.old.ui.page.UserChartPage");
        set.add("com.ixnonex.soundwave.old.ui.viewholder.SongSearchHitViewHolder");
        set.add("com.ixnonex.soundwave.old.util.SearchTimerTask");
        set.add("com.ixnonex.soundwave.old.ui.viewholder.NotificationCardViewHolder");
        set.add("com.ixnonex.soundwave.sync.SyncAdapterWrapper");
        set.add("com.ixnonex.soundwave.old.external.youtube.YouTubeVideoManager");
        set.add("com.ixnonex.soundwave.ui.viewholder.ViewHolder");
        set.add("com.ixnonex.soundwave.external.pubnub.HistoryCallback");
        set.add("com.ixnonex.soundwave.old.collector.PlayTimerTask");
        set.add("com.ixnonex.soundwave.old.ui.page.GeoSpatialSearchPage");
        set.add("com.ixnonex.soundwave.old.ui.widget.UserProfileImageFirst");
        set.add("com.ixnonex.soundwave.core.action.SyncMessagesAction");
        set.add("com.ixnonex.soundwave.old.listener.GoToSongPageListener");
        set.add("com.ixnonex.soundwave.old.ui.page.PageChangerLegacy");
        set.add("com.ixnonex.soundwave.old.ui.page.SongSearchPage");
        set.add("com.ixnonex.soundwave.core.action.GetRecommendedGroupsAction");
        set.add("com.ixnonex.soundwave.old.ui.list.PagingArrayCardList");
        set.add("com.ixnonex.soundwave.core.action.SyncOwnGroupsAction");
        set.add("com.ixnonex.soundwave.old.provider.CacheProvider");
        set.add("com.ixnonex.soundwave.core.action.LeaveGroupAction");
        set.add("com.ixnonex.soundwave.ui.adapter.MessagesAdapter");
        set.add("com.ixnonex.soundwave.ui.viewholder.RecommendedUserViewHolder");
        set.add("com.ixnonex.soundwave.data.repository.FriendshipRepositoryImpl");
        set.add("com.ixnonex.soundwave.ui.loader.InviteUsersLoader");
        set.add("com.ixnonex.soundwave.old.ui.list.SearchableUserList");
        set.add("com.ixnonex.soundwave.ui.page.GridFragment");
        set.add("com.ixnonex.soundwave.core.action.SyncActiveFriendshipsAction");
        set.add("com.ixnonex.soundwave.ui.page.MyGroupsPage");
        set.add("com.ixnonex.soundwave.ui.loader.GroupsLoader");
        set.add("com.ixnonex.soundwave.old.listener.GoToUserRecentPlaysPageListener");
        set.add("com.ixnonex.soundwave.core.action.SyncOtherFriendshipsAction");
        set.add("com.ixnonex.soundwave.core.action.GetTwitterRequestTokenAction");
        set.add("com.ixnonex.soundwave.old.listener.GoToFollowersPageListener");
        set.add("com.ixnonex.soundwave.old.collector.PlayQueue");
        set.add("com.ixnonex.soundwave.old.util.UserCardHelper");
        set.add("com.ixnonex.soundwave.old.ui.page.SongProfile");
        set.add("com.ixnonex.soundwave.old.listener.GoToSavedForLaterPageListener");
        set.add("com.ixnonex.soundwave.old.ui.list.ArrayCardList");
        set.add("com.ixnonex.soundwave.old.listener.GoToSettingsLinkedAccountsPageListener");
        set.add("com.ixnonex.soundwave.external.twitter.TwitterAuthActivity");
        set.add("com.ixnonex.soundwave.old.player.SongPlayer");
        set.add("com.ixnonex.soundwave.external.intercom.IntercomManager");
        set.add("com.ixnonex.soundwave.eventbus.BroadcasterImpl");
        set.add("com.ixnonex.soundwave.ui.dialog.ConnectAccountsDialog");
        set.add("com.ixnonex.soundwave.core.action.DeleteFriendshipAction");
        set.add("com.ixnonex.soundwave.old.event.listener.PageChangeListener");
        set.add("com.ixnonex.soundwave.old.ui.widget.PasswordDialog");
        set.add("com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastManager");
        set.add("com.ixnonex.soundwave.core.action.GetFriendshipsAction");
        set.add("com.ixnonex.soundwave.old.ui.viewholder.SongActionCardViewHolder");
        set.add("com.ixnonex.soundwave.external.pubnub.TimeCallback");
        set.add("com.ixnonex.soundwave.old.player.PlayStateManager");
        set.add("com.ixnonex.soundwave.notification.NotificationIntentService");
        set.add("com.ixnonex.soundwave.old.api.handler.PerformSearchHandler");
    }

    /**
     * Adds type names to the caller's HashSet: app classes and interfaces, Android framework and
     * support widgets, third-party view classes, java.lang.String, java.util.Timer and the literal
     * "INT". These include interfaces such as GroupRepository, while GroupRepositoryImpl appears
     * as a key in the field tables instead. The last two adds depend on the FragmentUtil flags at
     * call time.
     */
    @Override
    public void fillBindableClasses(final HashSet<String> set) {
        set.add("com.ixnonex.soundwave.auth.Authenticator");
        set.add("com.ixnonex.soundwave.external.pubnub.ReceiverCallback");
        // Third-party and framework types share the set with app types. The set holds plain
        // strings, so where a type comes from makes no difference to a membership check.
        set.add("org.lucasr.twowayview.TwoWayView");
        set.add("com.ixnonex.soundwave.util.DeepLinkHandler");
        set.add("com.ixnonex.soundwave.old.collector.PlayManager");
        set.add("android.widget.ProgressBar");
        set.add("com.ixnonex.soundwave.old.event.listener.CommentButtonListener");
        set.add("android.widget.ImageView");
        set.add("com.ixnonex.soundwave.data.repository.UserRepository");
        set.add("com.ixnonex.soundwave.old.listener.GoToUserSharedToPageListener");
        set.add("android.graphics.drawable.Drawable");
        set.add("com.ixnonex.soundwave.ui.DialogDisplayer");
        set.add("com.ixnonex.soundwave.old.event.listener.UpwardsPaginatingScrollListener");
        set.add("com.ixnonex.soundwave.notification.PushNotificationManager");
        set.add("com.ixnonex.soundwave.old.listener.DeletePlaylistItemListener");
        set.add("com.ixnonex.soundwave.old.listener.AcceptGroupInviteListener");
        set.add("com.ixnonex.soundwave.old.listener.DeclineGroupInviteListener");
        set.add("com.ixnonex.soundwave.old.api.handler.AcceptGroupInviteCallback");
        set.add("com.ixnonex.soundwave.old.api.handler.DeclineGroupInviteCallback");
        set.add("com.ixnonex.soundwave.ui.PageChanger");
        set.add("com.ixnonex.soundwave.data.repository.MessageRepository");
        set.add("com.ixnonex.soundwave.old.broadcast.BroadcastRegistrar");
        set.add("com.ixnonex.soundwave.external.pubnub.CatchupHistoryCallback");
        set.add("com.ixnonex.soundwave.old.listener.GoToSongFromPlaylistItemListener");
        set.add("android.accounts.AccountManager");
        set.add("com.ixnonex.soundwave.sync.SyncManager");
        set.add("android.support.design.widget.FloatingActionButton");
        set.add("com.ixnonex.soundwave.mapper.GroupMapper");
        set.add("com.ixnonex.soundwave.old.listener.GoToUserPageListener");
        set.add("com.ixnonex.soundwave.old.listener.GoToChromeConnectPageListener");
        set.add("com.ixnonex.soundwave.old.event.listener.FollowUserListener");
        set.add("com.ixnonex.soundwave.old.event.listener.DeleteActionListener");
        set.add("com.ixnonex.soundwave.old.util.ExtPlayersUtil");
        set.add("com.ixnonex.soundwave.old.listener.GoToUserTopPlaysPageListener");
        set.add("com.ixnonex.soundwave.logic.GroupManager");
        set.add("com.ixnonex.soundwave.old.api.APIServiceBuilder");
        set.add("com.ixnonex.soundwave.old.ui.event.listener.NotificationCardListener");
        set.add("com.ixnonex.soundwave.ui.DisableImageLoadingScrollListener");
        set.add("com.ixnonex.soundwave.util.ConfirmActionUtil");
        set.add("com.ixnonex.soundwave.logic.FriendshipManager");
        set.add("com.ixnonex.soundwave.eventbus.Broadcaster");
        set.add("com.ixnonex.soundwave.old.ui.list.select.ListSelectListener");
        set.add("com.ixnonex.soundwave.old.listener.GoToUserRecentLikesPageListener");
        set.add("com.ixnonex.soundwave.old.ui.widget.UserLinkTextHandler");
        // java.lang.String is listed alongside UI and service types. Like every entry it is a
        // plain string, and contains compares whole names, so "String" alone would not match.
        set.add("java.lang.String");
        set.add("android.support.v4.widget.SwipeRefreshLayout");
        set.add("com.ixnonex.soundwave.external.pubnub.PubnubManager");
        set.add("com.ixnonex.soundwave.old.util.FragmentUtil");
        set.add("com.viewpagerindicator.CirclePageIndicator");
        set.add("com.ixnonex.soundwave.old.listener.PickImageListener");
        set.add("com.ixnonex.soundwave.login.UserSession");
        set.add("com.ixnonex.soundwave.data.repository.GroupRepository");
        set.add("com.ixnonex.soundwave.util.ImageLoader");
        set.add("com.ixnonex.soundwave.old.listener.GoToFollowingPageListener");
        set.add("com.ixnonex.soundwave.old.collector.PlayTimer");
        set.add("android.support.v4.app.FragmentManager");
        set.add("android.widget.ScrollView");
        set.add("android.support.v7.widget.Toolbar");
        set.add("com.ixnonex.soundwave.old.listener.GoToSettingsEditProfilePageListener");
        set.add("com.ixnonex.soundwave.old.util.FontHelper");
        set.add("com.ixnonex.soundwave.external.pubnub.PublisherCallback");
        set.add("android.widget.EditText");
        set.add("android.widget.ImageButton");
        set.add("com.ixnonex.soundwave.sync.SyncAdapterWrapper");
        set.add("android.widget.LinearLayout");
        set.add("android.widget.GridView");
        set.add("com.ixnonex.soundwave.old.external.youtube.YouTubeVideoManager");
        set.add("java.util.Timer");
        set.add("com.ixnonex.soundwave.api.ApiClient");
        set.add("com.ixnonex.soundwave.util.Msg");
        set.add("com.ixnonex.soundwave.external.pubnub.HistoryCallback");
        set.add("com.ixnonex.soundwave.old.event.listener.YouTubeListener");
        set.add("com.ixnonex.soundwave.old.event.listener.DownwardsPaginatingScrollListener");
        set.add("com.ixnonex.soundwave.old.listener.GoToSongPageListener");
        set.add("android.widget.CheckBox");
        set.add("com.ixnonex.soundwave.old.ui.page.PageChangerLegacy");
        set.add("android.content.ContentResolver");
        set.add("com.ixnonex.soundwave.old.db.SoundwaveCache");
        set.add("com.ixnonex.soundwave.old.event.listener.ActionCardListener");
        set.add("android.view.View");
        set.add("android.widget.Button");
        set.add("com.ixnonex.soundwave.logic.UserManager");
        set.add("com.ixnonex.soundwave.util.PermissionsUtil");
        set.add("android.widget.AdapterView");
        set.add("android.webkit.WebView");
        set.add("com.ixnonex.soundwave.old.event.listener.CommentSubscribeListener");
        set.add("com.ixnonex.soundwave.mapper.FriendshipMapper");
        set.add("com.ixnonex.soundwave.core.action.SubscribeToGroupsAction");
        set.add("android.app.NotificationManager");
        set.add("com.ixnonex.soundwave.old.event.listener.SongLikeListener");
        set.add("android.support.v7.widget.SwitchCompat");
        set.add("com.ixnonex.soundwave.init.AppInitializer");
        set.add("com.ixnonex.soundwave.old.ui.widget.UserLinkTextView");
        set.add("com.ixnonex.soundwave.old.event.listener.DeleteBatchCardListener");
        set.add("android.widget.TextView");
        set.add("android.app.Application");
        set.add("com.ixnonex.soundwave.old.listener.GoToUserRecentPlaysPageListener");
        set.add("com.ixnonex.soundwave.old.notification.PushNotificationManager");
        set.add("android.widget.ListView");
        set.add("com.ixnonex.soundwave.old.listener.GoToFollowersPageListener");
        set.add("com.ixnonex.soundwave.old.api.handler.SetHumdingerHandler");
        set.add("com.ixnonex.soundwave.old.validator.LoginValidator");
        set.add("android.content.Context");
        set.add("com.ixnonex.soundwave.util.UserPrefs");
        set.add("com.ixnonex.soundwave.old.listener.GoToSongFromActionListener");
        set.add("de.greenrobot.event.EventBus");
        set.add("com.ixnonex.soundwave.util.FragmentUtil");
        set.add("com.ixnonex.soundwave.util.WorkerThread");
        set.add("com.ixnonex.soundwave.old.collector.PlayQueue");
        set.add("com.ixnonex.soundwave.old.provider.CacheUriMatcher");
        set.add("com.ixnonex.soundwave.old.util.UserCardHelper");
        set.add("com.ixnonex.soundwave.old.listener.GoToSongHistoryPlaysPageListener");
        set.add("android.support.v4.view.ViewPager");
        set.add("INT");
        set.add("com.ixnonex.soundwave.old.api.handler.SaveForLaterHandler");
        set.add("com.ixnonex.soundwave.old.listener.GoToSavedForLaterPageListener");
        set.add("com.ixnonex.soundwave.old.listener.GoToSongSearchPageListener");
        set.add("com.ixnonex.soundwave.old.listener.GoToSongHistoryLikesPageListener");
        set.add("com.ixnonex.soundwave.old.util.ActionCardHelper");
        set.add("com.ixnonex.soundwave.old.listener.GoToSettingsLinkedAccountsPageListener");
        set.add("com.ixnonex.soundwave.old.util.SongPreviewHelper");
        set.add("com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastReceiver");
        set.add("com.ixnonex.soundwave.old.ui.adapter.AdapterHelper");
        set.add("com.ixnonex.soundwave.external.intercom.IntercomManager");
        set.add("com.ixnonex.soundwave.external.google.GoogleAuthenticator");
        set.add("com.ixnonex.soundwave.dao.DaoSession");
        set.add("com.ixnonex.soundwave.old.listener.GoToUserFromActionListener");
        set.add("com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastManager");
        set.add("android.widget.AbsListView");
        set.add("com.ixnonex.soundwave.data.repository.FriendshipRepository");
        set.add("com.ixnonex.soundwave.external.contacts.ContactsUploader");
        set.add("com.ixnonex.soundwave.old.event.listener.SongPreviewListener");
        set.add("com.ixnonex.soundwave.external.pubnub.TimeCallback");
        set.add("com.ixnonex.soundwave.logic.CallbackNotifier");
        set.add("com.ixnonex.soundwave.data.repository.SongRepository");
        set.add("com.ixnonex.soundwave.old.player.PlayStateManager");
        set.add("com.ixnonex.soundwave.external.facebook.FacebookAuthenticator");
        set.add("com.ixnonex.soundwave.old.api.handler.PerformSearchHandler");
        set.add("com.ixnonex.soundwave.materialstyles.TextView");
        set.add("com.ixnonex.soundwave.notification.NotificationsManager");
        set.add("android.app.Activity");
        set.add("com.ixnonex.soundwave.external.twitter.TwitterAuthenticator");
        set.add("android.content.res.Resources");
        // This FragmentUtil is the imported roboguice.fragment class, not the app's
        // com.ixnonex.soundwave.util.FragmentUtil named as a string elsewhere in this file. Its
        // two flags decide whether each FragmentManager type is added, so the native type is
        // listed only when hasNative is true.
        if (FragmentUtil.hasNative) {
            set.add("android.app.FragmentManager");
        }
        // This check is separate from the hasNative check above, so both conditional adds, either
        // one, or neither can run.
        if (FragmentUtil.hasSupport) {
            set.add("android.support.v4.app.FragmentManager");
        }
    }
}
