package me.soundwave.soundwave.api;

import android.app.ProgressDialog;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import me.soundwave.soundwave.api.handler.IAPIHandler;
import me.soundwave.soundwave.api.sender.APIRequestSender;
import com.ixnonex.soundwave.old.collector.PlayManager;
import com.ixnonex.soundwave.old.collector.PlayQueue;
import me.soundwave.soundwave.login.LoginManager;
import com.ixnonex.soundwave.old.model.card.Action;
import me.soundwave.soundwave.model.ActivityFilter;
import com.ixnonex.soundwave.old.model.BucketDescription;
import com.ixnonex.soundwave.old.model.ChartFilter;
import com.ixnonex.soundwave.old.model.GeoFence;
import me.soundwave.soundwave.model.GoogleDetails;
import com.ixnonex.soundwave.old.model.Group;
import me.soundwave.soundwave.model.IdList;
import me.soundwave.soundwave.model.Login;
import com.ixnonex.soundwave.old.model.Notification;
import com.ixnonex.soundwave.old.model.NotificationSettings;
import com.ixnonex.soundwave.old.model.Playlist;
import me.soundwave.soundwave.model.Playlists;
import me.soundwave.soundwave.model.Registration;
import com.ixnonex.soundwave.old.model.SongPlay;
import me.soundwave.soundwave.model.StreamingServicesSettings;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.model.oauth.VerifiedToken;
import me.soundwave.soundwave.ui.MessageDispatcher;

import roboguice.RoboGuice;

/**
 * Builds REST requests against one scheme and base URL and hands each one to an APIRequestSender.
 * The handler, card class and progress dialog are client state, so configure the client before
 * calling a request method; every sender is tracked in pendingRequests until it completes or is
 * invalidated.
 */
public class APIClient implements IAPIClient {

	/**
	 * These query parameter names are shared by many request methods; changing one changes it for
	 * every call that uses it.
	 */
	private static final String LAST_SEEN_ID = "lastSeenId";
	private static final String PAGE_SIZE = "pageSize";
	private static final String PAGE_NUMBER = "pageNumber";
	private static final String SHOW_ONLY_FOLLOWING = "showOnlyFollowing";

	@Inject private Context context;
	@Inject private LoginManager loginManager;
	@Inject private PlayManager playManager;
	
	private final String scheme;
	private final String url;
	private ProgressDialog progressDialog;
	/**
	 * These three fields persist across request calls until they are changed again. Every request
	 * picks up whatever values they hold when it is sent.
	 */
	private IAPIHandler handler;
	private Class<? extends Card> cardClass;
	/**
	 * Assigned once in the constructor and used as the lock object by every method that touches
	 * it. Replacing the list would let threads lock on different objects.
	 */
	private List<APIRequestSender> pendingRequests;

	private static APIClient instance;
	
	/**
	 * Create a new APIClient using the specified scheme and url
	 * 
	 * @param scheme - the scheme for the call
	 * @param url - the base URL of the server
	 */
	public APIClient(Context context, String scheme, String url) {
		// Fills the @Inject fields (context, loginManager, playManager) before any request method
		// uses them. The context field comes from injection, not from the constructor parameter.
		RoboGuice.injectMembers(context, this);
		this.scheme = scheme;
		this.url = url;
		this.pendingRequests = new ArrayList<APIRequestSender>();
	}
	
	/**
	 * The one client that APIClientFactory hands out, built on the application context with the
	 * scheme and URL that APIClientBuilder read.
	 */
	public static synchronized APIClient getInstance(Context context) {
		if (instance == null) {
			instance = RoboGuice.getInjector(context).getInstance(APIClientBuilder.class)
				.configure(context.getApplicationContext());
		}
		return instance;
	}

	public void setHandler(IAPIHandler handler) {
		this.handler = handler;
	}

	public void setCardClass(Class<? extends Card> cardClass) {
		this.cardClass = cardClass;
	}

	/**
	 * Get the global activity feed, using the given ActivityFilter
	 * 
	 * @param filter - an ActivityFilter to apply to the request
	 * @param lastSeenId - the "most recent" ID to use as a filter in grabbing updated activity
	 */
	public void getGlobalActivity(ActivityFilter filter, String lastSeenId) {
		// This overload pages by last-seen id, and the other overload pages by page size.
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.ACTIVITY)
			.applyActivityFilter(filter)
			.addParam(LAST_SEEN_ID, lastSeenId);
		
