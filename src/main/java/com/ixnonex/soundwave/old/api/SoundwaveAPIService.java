/*
 * Declares the main API's endpoints as a Retrofit interface. APIServiceBuilder turns it into a
 * proxy that joins each relative path to the configured scheme and host, and applies its
 * interceptor and error handler to every call. A method whose last parameter is a Callback returns
 * void, runs asynchronously and delivers its result or failure to that callback. A method with a
 * return type blocks the calling thread and throws the error handler's exception on failure, so it
 * belongs off the main thread. @Path arguments fill {name} placeholders, @Query arguments become
 * query parameters, and @Body objects are serialized by the adapter's converter.
 */
package com.ixnonex.soundwave.old.api;

import com.ixnonex.soundwave.api.model.GroupResponse;
import com.ixnonex.soundwave.api.model.ContactsTransport;
import com.ixnonex.soundwave.api.model.GroupChannelsResponse;
import com.ixnonex.soundwave.old.model.Group;
import com.ixnonex.soundwave.old.model.oauth.RequestToken;
import com.ixnonex.soundwave.old.model.oauth.VerifiedToken;
import com.ixnonex.soundwave.old.model.transport.SongTransport;
import com.ixnonex.soundwave.old.model.transport.UserLoginResponse;
import com.ixnonex.soundwave.old.model.transport.UserSummariesTransport;
import com.ixnonex.soundwave.old.model.GeoFence;
import com.ixnonex.soundwave.old.model.Notification;
import com.ixnonex.soundwave.old.model.NotificationSettings;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.transport.ActionTransport;
import com.ixnonex.soundwave.old.model.transport.ActivityFeed;
import com.ixnonex.soundwave.old.model.transport.CardListTransport;
import com.ixnonex.soundwave.old.model.transport.ChartTopSongsTransport;
import com.ixnonex.soundwave.old.model.transport.ChartTransport;
import com.ixnonex.soundwave.old.model.transport.CredentialsTransport;
import com.ixnonex.soundwave.old.model.transport.GCMTokenTransport;
import com.ixnonex.soundwave.old.model.transport.IdTransport;
import com.ixnonex.soundwave.old.model.transport.LocationActivityFeed;
import com.ixnonex.soundwave.old.model.transport.PasswordUpdateTransport;
import com.ixnonex.soundwave.old.model.transport.PlaylistTransport;
import com.ixnonex.soundwave.old.model.transport.RecentPlaysTransport;
import com.ixnonex.soundwave.old.model.transport.SongPageResponse;
import com.ixnonex.soundwave.old.model.transport.SongPlaysTransport;
import com.ixnonex.soundwave.old.model.transport.SongSearchTransport;
import com.ixnonex.soundwave.old.model.transport.TimelineResponse;
import com.ixnonex.soundwave.old.model.transport.TwitterMessage;
import com.ixnonex.soundwave.old.model.transport.UserProfileTransport;
import com.ixnonex.soundwave.old.model.transport.UserReferral;
import com.ixnonex.soundwave.old.model.transport.UserSearchTransport;
import com.ixnonex.soundwave.old.model.transport.UserUpdateTransport;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

import me.soundwave.soundwave.model.GoogleDetails;
import me.soundwave.soundwave.model.GroupWrapper;
import me.soundwave.soundwave.model.IdList;
import me.soundwave.soundwave.model.Login;
import me.soundwave.soundwave.model.Registration;
import me.soundwave.soundwave.model.StreamingServicesSettings;
import me.soundwave.soundwave.model.transport.FacebookLinkTransport;
import me.soundwave.soundwave.model.transport.GroupCreateTransport;
import me.soundwave.soundwave.model.transport.GroupListPageResponse;
import me.soundwave.soundwave.model.transport.GroupMembershipsResponse;
import me.soundwave.soundwave.model.transport.GroupSongsTransport;
import me.soundwave.soundwave.model.transport.NotificationCount;
import me.soundwave.soundwave.model.transport.RecommendationsTransport;
import me.soundwave.soundwave.model.transport.SMSTransport;

