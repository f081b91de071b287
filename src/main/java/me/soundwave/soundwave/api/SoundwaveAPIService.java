/*
 * Declares the Retrofit 1 REST interface for users, songs, playlists, activity, charts and groups,
 * and Retrofit generates the implementation that sends each HTTP request. A method whose last
 * parameter is a Callback is asynchronous: it returns void and hands the parsed body or the error
 * to that callback. A method with a return type runs on the calling thread, blocks until the
 * response is parsed, and reports failure by throwing. @Path arguments fill the braces in the
 * relative URL, @Query arguments become query parameters, and @Body objects are serialized by the
 * adapter's converter. Results typed as Response come back unparsed.
 */
package me.soundwave.soundwave.api;

import me.soundwave.soundwave.model.GeoFence;
import me.soundwave.soundwave.model.GoogleDetails;
import me.soundwave.soundwave.model.Group;
import me.soundwave.soundwave.model.GroupWrapper;
import me.soundwave.soundwave.model.IdList;
import me.soundwave.soundwave.model.Login;
import me.soundwave.soundwave.model.Notification;
import me.soundwave.soundwave.model.NotificationSettings;
import me.soundwave.soundwave.model.Registration;
import me.soundwave.soundwave.model.Song;
import me.soundwave.soundwave.model.StreamingServicesSettings;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.model.oauth.RequestToken;
import me.soundwave.soundwave.model.oauth.VerifiedToken;
import me.soundwave.soundwave.model.transport.ActionTransport;
import me.soundwave.soundwave.model.transport.ActivityFeed;
import me.soundwave.soundwave.model.transport.CardListTransport;
import me.soundwave.soundwave.model.transport.ChartTopSongsTransport;
import me.soundwave.soundwave.model.transport.ChartTransport;
import me.soundwave.soundwave.model.transport.ContactsTransport;
import me.soundwave.soundwave.model.transport.CredentialsTransport;
import me.soundwave.soundwave.model.transport.FacebookLinkTransport;
import me.soundwave.soundwave.model.transport.GCMTokenTransport;
import me.soundwave.soundwave.model.transport.GroupChannelsResponse;
import me.soundwave.soundwave.model.transport.GroupCreateTransport;
import me.soundwave.soundwave.model.transport.GroupListPageResponse;
import me.soundwave.soundwave.model.transport.GroupMembershipsResponse;
import me.soundwave.soundwave.model.transport.GroupSongsTransport;
import me.soundwave.soundwave.model.transport.GroupUpdateTransport;
import me.soundwave.soundwave.model.transport.IdTransport;
import me.soundwave.soundwave.model.transport.LocationActivityFeed;
import me.soundwave.soundwave.model.transport.NotificationCount;
import me.soundwave.soundwave.model.transport.PasswordUpdateTransport;
import me.soundwave.soundwave.model.transport.PlaylistTransport;
import me.soundwave.soundwave.model.transport.RecentPlaysTransport;
import me.soundwave.soundwave.model.transport.RecommendationsTransport;
import me.soundwave.soundwave.model.transport.SMSTransport;
import me.soundwave.soundwave.model.transport.SongPageResponse;
import me.soundwave.soundwave.model.transport.SongPlaysTransport;
import me.soundwave.soundwave.model.transport.SongSearchTransport;
import me.soundwave.soundwave.model.transport.SongTransport;
import me.soundwave.soundwave.model.transport.TimelineResponse;
import me.soundwave.soundwave.model.transport.TwitterMessage;
import me.soundwave.soundwave.model.transport.UserLoginResponse;
import me.soundwave.soundwave.model.transport.UserProfileTransport;
import me.soundwave.soundwave.model.transport.UserReferral;
import me.soundwave.soundwave.model.transport.UserSearchTransport;
import me.soundwave.soundwave.model.transport.UserSummariesTransport;
import me.soundwave.soundwave.model.transport.UserUpdateTransport;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface SoundwaveAPIService
{
    // USER API

    @GET("/users/{id}")
    void getUser(@Path("id") String userId, Callback<User> cb);

    /**
     * Uses the same endpoint as the callback overload above but is synchronous, blocking the
     * caller and returning the parsed User directly.
     */
    @GET("/users/{id}")
    User getUser(@Path("id") String userId);

    @POST("/users")
    void register(@Body Registration registration, Callback<UserLoginResponse> cb);

    /**
     * Returns the raw Response rather than a model, so the caller must read the status or body
     * itself to interpret the lookup.
     */
    @GET("/users")
    void checkForExistingEmail(@Query("email") String email, Callback<Response> cb);

    @POST("/users/login")
    void login(@Body Login login, Callback<UserLoginResponse> cb);

    @POST("/users/{id}/facebook/token")
    void updateFacebookToken(@Path("id") String id, @Body Login login, Callback<Response> cb);

    @POST("/users/reset-password")
    void resetPassword(@Body Login login, Callback<Response> cb);

    @POST("/users/logout")
    void logout(Callback<Response> cb);

    @GET("/users/{id}/twitter/request-token")
    void getTwitterRequestToken(@Path("id") String id, @Query("callbackUrl") String callbackUrl, Callback<RequestToken> cb);

    @POST("/users/{id}/twitter/link")
    void linkTwitter(@Path("id") String id, @Body VerifiedToken verifiedToken, Callback<Response> cb);

    @DELETE("/users/{id}/twitter/link")
    void unlinkTwitter(@Path("id") String id, Callback<Response> cb);

    /**
     * Unlike the other user endpoints the id here is a Long, and Retrofit fills the {id} segment
     * from its string form.
     */
    @POST("/users/{id}/twitter/invite")
    void sendTwitterInvite(@Path("id") Long id, @Body TwitterMessage message, Callback<Response> cb);

    @GET("/users/{id}/facebook/token/verify")
    void verifyFacebookToken(@Path("id") String id, Callback<Response> cb);

    /**
     * Synchronous, so it blocks until the whole friend list has been parsed.
     */
    @GET("/users/{id}/facebook/friends")
    CardListTransport<User> getFacebookFriends(@Path("id") String id);

    /**
     * A null pageNumber drops the query parameter entirely instead of sending an empty value.
     */
    @GET("/users/{id}/twitter/friends")
    CardListTransport<User> getTwitterFriends(@Path("id") String id, @Query("pageNumber") Integer pageNumber);

    @POST("/users/{id}/facebook/link")
    void linkFacebook(@Path("id") String id, @Body FacebookLinkTransport transport, Callback<Response> cb);

    @DELETE("/users/{id}/facebook/link")
    void unlinkFacebook(@Path("id") String id, Callback<Response> cb);

    /**
     * Shares its name with the next method but targets the suggestions path and is asynchronous.
     * The two overloads are told apart only by the trailing Callback.
     */
    @GET("/users/search/suggestions/{query}")
    void searchUsers(@Path("query") String query, @Query("pageNumber") Integer pageNumber, Callback<UserSearchTransport> cb);

    /**
     * This synchronous overload hits /users/search/{query}, a different endpoint from the callback
     * version, and returns a card list instead of a UserSearchTransport.
     */
    @GET("/users/search/{query}")
    CardListTransport<User> searchUsers(@Path("query") String query, @Query("pageNumber") Integer pageNumber);

    @POST("/users/{id}/followers")
    void followUser(@Path("id") String id, Callback<Response> cb);

    @DELETE("/users/{id}/followers")
    void unfollowUser(@Path("id") String id, Callback<Response> cb);

    @GET("/users/circle")
    UserSummariesTransport getUserCircle();

    @GET("/users/{id}/followers")
    CardListTransport<User> getUserFollowers(@Path("id") String id, @Query("pageNumber") Integer pageNumber);

    @GET("/users/{id}/following")
    CardListTransport<User> getUserFollowing(@Path("id") String id, @Query("pageNumber") Integer pageNumber);

    @POST("/users/{id}/google/link")
    void linkGoogle(@Path("id") String id, @Body GoogleDetails googleDetails, Callback<Response> cb);

    @DELETE("/users/{id}/google/link")
    void unlinkGoogle(@Path("id") String id, Callback<Response> cb);

    @POST("/users/{id}/google/youtube/sync")
    void syncYouTube(@Path("id") String id, Callback<Response> cb);

    @DELETE("/users/{id}/google/youtube/sync")
    void unsyncYouTube(@Path("id") String id, Callback<Response> cb);

    @POST("/users/{id}/facebook/soundcloud/sync")
    void syncSoundCloud(@Path("id") String id, Callback<Response> cb);

    @DELETE("/users/{id}/facebook/soundcloud/sync")
    void unsyncSoundCloud(@Path("id") String id, Callback<Response> cb);

    /**
     * Three methods PUT to the same /users/{id} URL, and only the serialized body object
     * distinguishes them. This one blocks and returns the raw Response.
     */
    @PUT("/users/{id}")
    Response updateUser(@Path("id") String id, @Body UserUpdateTransport user);

    @PUT("/users/{id}")
    void updateUser(@Path("id") String id, @Body UserUpdateTransport user, Callback<Response> cb);

    /**
     * Reuses the user update URL with a PasswordUpdateTransport body, so only the body's contents
     * mark this as a password change.
     */
    @PUT("/users/{id}")
    void updateUserPassword(@Path("id") String id, @Body PasswordUpdateTransport transport, Callback<Response> cb);

    @POST("/users/contacts")
    Response uploadContacts(@Body ContactsTransport contacts);

    @PUT("/users/{id}/referral")
    void updateUserReferral(@Path("id") String id, @Body UserReferral referral, Callback<Response> cb);

    @GET("/users/{id}/notifications/count")
    void getNotificationCount(@Path("id") String id, Callback<NotificationCount> cb);

    /**
     * The userId argument fills the {id} placeholder, and a null lastSeenId leaves that query
     * parameter out.
     */
    @GET("/users/{id}/notifications")
    CardListTransport<Notification> getNotifications(@Path("id") String userId, @Query("lastSeenId") String lastSeenId);

    @POST("/users/{id}/notifications/read/all")
    void markAllNotificationsRead(@Path("id") String userId, Callback<Response> cb);

    /**
     * This path is rooted at /notifications rather than under a user, so the notification id is
     * the only input.
     */
    @DELETE("/notifications/{id}")
    void deleteNotification(@Path("id") String notificationId, Callback<Response> cb);

    /**
     * The URL carries no user id, so the GCMTokenTransport body is the whole payload. The call is
     * synchronous.
     */
    @POST("/users/device-token")
    Response updateDeviceToken(@Body GCMTokenTransport transport);

    @GET("/users/upload-image-token")
    void getUploadImageToken(Callback<CredentialsTransport> cb);

    @GET("/users/{id}/recommended-users")
    RecommendationsTransport getRecommendedUsers(@Path("id") String userId);

    @GET("/users/{id}/playlists/shared")
    PlaylistTransport getUserSharedPlaylist(@Path("id") String userId, @Query("lastSeenId") String lastSeenId);

    @GET("/users/{id}/profile")
    UserProfileTransport getUserProfile(@Path("id") String userId);

    @PUT("/users/{id}/notifications/settings")
    void updateNotificationSettings(@Path("id") String id, @Body NotificationSettings settings, Callback<Response> cb);

    @PUT("/users/{id}/services/settings")
    void updateUserSyncSettings(@Path("id") String id, @Body StreamingServicesSettings servicesSettings, Callback<Response> cb);


    // SONG API

    @GET("/songs/{id}")
    void getSong(@Path("id") String id, Callback<Song> cb);

    @GET("/songs/{id}/page")
    SongPageResponse getSongPage(@Path("id") String id);

    /**
     * Each Boolean becomes its own query parameter. A null flag is omitted, while false is sent as
     * the literal false, so null and false are not interchangeable.
     */
    @GET("/songs/{id}/activity")
    ActivityFeed getSongActivity(@Path("id") String songId, @Query("plays") Boolean plays,
                                  @Query("rates") Boolean rates, @Query("comments") Boolean comments,
                                  @Query("buckets") Boolean buckets, @Query("humdings") Boolean humdings,
                                  @Query("lastSeenId") String lastSeenId);

    @POST("/songs/{id}/like")
    void likeSong(@Path("id") String id, @Body IdTransport transport, Callback<Response> cb);

    /**
     * The IdList body carries the recipient user ids, and the song is identified only by the path.
     */
    @POST("/songs/{id}/bucket")
    void sendSongToBucket(@Path("id") String id, @Body IdList userIds, Callback<Response> cb);

    @POST("/songs/{id}/comment")
    void sendUserComment(@Path("id") String id, @Body ActionTransport transport, Callback<Response> cb);

    /**
     * Sends no body, so the song id in the path is the only input.
     */
    @POST("/songs/{id}/humdings")
    void setHumdinger(@Path("id") String id, Callback<Response> cb);

    /**
     * The search text goes in the q query parameter, which Retrofit URL-encodes.
     */
    @GET("/songs/search")
    SongSearchTransport searchForSongs(@Query("q") String query);

    @POST("/songs/{id}/tweet")
    void tweetSong(@Path("id") String songId, @Body TwitterMessage message, Callback<Response> cb);

    @PUT("/songs/{id}/notify/subscribe")
    void subscribeToSong(@Path("id") String id, Callback<Response> cb);

    @PUT("/songs/{id}/notify/unsubscribe")
    void unsubscribeFromSong(@Path("id") String id, Callback<Response> cb);


    // PLAYLISTS API

    @GET("/users/{id}/playlists/favourites")
    PlaylistTransport getSavedForLater(@Path("id") String id, @Query("pageNumber") Integer pageNumber);

    @POST("/users/{id}/playlists/favourites")
    void saveForLater(@Path("id")String id, @Body ActionTransport transport, Callback<Response> cb);

    /**
     * Has two placeholders: {id} takes id, and {itemId} takes the parameter named otherId.
     * Swapping the arguments would address the wrong item.
     */
    @DELETE("/playlists/{id}/items/{itemId}")
    void deletePlaylistItem(@Path("id") String id, @Path("itemId") String otherId, Callback<Response> cb);


    // ACTIVITY API

    @GET("/activity")
    RecentPlaysTransport getTimelineNoBatching(@Query("lastSeenId") String lastSeenId);

    /**
     * Reads /v2/timeline into TimelineResponse, unlike getTimelineNoBatching above, which reads
     * /activity into RecentPlaysTransport. Both take the same lastSeenId parameter.
     */
    @GET("/v2/timeline")
    TimelineResponse getTimeline(@Query("lastSeenId") String lastSeenId);

    @GET("/songs/{id}/activity/comments")
    ActivityFeed getComments(@Path("id") String id, @Query("lastSeenId") String lastSeenId);

    @GET("/activity/comments")
    ActivityFeed getLatestGlobalComments(@Query("lastSeenId") String lastSeenId);

    /**
     * Has the same flag set and null-omission behaviour as getSongActivity, but is scoped to a
     * user rather than a song.
     */
    @GET("/users/{id}/activity")
    ActivityFeed getUserActivity(@Path("id") String userId, @Query("plays") Boolean plays,
                               @Query("rates") Boolean rates, @Query("comments") Boolean comments,
                               @Query("buckets") Boolean buckets, @Query("humdings") Boolean humdings,
                               @Query("lastSeenId") String lastSeenId);

    @GET("/users/{id}/activity?plays=true&rates=false&comments=false&buckets=false&humdings=false")
    RecentPlaysTransport getUserRecentPlays(@Path("id") String userId);

    /**
     * The tag fills a path segment, not a query parameter.
     */
    @GET("/activity/tag/{tag}")
    ActivityFeed getCommentsByTag(@Path("tag") String tag, @Query("lastSeenId") String lastSeenId);

    @DELETE("/actions/{id}")
    void deleteAction(@Path("id") String id, Callback<Response> cb);

    /**
     * This sendHeartbeat overload POSTs to /system/heartbeat/{id}, while the id-less one below
     * GETs /proto/ping. Picking an overload by argument count therefore also picks the endpoint
     * and HTTP method.
     */
    @POST("/system/heartbeat/{id}")
    void sendHeartbeat(@Path("id") String id, Callback<Response> cb);

    @GET("/proto/ping")
    void sendHeartbeat(Callback<Response> cb);

    /**
     * Although it returns data, this is a POST: the GeoFence is serialized as the request body,
     * and the call blocks.
     */
    @POST("/location/recent")
    LocationActivityFeed getLocationActivity(@Body GeoFence location);


    // CHART API

    @GET("/users/{id}/chart")
    ChartTransport getUserPlayChart(@Path("id") String userId);

    @GET("/chart")
    ChartTransport getGlobalPlayChart();

    /**
     * The filter is appended to /chart as a path segment, while the no-argument overload above
     * requests the bare /chart path.
     */
    @GET("/chart/{filter}")
    ChartTransport getGlobalPlayChart(@Path("filter") String filter);

    @GET("/chart/likes")
    ChartTransport getGlobalLikeChart();

    @GET("/chart/likes/{filter}")
    ChartTransport getGlobalLikeChart(@Path("filter") String filter);



    @GET("/chart/top")
    ChartTopSongsTransport getTopPlayTopLikeAndLastComment();

    /**
     * Like getLocationActivity, it sends the GeoFence as a POST body and blocks for the result.
     */
    @POST("/location/chart")
    ChartTransport getLocationChart(@Body GeoFence geoFence);


    // GROUPS API

    @GET("/hangouts/list")
    GroupListPageResponse getGroupsList(@Query("pageSize") Integer pageSize, @Query("includeInvites") boolean includeInvites);

    /**
     * createGroup and updateGroup both PUT to /hangouts, and the body type (GroupCreateTransport
     * here, GroupUpdateTransport below) is the only difference between the requests. This one
     * delivers the group asynchronously.
     */
    @PUT("/hangouts")
    void createGroup(@Body GroupCreateTransport group, Callback<GroupWrapper> cb);

    @GET("/hangouts/{id}")
    void getGroup(@Path("id") String groupId, Callback<GroupWrapper> cb);

    /**
     * The synchronous counterpart on the same URL returns the raw Response instead of a parsed
     * group.
     */
    @PUT("/hangouts")
    Response updateGroup(@Body GroupUpdateTransport group);

    /**
     * Reuses GroupCreateTransport as the invite body, so one transport type serves both creation
     * and adding members.
     */
    @POST("/hangouts/{id}/members/invite")
    void addUsersToGroup(@Path("id") String groupId, @Body GroupCreateTransport group, Callback<Response> cb);

    @GET("/hangouts/{id}/members")
    GroupMembershipsResponse getGroupMemberships(@Path("id") String groupId, @Query("pageNumber") Integer pageNumber);

    @PUT("/hangouts/{id}/member/{userId}")
    void acceptGroupInvitation(@Path("id") String groupId, @Path("userId") String userId, Callback<Group> cb);

    /**
     * The argument named groupId fills the {code} placeholder, and the path ends in /external,
     * unlike acceptGroupInvitation's.
     */
    @PUT("/hangouts/{code}/member/{userId}/external")
    void joinGroupWithExternalInvite(@Path("code") String groupId, @Path("userId") String userId, Callback<Group> cb);

    @DELETE("/hangouts/{id}/member/{userId}")
    void removeUserFromGroup(@Path("id") String groupId, @Path("userId") String userId, Callback<Response> cb);

    @GET("/hangouts/{id}/songs")
    GroupSongsTransport getGroupSongs(@Path("id") String groupId, @Query("pageNumber") Integer pageNumber);

    /**
     * The parameter is named songId, but the whole SongTransport object is serialized as the body.
     */
    @POST("/hangouts/{id}/songs")
    void addSongToGroup(@Path("id") String groupId, @Body SongTransport songId, Callback<Response> cb);

    /**
     * Both the group id and the language code are path segments, and Retrofit rejects a null for
     * either.
     */
    @GET("/hangouts/{id}/invite/sms/{lang}")
    SMSTransport getGroupSMSInviteText(@Path("id") String groupId, @Path("lang") String languageCode);

    @POST("/hangouts/{id}/member/{userId}/invite")
    void inviteUserToGroup(@Path("id") String groupId, @Path("userId") String userId, Callback<Response> cb);

    @GET("/hangouts/list/channels")
    void getGroupsChannels(Callback<GroupChannelsResponse> cb);


    /**
     * Synchronous, uploading a batch of song plays and returning the raw Response. A failed
     * request surfaces as an exception the caller must handle.
     */
    @POST("/songs/play")
    Response pushSongPlays(@Body SongPlaysTransport songPlays);
}