		sendRequest(builder);
	}
	
	/**
	 * Get the global activity feed, using the given ActivityFilter
	 * 
	 * @param filter - an ActivityFilter to apply to the request
	 * @param pageSize - the number of values per result set
	 */
	public void getGlobalActivity(ActivityFilter filter, int pageSize) {
		// pageSize is sent as decimal text with no range check; getGlobalActivity(f, 20) adds
		// pageSize=20.
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.ACTIVITY)
			.applyActivityFilter(filter)
			.addParam(PAGE_SIZE, Integer.toString(pageSize));
		
		sendRequest(builder);
	}
	
	/**
	 * Get the top played songs for a global audience
	 */
	public void getGlobalPlayChart(ChartFilter filter) {
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.CHART)
			.applyChartFilter(filter);
		
		sendRequest(builder);
	}

	/**
	 * Get the top liked songs for a global audience
	 */
	public void getGlobalLikeChart(ChartFilter filter) {
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.CHART)
			.addPathResource(APIResource.CHART_LIKES)
			.applyChartFilter(filter);
		
		sendRequest(builder);
	}
	
	/**
	 * Get the top dis-liked songs for a global audience
	 */
	public void getGlobalDislikeChart(ChartFilter filter) {
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.CHART)
			.addPathResource(APIResource.CHART_DISLIKES)
			.applyChartFilter(filter);
		
		sendRequest(builder);
	}
	
	/**
	 * Get the WebSummit chart
	 */
	/**
	 * The charts without a filter are the all-time charts.
	 */
	public void getGlobalPlayChart() {
		getGlobalPlayChart(ChartFilter.ALL_TIME);
	}

	public void getGlobalLikeChart() {
		getGlobalLikeChart(ChartFilter.ALL_TIME);
	}

	public void getGlobalDislikeChart() {
		getGlobalDislikeChart(ChartFilter.ALL_TIME);
	}

	public void getTopPlayLikeAndDislike() {
		getTopPlayLikeAndDislike(ChartFilter.ALL_TIME);
	}

	public void getAustinPlayChart() {
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.CHART)
			.addPathResource(APIResource.AUSTIN);

		sendRequest(builder);
	}

	public void getSXSWPlayChart() {
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.CHART)
			.addPathResource(APIResource.SXSW);

		sendRequest(builder);
	}

	public void getWebSummitChart(ChartFilter filter) {
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.CHART)
			.addPathResource(APIResource.DUBLIN)
			.applyChartFilter(filter);
		
		sendRequest(builder);
	}
	
	/**
	 * Get the most played, most liked and most disliked songs for the given ChartFilter
	 */
	public void getTopPlayLikeAndDislike(ChartFilter filter) {
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.CHART)
			.addPathResource(APIResource.TOP)
			.applyChartFilter(filter);
		
		sendRequest(builder);
	}
	
	/**
	 * Push a single play to the server
	 * POST /songs/plays
	 */
	public void pushSongPlay(SongPlay play) { 
        // Any exception, from serialization through sending, is logged and swallowed; the caller
        // gets no signal that the play was not pushed.
        try {
            // A single play is wrapped in a one-element list so the body has the same {"plays":
            // [...]} shape that pushPlayQueue sends to the same endpoint.
            List<SongPlay> temp = new ArrayList<SongPlay>();
            temp.add(play);

            String json = String.format("{\"plays\": %s}", JSONMapper.songPlaysToJson(temp));

            // The toast appears only when playManager has toast display switched on; the request
            // is sent either way.
            if (playManager.isDisplayingToast()) {
                MessageDispatcher.displayLongToast(context, "Attempting to push song play...");
            }

            MessageDispatcher.logDebugMessage(json);

            RequestBuilder builder = new RequestBuilder(scheme, url)
                    .setRequestType(RequestType.POST)
                    .addPathResource(APIResource.SONGS)
                    .addPathResource(APIResource.PLAYS)
                    .setJsonObject(json);

            sendRequest(builder);
        } catch (Exception e) {
            MessageDispatcher.logException("Error pushing play", e);
        }
	}
	
	/**
	 * Push the plays held in the play queue to the server
	 * POST /songs/plays
	 */
	public void pushPlayQueue(PlayQueue playQueue) { 
        // As in pushSongPlay, failures are logged and not rethrown. An empty queue is not skipped,
        // and a request is still sent.
        try {
            if (playManager.isDisplayingToast()) {
                String message = String.format("Attempting to push play queue (%d items)...", playQueue.size());
                MessageDispatcher.displayLongToast(context, message);
            }

            // The songPlaysToJson output is inserted as-is into the wrapper, so it must already be
            // a JSON array for the body to be valid.
            String json = String.format("{\"plays\": %s}", JSONMapper.songPlaysToJson(playQueue.getPlays()));

            MessageDispatcher.logDebugMessage(json);

            RequestBuilder builder = new RequestBuilder(scheme, url)
                    .setRequestType(RequestType.POST)
                    .addPathResource(APIResource.SONGS)
                    .addPathResource(APIResource.PLAYS)
                    .setJsonObject(json);

            sendRequest(builder);
        } catch (Exception e) {
            MessageDispatcher.logException("Push queue failed", e);
        }
	}
	
	/**
	 * Retrieve metadata for a given song ID
	 * GET /songs/{songId}
	 * 
	 * @param songId - a songID for which song metadata is required
	 */
	public void getSong(String songId) { 
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.SONGS)
			.addPathId(songId);
		
		sendRequest(builder);
	}
	
	/**
	* Like the given songId, on behalf of the authenticated user
	* POST /songs/{songId}/likes
	* 
	* @param songId - the song to be liked
	*/
	public void likeSong(String songId, String countryCode) {
		// A null countryCode is sent as the id "-1". For example, likeSong("s1", null) posts
		// {"id": "-1"}.
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.POST)
			.addPathResource(APIResource.SONGS)
			.addPathId(songId)
			.addPathResource(APIResource.LIKES)
			.setJsonObject(String.format("{\"id\": \"%s\"}", countryCode == null ? "-1" : countryCode));
	
		sendRequest(builder);
	}
	
	/**
	* Dislike the given song id, on behalf of the authenticated user
	* POST /songs/{songId}/dislikes
	* 
	* @param songId - the song to be disliked
	*/
	public void dislikeSong(String songId, String countryCode) {
		// Same null handling as likeSong: a missing countryCode is sent as the id "-1".
		RequestBuilder builder = new RequestBuilder(scheme, url)
			 .setRequestType(RequestType.POST)
			 .addPathResource(APIResource.SONGS)
			 .addPathId(songId)
			 .addPathResource(APIResource.DISLIKES)
			 .setJsonObject(String.format("{\"id\": \"%s\"}", countryCode == null ? "-1" : countryCode));
		
		sendRequest(builder);
	}

	/**
	* Associate the given songId with a "humding" request, on behalf of the authenticated user
	* POST /songs/{songId}/humdings
	* 
	* @param songId - the song to mark
	*/
	public void setHumdinger(String songId) {
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.POST)
			.addPathResource(APIResource.SONGS)
			.addPathId(songId)
			.addPathResource(APIResource.HUMDINGS);

		sendRequest(builder);
	}
	
	/**
	 * Push a specific song to a bucket
	 * POST /songs/{songId}/bucket
	 * 
	 * @param songId - the song to push to the bucket
	 * @param bucketDescription - describes the target bucket
	 */
	public void pushSongToBucket(String songId, BucketDescription bucketDescription) {
		// Each call serializes its argument with a new Gson instance, so no serializer state is
		// shared between requests.
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.POST)
			.addPathResource(APIResource.SONGS)
			.addPathId(songId)
			.addPathResource(APIResource.BUCKET)
			.setJsonObject(new Gson().toJson(bucketDescription));

		sendRequest(builder);
	}
	
	/**
	 * Delete an action for the given actionId
	 * DELETE /actions/{actionId}
	 * 
	 * @param actionId - the unique identifier of the action to be deleted
	 */
	public void deleteAction(String actionId) { 
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.DELETE)
			.addPathResource(APIResource.ACTIONS)
			.addPathId(actionId);
		
		sendRequest(builder);
	}
	
	/**
	 * Get a specific song's activity feed, given an ActivityFilter and last-seen id
	 * 
	 * @param songId - the target song
	 * @param filter - an ActivityFilter to apply to the request
	 * @param lastSeenId - the most recently seen action id
	 */
	public void getSongActivity(String songId, ActivityFilter filter, String lastSeenId) {
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.SONGS)
			.addPathId(songId)
			.addPathResource(APIResource.ACTIVITY)
			.applyActivityFilter(filter)
			.addParam(LAST_SEEN_ID, lastSeenId);
		
		sendRequest(builder);
	}
	
	/**
	 * Subscribe the authenticated user to notifications for the given song
	 * PUT /songs/{songId}/notify/subscribe
	 * @param songId - subscribe to song actions related to the given songId
	 */
	public void subscribeToSong(String songId) { 
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.PUT)
			.addPathResource(APIResource.SONGS)
			.addPathId(songId)
            .addPathResource(APIResource.NOTIFY)
			.addPathResource(APIResource.SUBSCRIBE);

		sendRequest(builder);
    }

	/**
	 * Unsubscribe from notifications for the given songId, on behalf of the authenticated user
	 * PUT /songs/{songId}/notify/unsubscribe
	 * @param songId - the target song for which unsubscription is required
	 */
	public void unsubscribeFromSong(String songId) {
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.PUT)
			.addPathResource(APIResource.SONGS)
			.addPathId(songId)
            .addPathResource(APIResource.NOTIFY)
			.addPathResource(APIResource.UNSUBSCRIBE);

		sendRequest(builder);
	}
	
	/**
	 * Record a user comment as an action for the given songId, on behalf of
	 * the authenticated user
	 * POST /songs/{songId}/comment
	 * @param songId - the comment is related this songId
	 */
	public void sendUserComment(String songId, Action action) {
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.POST)
			.addPathResource(APIResource.SONGS)
			.addPathId(songId)
			.addPathResource(APIResource.COMMENT)
			.setJsonObject(new Gson().toJson(action));

		sendRequest(builder);
	}
	
	/**
	 * Get comments for the given songId
	 * GET /songs/{songId}/activity/comments
	 * 
	 * @param songId - return comments for the target songId
	 * @param lastSeenId - the most recently seen comment ID
	 */
	public void getComments(String songId, String lastSeenId) { 
		RequestBuilder builder = new RequestBuilder(scheme, url) 
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.SONGS)
			.addPathId(songId)
			.addPathResource(APIResource.ACTIVITY)
			.addPathResource(APIResource.COMMENTS)
			.addParam(LAST_SEEN_ID, lastSeenId);
		
		sendRequest(builder);
	}

	/**
	 * Get comments for the given tag
	 * 
	 * GET /activity/tag/{tag}
	 * 
	 * @param tag - a specific tag, e.g., "best-ever", "feels-sub-optimal"
	 * @param lastSeenId - the most recently seen comment ID
	 */
	public void getCommentsByTag(String tag, String lastSeenId) { 
		// The tag is added through addPathString, while ids elsewhere go through addPathId.
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.ACTIVITY)
			.addPathResource(APIResource.TAG)
			.addPathString(tag)
			.addParam(LAST_SEEN_ID, lastSeenId);
		
		sendRequest(builder);
	}
	
	/**
	 * Get global comments since the last-seen id
	 * 
	 * GET /activity/comments
	 * 
	 * @param lastSeenId - the most recently seen comment ID
	 */
	public void getLatestGlobalComments(String lastSeenId) {
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.ACTIVITY)
			.addPathResource(APIResource.COMMENTS)
			.addParam(LAST_SEEN_ID, lastSeenId);

		sendRequest(builder);
	}
	
	/**
	 * Register a new user
	 * POST /users
	 * 
	 * @param registration - the combined registration object
	 */
	public void register(Registration registration) {  
		// Sent without an auth token, because registration happens before the user has one.
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.POST)
			.addPathResource(APIResource.USERS)
			.setJsonObject(new Gson().toJson(registration));
		
		sendRequestNoAuthToken(builder);
	}
	
	/**
	 * Log in an existing user with the supplied credentials
	 * POST /users/login
	 * 
	 * @param login - the login credentials
	 */
	public void login(Login login) {  
		// Sent without an auth token, because the token is what a login produces.
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.POST)
			.addPathResource(APIResource.USERS)
			.addPathResource(APIResource.LOGIN)
			.setJsonObject(new Gson().toJson(login));

		sendRequestNoAuthToken(builder);
	}
	
	
	/**
	* Log out the current user
	* POST /users/logout
	*/
    public void logout() {
        // Goes through sendRequest, so the current auth token is attached to the logout call.
        RequestBuilder builder = new RequestBuilder(scheme, url)
                .setRequestType(RequestType.POST)
                .addPathResource(APIResource.USERS)
                .addPathResource(APIResource.LOGOUT);

        sendRequest(builder);
	}


    /**
	 * Update any aspect of the current user
	 * PUT /users/{userId}
	 * 
	 * @param user - submit a new User object
	 */
	public void updateUser(User user) { 
		// user.getId() fills the path, so user must be non-null; the whole user object is
		// serialized as the body.
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.PUT)
			.addPathResource(APIResource.USERS)
			.addPathId(user.getId())
			.setJsonObject(new Gson().toJson(user));

		sendRequest(builder);
	}
	
	/**
	 * Sends only the new password as the body of PUT /users/{userId}; the user argument supplies
	 * just the id, and it must be non-null.
	 */
	public void updateUserPassword(User user, String newPassword) { 
		JsonObject updatePassword = new JsonObject();
		updatePassword.addProperty("password", newPassword);
		
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.PUT)
			.addPathResource(APIResource.USERS)
			.addPathId(user.getId())
			.setJsonObject(updatePassword.toString());
		
		sendRequest(builder); 
	}
	
	/**
	* Update the streaming services settings of a user
	* PUT /users/{userId}/services/settings
	* 
	* @param userId - modify this user
	* @param streamingServicesSettings - the streaming services settings
	* 
	*/
	public void updateUserSyncSettings(String userId, StreamingServicesSettings streamingServicesSettings) { 
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.PUT)
			.addPathResource(APIResource.USERS)
			.addPathId(userId)
			.addPathResource(APIResource.SERVICES)
			.addPathResource(APIResource.SETTINGS)
			.setJsonObject(new Gson().toJson(streamingServicesSettings));

		sendRequest(builder);
	}
	
	/**
	 * Get metadata associating with the user
	 * GET /users/{userId}
	 * 
	 * @param userId - the given userId to obtain meta data for
	 */
	public void getUser(String userId) {  
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.USERS)
			.addPathId(userId);
		
		sendRequest(builder);
	}
	
	/**
	 * Get the user's circle
	 * GET /users/circle
	 * 
	 */
	public void getUserCircle() {  
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.USERS)
			.addPathResource(APIResource.CIRCLE);
		
		sendRequest(builder);
	}
	
	/**
	 * Link the authenticated account with the provided Google details
	 * POST /users/{userId}/google/link
	 * 
	 * @param googleDetails - the Google account details
	 */
	public void linkGoogleAccount(GoogleDetails googleDetails) { 
		// Calls that use loginManager.getUserId() act on the user logged in at call time, not on a
		// passed id.
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.POST)
			.addPathResource(APIResource.USERS)
			.addPathId(loginManager.getUserId())
			.addPathResource(APIResource.GOOGLE)
			.addPathResource(APIResource.LINK)
			.setJsonObject(new Gson().toJson(googleDetails));
		
		sendRequest(builder);
	}
	
	/**
	 * Unlink the authenticated account from its Google account
	 * DELETE /users/{userId}/google/link
	 */
	public void unlinkGoogleAccount() { 
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.DELETE)
			.addPathResource(APIResource.USERS)
			.addPathId(loginManager.getUserId())
			.addPathResource(APIResource.GOOGLE)
			.addPathResource(APIResource.LINK);
			
		sendRequest(builder);
	}
	
	/**
	* Enable or disable YouTube syncing for the active user
	* POST (enable) or DELETE (disable) /users/{userId}/google/youtube/sync
	* @param youTubeSyncEnabled - enable or disable YouTube syncing for the active user
	*/
	public void updateYouTubeSync(boolean youTubeSyncEnabled) { 
		// The path is the same for both states; only the verb changes, POST to enable and DELETE
		// to disable.
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(youTubeSyncEnabled ? RequestType.POST : RequestType.DELETE)
			.addPathResource(APIResource.USERS)
			.addPathId(loginManager.getUserId())
			.addPathResource(APIResource.GOOGLE)
			.addPathResource(APIResource.YOUTUBE)
			.addPathResource(APIResource.SYNC);
		
		sendRequest(builder);
	}
	
	/**
	 * Link the active user with a Facebook account, using its access token
	 * POST /users/{userId}/facebook/link
	 * @param facebookAccessToken - the client-side authenticated token
	 */
	public void linkFacebookAccount(String facebookAccessToken) { 
		JsonObject postBody = new JsonObject();
		postBody.addProperty("accessToken", facebookAccessToken);

	RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.POST)
			.addPathResource(APIResource.USERS)
			.addPathId(loginManager.getUserId())
			.addPathResource(APIResource.FACEBOOK)
			.addPathResource(APIResource.LINK)
			.setJsonObject(postBody.toString());

		sendRequest(builder);
	}
	
	public void unlinkFacebookAccount() {
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.DELETE)
			.addPathResource(APIResource.USERS)
			.addPathId(loginManager.getUserId())
			.addPathResource(APIResource.FACEBOOK)
			.addPathResource(APIResource.LINK);
		
		sendRequest(builder);
	}
	
	public void getUserFacebookFriends() {
		getUserFacebookFriends(loginManager.getUserId());
	}

	public void getUserFacebookFriends(String userId) {
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.USERS)
			.addPathId(userId)
			.addPathResource(APIResource.FACEBOOK)
			.addPathResource(APIResource.FRIENDS);
		
		sendRequest(builder);
	}
	
	public void getTwitterRequestToken(String oauthCallbackUrl) {
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.USERS)
			.addPathId(loginManager.getUserId())
			.addPathResource(APIResource.TWITTER)
			.addPathResource(APIResource.REQUEST_TOKEN)
			.addParam("callbackUrl", oauthCallbackUrl);
			
		sendRequest(builder);
	}
	
	public void linkTwitterAccount(VerifiedToken verifiedToken) {
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.POST)
			.addPathResource(APIResource.USERS)
			.addPathId(loginManager.getUserId())
			.addPathResource(APIResource.TWITTER)
			.addPathResource(APIResource.LINK)
			.setJsonObject(new Gson().toJson(verifiedToken));
		
		sendRequest(builder);
	}
	
	public void unlinkTwitterAccount() {
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.DELETE)
			.addPathResource(APIResource.USERS)
			.addPathId(loginManager.getUserId())
			.addPathResource(APIResource.TWITTER)
			.addPathResource(APIResource.LINK);
		
		sendRequest(builder); 
	}
	
	/**
	 * Get the Twitter friends list for the given user
	 * @param userId - list the friends of this user
	 * @param pageNumber - the page number to return
	 */
	public void getUserTwitterFriends(String userId, int pageNumber) {
		// pageNumber is sent as decimal text with no range check; the userId comes from the
		// argument, not from loginManager.
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.USERS)
			.addPathId(userId)
			.addPathResource(APIResource.TWITTER)
			.addPathResource(APIResource.FRIENDS)
			.addParam(PAGE_NUMBER, Integer.toString(pageNumber));

		sendRequest(builder);
	}
	
	/**
	 * Perform a search of Twitter on behalf of the given user
	 * @param searchQuery - the query to send to the server
	 * @param userId - the user on whose behalf the search is made
	 * @param pageNumber - the page number to return
	 */
	public void searchTwitter(String searchQuery, String userId, int pageNumber) {
		// searchQuery is added as a path segment through addPathString, not as a query parameter.
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.USERS)
			.addPathId(userId)
			.addPathResource(APIResource.TWITTER)
			.addPathResource(APIResource.SEARCH)
			.addPathString(searchQuery)
			.addParam(PAGE_NUMBER, Integer.toString(pageNumber));
		
		sendRequest(builder);
	}
	
	/**
	 * Long.toString unboxes twitterHandle, so a null handle throws NullPointerException before any
	 * request is built. The handle fills the path segment after /users/.
	 */
	public void sendTwitterInvite(String inviteMessage, Long twitterHandle) {
		JsonObject invite = new JsonObject();
		invite.addProperty("message", inviteMessage);
		
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.POST)
			.addPathResource(APIResource.USERS)
			.addPathId(Long.toString(twitterHandle))
			.addPathResource(APIResource.TWITTER)
			.addPathResource(APIResource.INVITE)
			.setJsonObject(invite.toString());
			
		sendRequest(builder);
	}
	
	/**
	 * Get the activity feed of the given user, using an ActivityFilter and last-seen id
	 * GET /users/{userId}/activity
	 * 
	 * @param userId - the user UUID
	 * @param activityFilter - an ActivityFilter to apply to the request
	 * @param lastSeenId - the most recently seen action id
	 */
	public void getUserActivity(String userId, ActivityFilter activityFilter, String lastSeenId) { 
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.USERS)
			.addPathId(userId)
			.addPathResource(APIResource.ACTIVITY)
			.applyActivityFilter(activityFilter)
			.addParam(LAST_SEEN_ID, lastSeenId);
			
		sendRequest(builder);
	}
	
	/**
	 * Get the given user's play chart
	 * GET /users/{userId}/chart
	 * 
	 * @param userId - the given userId to obtain a playchart for
	 */
	public void getUserPlayChart(String userId) { 
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.USERS)
			.addPathId(userId)
			.addPathResource(APIResource.CHART);
			
		sendRequest(builder);
	}
	
	/**
	 * Get a list of shared playlists for a given user ID
	 * GET /users/{userId}/playlists/shared
	 */
	public void getUserSharedPlaylist(String userId, String lastSeenId) { 
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.USERS)
			.addPathId(userId)
			.addPathResource(APIResource.PLAYLISTS)
			.addPathResource(APIResource.SHARED)
			.addParam(LAST_SEEN_ID, lastSeenId);
		
		sendRequest(builder);
	}
	
	/**
	 * Add the provided songId to the given playlistID
	 * POST /playlists/{playlistId}/items
	 * 
	 * @param playlistId - the playlist in which the song should be added
	 * @param songId - the (user-selected) song to be added to the playlist
	 */
	public void addSongToPlaylist(String playlistId, String songId) { 
		// JsonObject builds the body, so songId is written as a JSON string property.
		JsonObject postBody = new JsonObject();
		postBody.addProperty("songId", songId);	
		
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.POST)
			.addPathResource(APIResource.PLAYLISTS)
			.addPathId(playlistId)
			.addPathResource(APIResource.ITEMS)
			.setJsonObject(postBody.toString());
			
		sendRequest(builder);
	}

	/**
	 * Add a song to many playlists
	 * 
	 * POST /playlists/items
	 * 
	 * @param playlistsObj - composite object containing playlist(s) to add the given song to
	 */
	public void addSongToPlaylists(Playlists playlistsObj) { 
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.POST)
			.addPathResource(APIResource.PLAYLISTS)
			.addPathResource(APIResource.ITEMS)
			.setJsonObject(new Gson().toJson(playlistsObj));
			
		sendRequest(builder);
	}
	
	/**
	 * Get a list of a user's followers
	 * GET /users/{userId}/followers
	 * 
	 * @param userId - return followers of this userId
	 * @param pageNumber - the page number to return
	 */
	public void getUserFollowers(String userId, int pageNumber) { 
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.USERS)
			.addPathId(userId)
			.addPathResource(APIResource.FOLLOWERS)
			.addParam(PAGE_NUMBER, Integer.toString(pageNumber));
	
		sendRequest(builder);
	}

	/**
	 * Get a list of the users that a user is following
	 * GET /users/{userId}/following
	 * 
	 * @param userId - return the users followed by this userId
	 * @param pageNumber - the page number to return
	 */
	public void getUserFollowing(String userId, int pageNumber) { 
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.USERS)
			.addPathId(userId)
			.addPathResource(APIResource.FOLLOWING)
			.addParam(PAGE_NUMBER, Integer.toString(pageNumber));
		
		sendRequest(builder);
	}
	
	/**
	 * Get the next batch of suggested users for the active logged in user
	 *
	 * @param pageNumber - the page number to return
	 */
	public void getSuggestedUsers(int pageNumber) { 
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.USERS)
			.addPathId(loginManager.getUserId())
			.addPathResource(APIResource.SUGGESTED_USERS)
			.addParam(PAGE_NUMBER, Integer.toString(pageNumber));

		sendRequest(builder);
	}
	
	/**
	 * Search the active user's suggested users (using a query string)
	 *
	 * @param searchQuery - the query to send to the server
	 * @param pageNumber - the page number to return
	 */
	public void searchSuggestedUsers(String searchQuery, int pageNumber) {
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.USERS)
			.addPathId(loginManager.getUserId())
			.addPathResource(APIResource.SUGGESTED_USERS)
			.addPathResource(APIResource.SEARCH)
			.addPathString(searchQuery)
			.addParam(PAGE_NUMBER, Integer.toString(pageNumber));

		sendRequest(builder);
		}
	
	/**
	 * Search users (using a query string)
	 * GET /users/search/{query}
	 *
	 * @param searchQuery - the query to send to the server
	 * @param pageNumber - the page number to return
	 * @param showOnlyFollowing - set this to `true` to only search the users being followed
	 */
	public void searchUsers(String searchQuery, int pageNumber, boolean showOnlyFollowing) {
		// showOnlyFollowing is sent as the text "true" or "false".
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.USERS)
			.addPathResource(APIResource.SEARCH)
			.addPathString(searchQuery)
			.addParam(PAGE_NUMBER, Integer.toString(pageNumber))
			.addParam(SHOW_ONLY_FOLLOWING, Boolean.toString(showOnlyFollowing));

		sendRequest(builder);
	}		
	
	/**
	 * Get a list of groups for the given user ID
	 * GET users/{userId}/groups
	 * 
	 * @param userId - in the context of this user's profile
	 * @param pageNumber - the page number to return
	 */
	public void getUserGroups(String userId, int pageNumber) { 
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.USERS)
			.addPathId(userId)
			.addPathResource(APIResource.GROUPS)
			.addParam(PAGE_NUMBER, Integer.toString(pageNumber));

		sendRequest(builder);
	}

	/**
	 * Add a user to the given set of groups
	 * POST /users/{userId}/groups
	 * 
	 * @param userId - add this user to the given groups
	 * @param groups - add the given user to this set of groups
	 */
	public void addUserToGroups(String userId, IdList groups) { 
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.POST)
			.addPathResource(APIResource.USERS)
			.addPathId(userId)
			.addPathResource(APIResource.GROUPS)
			.setJsonObject(new Gson().toJson(groups));
		
		sendRequest(builder);
	}

	/**
	 * Make the active user follow the supplied userId
	 * POST /users/{userId}/followers
	 * 
	 * @param userId - follow this user
	 */
	public void followUser(String userId) {
		// The target user goes in the path, and the follower is whoever the auth token belongs to.
		// unfollowUser uses the same path with DELETE.
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.POST)
			.addPathResource(APIResource.USERS)
			.addPathId(userId)
			.addPathResource(APIResource.FOLLOWERS);

		sendRequest(builder); 
	}

	/**
	 * Make the active user stop following the supplied userId
	 * DELETE /users/{userId}/followers
	 * 
	 * @param userId - unfollow this user
	 */
	public void unfollowUser(String userId) {
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.DELETE)
			.addPathResource(APIResource.USERS)
			.addPathId(userId)
			.addPathResource(APIResource.FOLLOWERS);
		
		sendRequest(builder);
	}

	/**
	 * Retrieve a list of a user's playlists
	 * GET /users/{userId}/playlists
	 * 
	 * @param userId - return playlists for this user
	 * @param pageNumber - the page number to return
	 */
	public void getUserPlaylists(String userId, int pageNumber) { 
		RequestBuilder builder = new RequestBuilder(scheme, url)
		.setRequestType(RequestType.GET)
		.addPathResource(APIResource.USERS)
		.addPathId(userId)
		.addPathResource(APIResource.PLAYLISTS)
		.addParam(PAGE_NUMBER, Integer.toString(pageNumber));

		sendRequest(builder);
	}	
	
	/**
	 * Retrieve a single Playlist item for the given playlist ID, by page number
	 * GET /playlists/{playlistId}
	 * 
	 * @param playlistId - the persisted playlist id to request
	 * @param pageNumber - the page number to return
	 */
	public void getPlaylist(String playlistId, int pageNumber) {
		// pageNumber selects a page of the playlist's contents; getPlaylist(id, 2) adds
		// pageNumber=2.
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.PLAYLISTS)
			.addPathId(playlistId)
			.addParam(PAGE_NUMBER, Integer.toString(pageNumber));

		sendRequest(builder); 
	}

	/**
	 * Create a new playlist for the given user
	 * POST /users/{userId}/playlists
	 * 
	 * @param userId - create playlist data in the context of this user
	 * @param playlist - the playlist to create
	 *  
	 */
	public void createUserPlaylist(String userId, Playlist playlist) { 
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.POST)
			.addPathResource(APIResource.USERS)
			.addPathId(userId)
			.addPathResource(APIResource.PLAYLISTS)
			.setJsonObject(new Gson().toJson(playlist));

		sendRequest(builder);
	}
	
	/**
	 * Delete a user generated playlist
	 * DELETE /playlists/{playlistId}
	 * 
	 * @param playlistId - the playlist to delete
	 */
	public void deletePlaylist(String playlistId) { 
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.DELETE)
			.addPathResource(APIResource.PLAYLISTS)
			.addPathId(playlistId);

		sendRequest(builder);
	}
	
	/**
	 * Add a song to the active user's favourites list
	 * POST /users/{userId}/playlists/favourites
	 * 
	 * @param songId - add this song as a favourite
	 */
	public void addSongToFavourites(String songId) { 
		// Favourites always belong to the logged-in user; there is no user argument.
		JsonObject postBody = new JsonObject();
		postBody.addProperty("songId", songId);

		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.POST)
			.addPathResource(APIResource.USERS)
			.addPathId(loginManager.getUserId())
			.addPathResource(APIResource.PLAYLISTS)
			.addPathResource(APIResource.FAVOURITES)
			.setJsonObject(postBody.toString());

		sendRequest(builder); 
	}

	/**
	 * Delete the given item from a playlist
	 * DELETE /playlists/{playlistId}/items/{itemId}
	 * 
	 * @param playlistId - the target playlist to delete items
	 * @param itemId - the target item to be deleted
	 */
	public void deleteSongFromPlaylist(String playlistId, String itemId) { 
		// Path order is playlist id, then item id; swapping the arguments targets a different
		// resource.
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.DELETE)
			.addPathResource(APIResource.PLAYLISTS)
			.addPathId(playlistId)
			.addPathResource(APIResource.ITEMS)
			.addPathId(itemId);
		
		sendRequest(builder); 
	}

	/**
	 * Create a new group
	 * POST /groups
	 * 
	 * @param group - the group to create
	 */
	public void createGroup(Group group) { 
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.POST)
			.addPathResource(APIResource.GROUPS)
			.setJsonObject(new Gson().toJson(group));

		sendRequest(builder);
	}
	
	/**
	 * Update the given group
	 * PUT /groups/{groupId}
	 * 
	 * @param group - the target group object
	 */
	public void updateGroup(Group group) {
		// group.getId() fills the path, so group must be non-null; the whole group is serialized
		// as the body.
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.PUT)
			.addPathResource(APIResource.GROUPS)
			.addPathId(group.getId())
			.setJsonObject(new Gson().toJson(group)); 

		sendRequest(builder); 
	}
	
	/**
	 * Add the provided list of users to the given group's membership
	 * 
	 * POST /groups/{groupId}/members
	 * 
	 * @param groupId - the group in which these new members should appear
	 * @param members - the users to add
	 */
	public void addMembersToGroup(String groupId, IdList members) {
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.POST)
			.addPathResource(APIResource.GROUPS)
			.addPathId(groupId)
			.addPathResource(APIResource.MEMBERS)
			.setJsonObject(new Gson().toJson(members));
			
		sendRequest(builder); 
	}
	
	/**
	 * Get the members of the given group, by page number
	 * GET /groups/{groupId}/members
	 * 
	 * @param groupId - the given group ID to return members for
	 * @param pageNumber - the page number to return
	 */
	public void getGroupMembers(String groupId, int pageNumber) { 
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.GROUPS)
			.addPathId(groupId)
			.addPathResource(APIResource.MEMBERS)
			.addParam(PAGE_NUMBER, Integer.toString(pageNumber));
			
		sendRequest(builder); 
	}
	
	/**
	 * Accept a request to join the given group
	 * POST /groups/{groupId}/members
	 */
	public void acceptGroupRequest(String groupId) {
		// Same verb and path as addMembersToGroup, but with no body.
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.POST)
			.addPathResource(APIResource.GROUPS)
			.addPathId(groupId)
			.addPathResource(APIResource.MEMBERS);
			
		sendRequest(builder);
	}
	
	/**
	 * Remove the given user from the provided groupId's membership list. 
	 * DELETE /groups/{groupId}/members/{userId}
	 * 
	 * @param groupId - remove the user from this group
	 * @param memberId - remove this user from the group	
	 */
	public void removeFromGroup(String groupId, String memberId) { 
		// Path order is group id, then member id.
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.DELETE)
			.addPathResource(APIResource.GROUPS)
			.addPathId(groupId)
			.addPathResource(APIResource.MEMBERS)
			.addPathId(memberId);
		
		sendRequest(builder); 
	}	
	
	/**
	 * Get the latest group activity for this group, given an ActivityFilter. 
	 * GET /groups/{groupId}/activity
	 * 
	 * @param groupId - return activity for this group
	 * @param filter - the ActivityFilter object
	 * @param lastSeenId - set the "most recent" activity ID to bound the query by
	 */
	public void getGroupActivity(String groupId, ActivityFilter filter, String lastSeenId) {
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.GROUPS)
			.addPathId(groupId)
			.addPathResource(APIResource.ACTIVITY)
			.applyActivityFilter(filter)
			.addParam(LAST_SEEN_ID, lastSeenId);
			
		sendRequest(builder); 
	}
	
	/** 
	 * Get the top songs for a given group 
	 * GET /groups/{groupId}/chart
	 * 
	 * @param groupId - the given group ID to find most played songs for
	 */
	public void getGroupPlayChart(String groupId) { 
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.GROUPS)
			.addPathId(groupId)
			.addPathResource(APIResource.CHART);

		sendRequest(builder); 
	}
	
	/**
	 * Return a list of songs pushed to the user's bucket
	 * GET /users/{userId}/bucket
	 */
	public void getUserBucket(String userId, String lastSeenId) {
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.USERS)
			.addPathId(userId)
			.addPathResource(APIResource.BUCKET)
			.addParam(LAST_SEEN_ID, lastSeenId);

		sendRequest(builder);
	}

	/**
	 * Return a list of songs pushed to the Group's bucket
	 * GET /groups/{groupId}/bucket
	 * 
	 * @param groupId - id of the group whose bucket is to be returned
	 * @param lastSeenId - the most recently seen bucket ID
	 */
	public void getGroupBucket(String groupId, String lastSeenId) {
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.GROUPS)
			.addPathId(groupId)
			.addPathResource(APIResource.BUCKET)
			.addParam(LAST_SEEN_ID, lastSeenId);
		
		sendRequest(builder); 
	}

	/**
	 * Get the user's notifications, since the last-seen ID
	 * GET /users/{userId}/notifications
	 * 
	 * @param lastSeenId - get notifications since last-seen ID
	 */
	public void getNotifications(String lastSeenId) { 
		// Notifications are fetched for the logged-in user, paged by lastSeenId.
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.USERS)
			.addPathId(loginManager.getUserId())
			.addPathResource(APIResource.NOTIFICATIONS)
			.addParam(LAST_SEEN_ID, lastSeenId);

		sendRequest(builder);
	}
	
	/**
	 * Get the notification count for the active user
	 * GET /users/{userId}/notifications/count
	 */
	public void getNotificationCount() { 
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.USERS)
			.addPathId(loginManager.getUserId())
			.addPathResource(APIResource.NOTIFICATIONS)
			.addPathResource(APIResource.COUNT);

		sendRequest(builder);
	}
	
	/**
	 * Mark all notifications for the active user as "read"
	 * POST /users/{userId}/notifications/read/all
	 */
	public void markAllNotificationsRead() { 
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.POST)
			.addPathResource(APIResource.USERS)
			.addPathId(loginManager.getUserId())
			.addPathResource(APIResource.NOTIFICATIONS)
			.addPathResource(APIResource.READ)
			.addPathResource(APIResource.ALL);

		sendRequest(builder);
	}
	
	/**
	 * Mark the provided list of notificationId(s) as "read"
	 * POST /notifications/read
	 * 
	 * @param notificationIds - the notification ID(s) to mark as "read" by the active user
	 */
	public void markNotificationsRead(String... notificationIds) { 
		// With no ids, an empty list is still sent instead of skipping the request. Each entry is
		// a Notification with only its id and read flag set, so markNotificationsRead("a", "b")
		// posts two such entries.
		List<Notification> notifications = new ArrayList<Notification>();
		for(String notificationId : notificationIds) {
			Notification notification = new Notification();
			notification.setId(notificationId);
			notification.setRead(true);
			
			notifications.add(notification);
		}
		// the list is sent wrapped in an object under "notificationIds"
		String jsonArray = String.format("{ \"notificationIds\": %s }", new Gson().toJson(notifications));
		
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.POST)
			.addPathResource(APIResource.NOTIFICATIONS)
			.addPathResource(APIResource.READ)
			.setJsonObject(jsonArray);
			
		sendRequest(builder);
	}
	
	/**
	 * Update the notification settings of the active user
	 * PUT /users/{userId}/notifications/settings
	 * 
	 * @param notificationSettings - the mapped POJO
	 */
	public void updateNotificationSettings(
		NotificationSettings notificationSettings
	) {
		// Settings are written for the logged-in user, with the whole settings object serialized
		// as the body.
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.PUT)
			.addPathResource(APIResource.USERS)
			.addPathId(loginManager.getUserId())
			.addPathResource(APIResource.NOTIFICATIONS)
			.addPathResource(APIResource.SETTINGS)
			.setJsonObject(new Gson().toJson(notificationSettings));
			
		sendRequest(builder);
	}
	
	/**
	 * Send the Google Cloud Messaging registration token
	 * @param registrationId - the token associated with a device's push messaging
	 */
	public void sendGCMRegistrationId(String registrationId) { 
		// String.format renders a null registrationId as the text null, which gives the body
		// {"token": "null"}.
		String registrationJson = String.format("{\"token\": \"%s\"}", registrationId);
		
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.POST)
			.addPathResource(APIResource.USERS)
			.addPathResource(APIResource.DEVICE_TOKEN)
			.setJsonObject(registrationJson);
			
		sendRequest(builder); 
	}
	
	/**
	 * Get the recent activity within the given GeoFence
	 * 
	 * POST /location/recent
	 * 
	 * @param fence - the instantiated GeoFence object
	 */
	public void getLocationActivity(GeoFence fence) { 
		// The fence is serialized twice, once for the debug log and once for the body. POST is
		// used so the fence can travel in the request body even though the call only reads data.
		MessageDispatcher.logDebugMessage(new Gson().toJson(fence));
		
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.POST)
			.addPathResource(APIResource.LOCATION)
			.addPathResource(APIResource.RECENT)
			.setJsonObject(new Gson().toJson(fence));
			
		sendRequest(builder);
	}
	
	/**
	 * Get the chart for the given GeoFence
	 * 
	 * POST /location/chart
	 * 
	 * @param fence - the instantiated GeoFence object
	 */
	public void getLocationChart(GeoFence fence) { 
		// POST is used so the fence can travel in the request body.
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.POST)
			.addPathResource(APIResource.LOCATION)
			.addPathResource(APIResource.CHART)
			.setJsonObject(new Gson().toJson(fence));

		sendRequest(builder);
	}
	
	/**
	 * Check the server for an existing user with the given email address
	 * GET /users?email={emailAddress}
	 * @param emailAddress - the provided email address
	 */
	public void checkForExistingEmailAddress(String emailAddress) {
		// The email travels as a query parameter, and the request is sent without an auth token.
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.USERS)
			.addParam("email", emailAddress); 
			
		sendRequestNoAuthToken(builder);
	}
	
	/**
	 * Request a password reset for the account with the given email address
	 * @param emailAddress - the provided email address
	 */
	public void resetPassword(String emailAddress) { 
		// JsonObject builds the body, so the email is written as a JSON string property.
		JsonObject postParams = new JsonObject();
		postParams.addProperty("email", emailAddress);
		
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.POST)
			.addPathResource(APIResource.USERS)
			.addPathResource(APIResource.RESET_PASSWORD)
			.setJsonObject(postParams.toString());
		
		sendRequestNoAuthToken(builder);
	}
	
		/**
	 * Get an image upload token for the current user.
	 */
	public void getUploadImageToken() {
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.GET)
			.addPathResource(APIResource.USERS)
			.addPathResource(APIResource.UPLOAD_IMAGE_TOKEN);
		
		sendRequest(builder); 
	}
	
	/**
	 * Send a heartbeat to the server for the active user
	 * POST /system/heartbeat/{userId}
	 */
	public void sendHeartbeat() { 
		// The heartbeat's user id comes from loginManager at call time.
		RequestBuilder builder = new RequestBuilder(scheme, url)
			.setRequestType(RequestType.POST)
			.addPathResource(APIResource.SYSTEM)
			.addPathResource(APIResource.HEARTBEAT)
			.addPathId(loginManager.getUserId());
		
		sendRequest(builder); 
	}

	////////////////
	// Convenience //
	////////////////
	
	/**
	 * Set the handler and card class used for subsequent requests
	 * @param listener - an instance of IAPIHandler which handles the associated request
	 * @param cardClass - the Card class passed on to each request sender
	 */
	public APIClient configure(
		final IAPIHandler listener, 
		final Class<? extends Card> cardClass
	) {
		// Returns this so the call can be chained, for example
		// client.configure(h).withProgressDialog(t, m).getSong(id).
		this.handler = listener;
		this.cardClass = cardClass;
		return this;
	}
	
	/**
	 * Set the handler used for subsequent requests
	 * @param listener - an instance of IAPIHandler which handles the associated request
	 */
	public APIClient configure(final IAPIHandler listener) {
		// Passes null for the card class, so this clears any card class set earlier rather than
		// keeping it.
		return configure(listener, null);
	}
	
	/**
	 * Optionally configure a ProgressDialog for subsequent requests
	 * @param progressDialogTitleResId - the string resource for the dialog title
	 * @param progressDialogMessageResId - the string resource for the dialog message
	 */
	public APIClient withProgressDialog(
		int progressDialogTitleResId, 
		int progressDialogMessageResId
	) {
		// Both resource ids must be positive to create a dialog. withProgressDialog(0, msgId)
		// clears any dialog set earlier instead of keeping it.
		boolean validIds = progressDialogTitleResId > 0 && progressDialogMessageResId > 0;
		// Any failure while building the dialog leaves progressDialog null, so later requests are
		// sent without a dialog instead of failing here.
		try {
			if(validIds) {
				// The dialog is built on the injected context, and only its title and message are
				// set here.
				this.progressDialog = new ProgressDialog(context);
				// The title is set from the resource id, while the message is first resolved to a
				// string; both ids must name string resources.
				progressDialog.setTitle(progressDialogTitleResId);
				progressDialog.setMessage(context.getResources().getString(progressDialogMessageResId));
			}
			else {
				this.progressDialog = null;
			}
		}
		catch(Exception e) { progressDialog = null; }
		
		return this;
	}
	
	/**
	 * Synchronously cancel any pending requests
	 */
	public void invalidatePendingRequests() {
		// Holding the list's lock for the whole loop keeps addRequestSender and
		// markRequestComplete from changing the list while it is iterated. After this call the
		// list is empty, so a later markRequestComplete for a cancelled sender has nothing to
		// remove.
		synchronized(pendingRequests) {
			for(APIRequestSender apiRequestSender : pendingRequests) {
				apiRequestSender.cancel();
			}
			pendingRequests.clear();
		}
	}
	
	/**
	 * Mark the APIRequestSender as "complete" - remove this item from the
	 * tracking queue <code>APIClient.pendingRequests</code>
	 * @param apiRequestSender - this request has returned 
	 */
	public void markRequestComplete(APIRequestSender apiRequestSender) {
		// Uses the same lock as addRequestSender and invalidatePendingRequests. Removing a sender
		// that is not in the list, for example one already cleared by invalidatePendingRequests,
		// leaves the list unchanged. Any exception from the removal is swallowed.
		synchronized(pendingRequests) {
			try { 
				pendingRequests.remove(apiRequestSender); 
			}
			catch(Exception e) {}
		}
	}
	
	///////////
	// Utils //
	///////////
	
	/**
	 * Build the request with the logged in user's auth token and send it
	 * 
	 * @param requestBuilder - the RequestBuilder describing the request
	 */
	private void sendRequest(RequestBuilder requestBuilder) {
		// The auth token is read from loginManager each time a request is built, so every request
		// carries the token current at that moment.
		APIRequest apiRequest = requestBuilder
			.setAuthToken(loginManager.getAuthToken())
			.build(context);
		
		// handler, cardClass and progressDialog are read here, so each sender keeps the
		// configuration in force at send time. A later configure or withProgressDialog call
		// affects only requests sent after it.
		APIRequestSender apiRequestSender = new APIRequestSender(
			context,
			this,
			apiRequest,
			handler,
			cardClass,
			progressDialog
    	);
		
		addRequestSender(apiRequestSender);
	}

	/**
	 * Build and send the request without an auth token, for calls such as
	 * registration and login
	 * @param requestBuilder - the RequestBuilder describing the request
	 */
	private void sendRequestNoAuthToken(RequestBuilder requestBuilder) {
		// No auth token is attached. Only register, login, checkForExistingEmailAddress and
		// resetPassword use this path, and all of them can run before the user has a token.
		APIRequest apiRequest = requestBuilder
			.build(context);
		
		APIRequestSender apiRequestSender = new APIRequestSender(
			context,
			this,
			apiRequest,
			handler,
			cardClass,
			progressDialog
    	);
		
		addRequestSender(apiRequestSender);
	}
	
	/**
	 * Synchronously add a new APIRequestSender to the <code>this.pendingRequests</code> list, then send it.
	 * All pending requests can be cancelled by invoking <code>invalidatePendingRequests</code>
	 * @param apiRequestSender - the request sender to track and send
	 */
	private void addRequestSender(APIRequestSender apiRequestSender) {
		// The sender is added to the list before it is sent, so markRequestComplete and
		// invalidatePendingRequests can always find it. The lock covers only the list update;
		// sendRequest runs after the lock is released.
		synchronized(pendingRequests) {
			pendingRequests.add(apiRequestSender);
		}
		
		apiRequestSender.sendRequest();
	}
}