public interface SoundwaveAPIService {

    /**
     * Blocks until the search returns; the search text goes in the q parameter, and a null query
     * leaves q out of the URL.
     */
    @GET("/songs/search")
    SongSearchTransport searchForSongs(@Query("q") final String query);

    /**
     * songId fills {id} and twitterMessage becomes the JSON body; the callback gets the raw
     * Response, since no model is parsed.
     */
    @POST("/songs/{id}/tweet")
    void tweetSong(@Path("id") final String songId, @Body final TwitterMessage twitterMessage, Callback<Response> callback);

    /**
     * Returns the raw Response instead of a parsed model, so the caller inspects the status
     * itself.
     */
    @POST("/songs/play")
    Response pushSongPlays(@Body final SongPlaysTransport songPlaysTransport);

    @POST("/songs/{id}/comment")
    void sendUserComment(@Path("id") final String recordingId, @Body final ActionTransport actionTransport, final Callback<Response> callback);

    @POST("/songs/{id}/like")
    void likeSong(@Path("id") final String recordingId, @Body final IdTransport requestBody, final Callback<Response> callback);

    /**
     * Unlike likeSong, this sends no body; the song id in the path alone names the target.
     */
    @POST("/songs/{id}/humdings")
    void setHumdinger(@Path("id") final String recordingId, final Callback<Response> callback);

    /**
     * Actions are deleted by their own id, with no song or user in the path.
     */
    @DELETE("/actions/{id}")
    void deleteAction(@Path("id") String actionId, Callback<Response> callback);

    @POST("/location/recent")
    LocationActivityFeed getLocationActivity(@Body final GeoFence geoFence);

    @DELETE("/notifications/{id}")
    void deleteNotification(@Path("id") String notificationId, final Callback<Response> callback);

    @POST("/users/{id}/notifications/read/all")
    void markAllNotificationsRead(@Path("id") String userId, final Callback<Response> callback);

    /**
     * Pages by cursor: lastSeenId is sent as a query parameter, and a null value omits it.
     */
    @GET("/users/{id}/notifications")
    CardListTransport<Notification> getNotifications(@Path("id") String userId, @Query("lastSeenId") String lastSeenId);

    /**
     * Each argument is bound to its placeholder by the annotation's name, so the URL order follows
     * the template, not the parameter order.
     */
    @DELETE("/playlists/{id}/items/{itemId}")
    void deletePlaylistItem(@Path("id") final String playlistId, @Path("itemId") final String songId, Callback<Response> callback);

    /**
     * Same path as getSavedForLater: POST with a body adds an entry, and GET reads the list back.
     */
    @POST("/users/{id}/playlists/favourites")
    void saveForLater(@Path("id") final String userId, @Body final ActionTransport actionTransport, final Callback<Response> callback);

    /**
     * pageNumber is an Integer, so passing null omits the parameter.
     */
    @GET("/users/{id}/playlists/favourites")
    PlaylistTransport getSavedForLater(@Path("id") final String userId, @Query("pageNumber") final Integer pageNumber);

    /**
     * Reads a group under /groups, while the other group calls below use /hangouts paths.
     */
    @GET("/groups/{id}")
    void getGroup(@Path("id") final String groupId, Callback<GroupResponse> callback);

    @GET("/users/{id}")
    void getUser(@Path("id") String userId, Callback<User> callback);

    @POST("/users/device-token")
    Response updateDeviceToken(@Body final GCMTokenTransport gcmTokenTransport);

    @GET("/songs/{id}")
    void getSong(@Path("id") String songId, Callback<Song> callback);

    /**
     * Two timeline routes with different response types: /activity returns RecentPlaysTransport,
     * and /v2/timeline returns TimelineResponse.
     */
    @GET("/activity")
    RecentPlaysTransport getTimelineNoBatching(@Query("lastSeenId") String lastSeenId);

