package com.ixnonex.soundwave.api;

import com.ixnonex.soundwave.api.model.ContactsTransport;
import com.ixnonex.soundwave.api.model.FacebookLinkRequest;
import com.ixnonex.soundwave.api.model.FriendshipCollectionResponse;
import com.ixnonex.soundwave.api.model.GcmUpdateTokenRequest;
import com.ixnonex.soundwave.api.model.GroupCollectionResponse;
import com.ixnonex.soundwave.api.model.GroupInfoResponse;
import com.ixnonex.soundwave.api.model.GroupResponse;
import com.ixnonex.soundwave.api.model.RecentPlaysCollectionResponse;
import com.ixnonex.soundwave.api.model.SongCollectionRequest;
import com.ixnonex.soundwave.api.model.SongSearchCollectionResponse;
import com.ixnonex.soundwave.api.model.UserCollectionRequest;
import com.ixnonex.soundwave.api.model.UserCollectionResponse;
import com.ixnonex.soundwave.api.model.UserLoginResponse;
import com.ixnonex.soundwave.api.model.UserRecommendationsResponse;
import com.ixnonex.soundwave.api.model.UserResponse;
import com.ixnonex.soundwave.api.model.oauth.RequestToken;
import com.ixnonex.soundwave.api.model.oauth.VerifiedToken;
import com.ixnonex.soundwave.core.model.Login;
import com.ixnonex.soundwave.core.model.Registration;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The server's REST API, as Retrofit builds it in ApiClientProvider. Every call is synchronous and
 * must run off the UI thread; failures arrive as the exceptions SoundwaveDefaultErrorHandler
 * makes. Calls whose answer carries nothing return the raw Response.
 */
public interface ApiClient {

    // users and sessions

    @POST("/users")
    UserLoginResponse register(@Body Registration registration);

    @GET("/users/{id}")
    UserResponse getUser(@Path("id") String userId);

    @POST("/users/login")
    UserLoginResponse login(@Body Login login);

    @POST("/users/logout")
    Response logout();

    @POST("/users/device-token")
    Response updateDeviceToken(@Body GcmUpdateTokenRequest request);

    @POST("/users/contacts")
    Response uploadContacts(@Body ContactsTransport contacts);

    /**
     * Tells the server that the device received its push heartbeat.
     */
    @POST("/system/heartbeat/{id}")
    Response sendHeartbeat(@Path("id") String userId);

    // linked accounts

    @GET("/users/{id}/twitter/request-token")
    RequestToken getTwitterRequestToken(@Path("id") String userId, @Query("callbackUrl") String callbackUrl);

    @POST("/users/{id}/twitter/link")
    Response linkTwitter(@Path("id") String userId, @Body VerifiedToken verifiedToken);

    @DELETE("/users/{id}/twitter/link")
    Response unlinkTwitter(@Path("id") String userId);

    @POST("/users/{id}/facebook/link")
    Response linkFacebook(@Path("id") String userId, @Body FacebookLinkRequest request);

    @DELETE("/users/{id}/facebook/link")
    Response unlinkFacebook(@Path("id") String userId);

    // people

    @POST("/users/{id}/followers")
    Response followUser(@Path("id") String userId);

    @DELETE("/users/{id}/followers")
    Response unfollowUser(@Path("id") String userId);

    @GET("/users/{id}/recommended-users")
    UserRecommendationsResponse getRecommendedUsers(@Path("id") String userId);

    /**
     * The people the user follows who have a direct group with the user.
     */
    @GET("/users/{id}/friendships/active")
    FriendshipCollectionResponse getActiveFriendships(@Path("id") String userId);

    /**
     * The people the user follows who have no direct group with the user yet.
     */
    @GET("/users/{id}/friendships/other")
    FriendshipCollectionResponse getOtherFriendships(@Path("id") String userId);

    // songs

    @GET("/songs/search")
    SongSearchCollectionResponse searchForSongs(@Query("q") String query);

    @GET("/users/{id}/activity?plays=true&rates=false&comments=false&buckets=false&humdings=false")
    RecentPlaysCollectionResponse getUserRecentPlays(@Path("id") String userId);

    // groups

    @GET("/users/{id}/groups")
    GroupCollectionResponse getUserGroups(@Path("id") String userId);

    @GET("/users/{id}/recommended-groups")
    GroupCollectionResponse getRecommendedGroups(@Path("id") String userId);

    @GET("/groups/hot")
    GroupCollectionResponse getHotGroups();

    @GET("/groups/search")
    GroupCollectionResponse searchGroups(@Query("q") String query, @Query("pageNumber") Integer pageNumber);

    @GET("/groups/{id}/info")
    GroupInfoResponse getGroupInfo(@Path("id") String groupId);

    @GET("/groups/{id}/members")
    UserCollectionResponse getGroupMembers(@Path("id") String groupId);

    /**
     * Returns the direct group of the two users, creating it when they have none.
     */
    @POST("/groups/direct/{userId}/{otherUserId}")
    GroupResponse createDirectGroup(@Path("userId") String userId, @Path("otherUserId") String otherUserId);

    @POST("/groups/{id}/songs")
    Response addSongsToGroup(@Path("id") String groupId, @Body SongCollectionRequest songs);

    @PUT("/groups/{id}/member/{userId}")
    Response joinGroup(@Path("id") String groupId, @Path("userId") String userId);

    @DELETE("/groups/{id}/member/{userId}")
    Response leaveGroup(@Path("id") String groupId, @Path("userId") String userId);

    @POST("/groups/{id}/members/invite")
    Response inviteUsersToGroup(@Path("id") String groupId, @Body UserCollectionRequest users);

    @PUT("/groups/{id}/notify/all")
    Response groupNotificationsSubscribeAll(@Path("id") String groupId);

    @PUT("/groups/{id}/notify/friends")
    Response groupNotificationsSubscribeFriends(@Path("id") String groupId);

    @PUT("/groups/{id}/notify/none")
    Response groupNotificationsSubscribeNone(@Path("id") String groupId);
}
