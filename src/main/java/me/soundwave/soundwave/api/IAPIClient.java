/*
 * Declares the server requests the app's API client makes, grouped into activity feeds, charts,
 * users, groups, notifications, authentication, playback and registration calls. Every request
 * method returns void, so a caller gets nothing back from the call itself. The only receiver the
 * interface lets a caller attach is the IAPIHandler given through setHandler, and setCardClass
 * picks a Card subtype. APIClientFactory calls both setters on every getInstance call and passes
 * null for whichever one the caller leaves out, so a handler set earlier does not carry over to a
 * caller that asks for a client without one.
 */
package me.soundwave.soundwave.api;

import me.soundwave.soundwave.api.handler.IAPIHandler;
import com.ixnonex.soundwave.old.collector.PlayQueue;
import me.soundwave.soundwave.model.ActivityFilter;
import com.ixnonex.soundwave.old.model.BucketDescription;
import com.ixnonex.soundwave.old.model.GeoFence;
import com.ixnonex.soundwave.old.model.Group;
import me.soundwave.soundwave.model.IdList;
import me.soundwave.soundwave.model.Login;
import com.ixnonex.soundwave.old.model.NotificationSettings;
import me.soundwave.soundwave.model.Registration;
import com.ixnonex.soundwave.old.model.SongPlay;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.card.Card;

public interface IAPIClient {

	/* Activity */
	void getGlobalActivity(ActivityFilter filter, int offset);

	/**
	 * Two forms of the same request: this one takes a url string where the other takes an int
	 * offset.
	 */
	void getGlobalActivity(ActivityFilter filter, String url);

	void getUserActivity(String userId, ActivityFilter filter, String url);

	void getGroupActivity(String groupId, ActivityFilter filter, String url);

	void getLocationActivity(GeoFence fence);

	/* Charts */
	void getGlobalLikeChart();

	void getGlobalDislikeChart();

	void getTopPlayLikeAndDislike();

	void getUserPlayChart(String userId);

	void getGroupPlayChart(String groupId);

	void getGlobalPlayChart();

	void getLocationChart(GeoFence fence);

	void getAustinPlayChart();
	
	void getSXSWPlayChart();

	/* Users */
	void getUser(String identifier);

	void getSuggestedUsers(int offset);

	void searchUsers(String query, int offset, boolean updateCache);

	void searchSuggestedUsers(String query, int offset);

	void checkForExistingEmailAddress(String email);

	void linkFacebookAccount(String facebookToken);

	void resetPassword(String email);

	void getUserFollowers(String userId, int offset);

	void getUserFollowing(String userId, int offset);

	void followUser(String userId);

	void unfollowUser(String userId);

	void getUserFacebookFriends(String userId);

	void getUserGroups(String userId, int offset);

	void getUserBucket(String userId, String bucketId);

	void getGroupBucket(String userId, String bucketId);

	void updateUser(User user);

	void getUploadImageToken();

	/* Groups */
	void getGroupMembers(String groupId, int offset);

	void updateGroup(Group group);

	void addMembersToGroup(String groupId, IdList userIds);

	void createGroup(Group group);

	void addUserToGroups(String userId, IdList groupIds);

	void removeFromGroup(String groupId, String userId);

	/* Notifications */
	void updateNotificationSettings(NotificationSettings settings);

	void getNotificationCount();

	void getNotifications(String url);

	/**
	 * Varargs, so a call with no ids is legal and passes an empty array.
	 */
	void markNotificationsRead(String... ids);

	void acceptGroupRequest(String groupId);

	/* Authentication */
	void login(Login login);

	void logout();

	void register(Registration registration);

	/* Playing & Listening */
	void pushPlayQueue(PlayQueue queue);

	void pushSongPlay(SongPlay songPlay);

	void pushSongToBucket(String uri, BucketDescription description);

	void likeSong(String userId, String albumId);

	void dislikeSong(String userId, String albumId);
	
	/* Humdinger Stuff */
	void setHumdinger(String fbid);

	/* GCM */
	void sendGCMRegistrationId(String registrationId);

	/**
	 * Stays in effect for later requests on the same client object until it is set again.
	 */
	void setHandler(IAPIHandler _handler);

	/**
	 * Bounded to Card, so only Card subclasses or null fit here; APIClientFactory passes null from
	 * two of its three overloads.
	 */
	void setCardClass(Class<? extends Card> _cardClass);
}