    @GET("/v2/timeline")
    TimelineResponse getTimeline(@Query("lastSeenId") String lastSeenId);

    /**
     * Each Boolean filter is sent as true or false, and a null filter is left out of the query
     * string, so callers choose which activity kinds to request.
     */
    @GET("/users/{id}/activity")
    ActivityFeed getUserActivity(@Path("id") final String userId, @Query("plays") Boolean plays,
                                  @Query("rates") Boolean rates, @Query("comments") Boolean comments,
                                  @Query("buckets") Boolean buckets, @Query("humdings") Boolean humdings,
                                 @Query("lastSeenId") String lastSeenId);

    @GET("/songs/{id}/activity")
    ActivityFeed getSongActivity(@Path("id") final String songId, @Query("plays") Boolean plays,
                                 @Query("rates") Boolean rates, @Query("comments") Boolean comments,
                                 @Query("buckets") Boolean buckets, @Query("humdings") Boolean humdings,
                                 @Query("lastSeenId") String lastSeenId);

    @GET("/songs/{id}/activity/comments")
    ActivityFeed getComments(@Path("id") final String songId, @Query("lastSeenId") String lastSeenId);

    @GET("/activity/comments")
    ActivityFeed getLatestGlobalComments(@Query("lastSeenId") String lastSeenId);

    @GET("/activity/tag/{tag}")
    ActivityFeed getCommentsByTag(@Path("tag") final String searchTag, @Query("lastSeenId") String lastSeenId);

    @PUT("/songs/{id}/notify/subscribe")
    void subscribeToSong(@Path("id") String songId, final Callback<Response> callback);

    @PUT("/songs/{id}/notify/unsubscribe")
    void unsubscribeFromSong(@Path("id") String songId, final Callback<Response> callback);

    @GET("/users/{id}/playlists/shared")
    PlaylistTransport getUserSharedPlaylist(@Path("id") final String userId, @Query("lastSeenId") final String lastSeenId);

    @GET("/chart/{filter}")
    ChartTransport getGlobalPlayChart(@Path("filter") final String filter);

    @GET("/chart")
    ChartTransport getGlobalPlayChart();

    @GET("/chart/likes/{filter}")
    ChartTransport getGlobalLikeChart(@Path("filter") final String filter);

    @GET("/chart/likes")
    ChartTransport getGlobalLikeChart();

    @GET("/chart/top")
    ChartTopSongsTransport getTopPlayTopLikeAndLastComment();

    @GET("/users/{id}/chart")
    ChartTransport getUserPlayChart(@Path("id") final String userId);

    @GET("/users/{id}/followers")
    CardListTransport<User> getUserFollowers(@Path("id") final String userId, @Query("pageNumber") Integer pageNumber);

    @GET("/users/{id}/following")
    CardListTransport<User> getUserFollowing(@Path("id") final String userId, @Query("pageNumber") Integer pageNumber);

    /**
     * The two searchUsers overloads differ in route and mode: this one blocks on
     * /users/search/{query}, and the next one calls the suggestions route asynchronously; both put
     * the query in a path segment.
     */
    @GET("/users/search/{query}")
    CardListTransport<User> searchUsers(@Path("query") final String query, @Query("pageNumber") Integer pageNumber);

    @GET("/users/search/suggestions/{query}")
    void searchUsers(@Path("query") final String query, @Query("pageNumber") Integer pageNumber, final Callback<UserSearchTransport> callback);

    @GET("/users/{id}/profile")
    UserProfileTransport getUserProfile(@Path("id") final String userId);

    /**
     * The filter flags are fixed in the URL literal, so only plays are requested; getUserActivity
     * uses the same route with flags chosen by the caller.
     */
    @GET("/users/{id}/activity?plays=true&rates=false&comments=false&buckets=false&humdings=false")
    RecentPlaysTransport getUserRecentPlays(@Path("id") final String userId);

    @GET("/songs/{id}/page")
    SongPageResponse getSongPage(@Path("id") final String songId);

    @GET("/users/upload-image-token")
    void getUploadImageToken(Callback<CredentialsTransport> callback);

    @POST("/users/{id}/google/youtube/sync")
    void syncYouTube(final @Path("id") String userId, final Callback<Response> callback);

    @DELETE("/users/{id}/google/youtube/sync")
    void unsyncYouTube(final @Path("id") String userId, final Callback<Response> callback);

    /**
     * Three methods PUT to /users/{id}: the body type decides what changes (profile fields or
     * password), and the third is a blocking profile update that returns the raw Response.
     */
    @PUT("/users/{id}")
    void updateUser(final @Path("id") String id,
                    final @Body UserUpdateTransport userUpdateTransport, final Callback<Response> callback);

    @PUT("/users/{id}")
    void updateUserPassword(final @Path("id") String id,
                            final @Body PasswordUpdateTransport passwordUpdateTransport,
                            final Callback<Response> callback);

    @PUT("/users/{id}")
    Response updateUser(final @Path("id") String id, final @Body UserUpdateTransport userUpdateTransport);

    @PUT("/users/{id}/referral")
    void updateUserReferral(final @Path("id") String id, final @Body UserReferral userReferral,
                            final Callback<Response> callback);

    @PUT("/users/{id}/notifications/settings")
    void updateNotificationSettings(final @Path("id") String id,
                                    final @Body NotificationSettings notificationSettings,
                                    final Callback<Response> callback);

    /**
     * Blocking counterpart of the callback-based getUser above; both hit the same route.
     */
    @GET("/users/{id}")
    User getUser(@Path("id") String userId);

    @POST("/users")
    void register(@Body Registration registration, Callback<UserLoginResponse> cb);

    /**
     * The email travels as a query parameter, not in a body, and only a raw Response comes back.
     */
    @GET("/users")
    void checkForExistingEmail(@Query("email") String email, Callback<Response> cb);

    @POST("/users/login")
    void login(@Body Login login, Callback<UserLoginResponse> cb);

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
     * The id is a Long here, while the other user routes take a String; Retrofit writes its string
     * form into the path.
     */
    @POST("/users/{id}/twitter/invite")
    void sendTwitterInvite(@Path("id") Long id, @Body TwitterMessage message, Callback<Response> cb);

    @GET("/users/{id}/facebook/token/verify")
    void verifyFacebookToken(@Path("id") String id, Callback<Response> cb);

    @GET("/users/{id}/facebook/friends")
    CardListTransport<User> getFacebookFriends(@Path("id") String id);

    @GET("/users/{id}/twitter/friends")
    CardListTransport<User> getTwitterFriends(@Path("id") String id, @Query("pageNumber") Integer pageNumber);

    @POST("/users/{id}/facebook/link")
    void linkFacebook(@Path("id") String id, @Body FacebookLinkTransport transport, Callback<Response> cb);

    @DELETE("/users/{id}/facebook/link")
    void unlinkFacebook(@Path("id") String id, Callback<Response> cb);

    @POST("/users/{id}/followers")
    void followUser(@Path("id") String id, Callback<Response> cb);

    @DELETE("/users/{id}/followers")
    void unfollowUser(@Path("id") String id, Callback<Response> cb);

    @GET("/users/circle")
    UserSummariesTransport getUserCircle();

    @POST("/users/{id}/google/link")
    void linkGoogle(@Path("id") String id, @Body GoogleDetails googleDetails, Callback<Response> cb);

    @DELETE("/users/{id}/google/link")
    void unlinkGoogle(@Path("id") String id, Callback<Response> cb);

    /**
     * Despite the SoundCloud name, the route sits under /facebook; POST syncs and the DELETE below
     * unsyncs on the same path.
     */
    @POST("/users/{id}/facebook/soundcloud/sync")
    void syncSoundCloud(@Path("id") String id, Callback<Response> cb);

    @DELETE("/users/{id}/facebook/soundcloud/sync")
    void unsyncSoundCloud(@Path("id") String id, Callback<Response> cb);

    @POST("/users/contacts")
    Response uploadContacts(@Body ContactsTransport contacts);

    @GET("/users/{id}/notifications/count")
    void getNotificationCount(@Path("id") String id, Callback<NotificationCount> cb);

    @GET("/users/{id}/recommended-users")
    RecommendationsTransport getRecommendedUsers(@Path("id") String userId);

    @PUT("/users/{id}/services/settings")
    void updateUserSyncSettings(@Path("id") String id, @Body StreamingServicesSettings servicesSettings, Callback<Response> cb);

    @POST("/songs/{id}/bucket")
    void sendSongToBucket(@Path("id") String id, @Body IdList userIds, Callback<Response> cb);

    /**
     * Same name as the next method but a different verb and route: with an id it POSTs to
     * /system/heartbeat/{id}, and without one it GETs /proto/ping.
     */
    @POST("/system/heartbeat/{id}")
    void sendHeartbeat(@Path("id") String id, Callback<Response> cb);

    @GET("/proto/ping")
    void sendHeartbeat(Callback<Response> cb);

    @POST("/location/chart")
    ChartTransport getLocationChart(@Body GeoFence geoFence);

    /**
     * includeInvites is a primitive boolean, so it is always sent; pageSize is an Integer and is
     * omitted when null.
     */
    @GET("/hangouts/list")
    GroupListPageResponse getGroupsList(@Query("pageSize") Integer pageSize, @Query("includeInvites") boolean includeInvites);

    /**
     * Creates a group with PUT on the /hangouts collection; addUsersToGroup reuses
     * GroupCreateTransport as its invite body.
     */
    @PUT("/hangouts")
    void createGroup(@Body GroupCreateTransport group, Callback<GroupWrapper> cb);

    @POST("/hangouts/{id}/members/invite")
    void addUsersToGroup(@Path("id") String groupId, @Body GroupCreateTransport group, Callback<Response> cb);

    @GET("/hangouts/{id}/members")
    GroupMembershipsResponse getGroupMemberships(@Path("id") String groupId, @Query("pageNumber") Integer pageNumber);

    @PUT("/hangouts/{id}/member/{userId}")
    void acceptGroupInvitation(@Path("id") String groupId, @Path("userId") String userId, Callback<Group> cb);

    /**
     * The {code} placeholder is bound to the parameter named groupId; binding follows the
     * annotation value, not the Java name.
     */
    @PUT("/hangouts/{code}/member/{userId}/external")
    void joinGroupWithExternalInvite(@Path("code") String groupId, @Path("userId") String userId, Callback<Group> cb);

    @DELETE("/hangouts/{id}/member/{userId}")
    void removeUserFromGroup(@Path("id") String groupId, @Path("userId") String userId, Callback<Response> cb);

    @GET("/hangouts/{id}/songs")
    GroupSongsTransport getGroupSongs(@Path("id") String groupId, @Query("pageNumber") Integer pageNumber);

    /**
     * The body is a whole SongTransport even though the parameter is named songId.
     */
    @POST("/hangouts/{id}/songs")
    void addSongToGroup(@Path("id") String groupId, @Body SongTransport songId, Callback<Response> cb);

    /**
     * Both the group id and the language code are path segments, and neither may be null.
     */
    @GET("/hangouts/{id}/invite/sms/{lang}")
    SMSTransport getGroupSMSInviteText(@Path("id") String groupId, @Path("lang") String languageCode);

    @POST("/hangouts/{id}/member/{userId}/invite")
    void inviteUserToGroup(@Path("id") String groupId, @Path("userId") String userId, Callback<Response> cb);

    @GET("/hangouts/list/channels")
    void getGroupsChannels(Callback<GroupChannelsResponse> cb);
}
