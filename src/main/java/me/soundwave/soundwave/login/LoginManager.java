/*
 * Holds the signed-in user's token, id, profile, link state, sync flags and notification settings
 * in memory, backed by the private "login" SharedPreferences file. The constructor loads
 * everything once; after that, getters serve the cached fields, and each setter updates its field
 * and writes through to disk. login commits token and id synchronously, then stores the profile
 * and notification settings. The link and sync setters change the cached user and re-persist it
 * through setUser, while clearUser empties both memory and disk.
 */
package me.soundwave.soundwave.login;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import com.ixnonex.soundwave.old.log.Lg;
import me.soundwave.soundwave.model.FacebookDetails;
import me.soundwave.soundwave.model.GoogleDetails;
import com.ixnonex.soundwave.old.model.NotificationSettings;
import me.soundwave.soundwave.model.StreamingServicesSettings;
import me.soundwave.soundwave.model.TwitterDetails;
import com.ixnonex.soundwave.old.model.User;
import me.soundwave.soundwave.service.LogoutService;

import roboguice.RoboGuice;

/**
 * Singleton scope means every injected caller, and getInstance, shares one cache per injector, so
 * changes made through one reference are seen by all.
 */
@Singleton
public class LoginManager {

    /**
     * Every key below lives in this one private file, which clearUser wipes in full.
     */
    private static final String PREFERENCES_NAME = "login";
    private static final String AUTHTOKEN_KEY = "authToken";
    private static final String USERID_KEY = "userId";
    private static final String FIRSTNAME_KEY = "user.firstName";
    private static final String MIDDLENAME_KEY = "user.middleName";
    private static final String LASTNAME_KEY = "user.lastName";
    private static final String EMAIL_KEY = "user.email";
    private static final String CLAIMTOFAME_KEY = "user.claimToFame";
    private static final String HUMDINGER_KEY = "user.humdinger";
    private static final String DOB_KEY = "user.dob";
    private static final String IMAGE_KEY = "user.image";
    private static final String COVER_IMAGE_KEY = "user.coverImage";
    private static final String PLACE_KEY = "user.place";
    private static final String SEX_KEY = "user.sex";
    private static final String GOOGLE_ID_KEY = "user.googleId";
    private static final String FACEBOOK_ID_KEY = "user.facebookId";
    private static final String TWITTER_ID_KEY = "user.twitterId";
    private static final String ON_GOOGLE_KEY = "user.isGoogle";
    private static final String ON_FACEBOOK_KEY = "user.isFacebook";
    private static final String ON_TWITTER_KEY = "user.isTwitter";
    private static final String PLAYCOUNT_KEY = "user.playCount";
    private static final String FOLLOWINGCOUNT_KEY = "user.followingCount";
    private static final String FOLLOWERCOUNT_KEY = "user.followerCount";
    /**
     * Holds the same string as MEMBERSINCE_KEY, so both constants name one stored value; only this
     * one is visible outside the class.
     */
    public static final String MEMBER_SINCE_KEY = "user.memberSince";
    private static final String MEMBERSINCE_KEY = "user.memberSince";
    // Start streaming services i.e deezer, 8tracks...
    private static final String STREAMING_SERVICES_DEEZER_KEY="user.streamingServices.deezer";
    private static final String STREAMING_SERVICES_EIGHTTRACKS_KEY="user.streamingServices.eightTracks";
    private static final String STREAMING_SERVICES_PANDORA_KEY="user.streamingServices.pandora";
    private static final String STREAMING_SERVICES_RDIO_KEY ="user.streamingServices.rdio";
    private static final String STREAMING_SERVICES_SPOTIFY_KEY="user.streamingServices.spotify";
    // End streaming services.
    // notification push settings
    private static final String PUSH_NOTIFICATIONS_LIKES_KEY ="user.pushNotifications.likes";
    private static final String PUSH_NOTIFICATIONS_DISLIKES_KEY = "user.pushNotifications.dislikes";
    private static final String PUSH_NOTIFICATIONS_FOLLOWS_KEY = "user.pushNotifications.follows";
    private static final String PUSH_NOTIFICATIONS_SHARES_KEY="user.pushNotifications.shares";
    private static final String PUSH_NOTIFICATIONS_COMMENTS_KEY="user.pushNotifications.comments";
    /**
     * These flags are read back into GoogleDetails and FacebookDetails; setUser writes them only
     * when those details objects exist.
     */
    private static final String SYNCING_YOUTUBE_KEY="user.googleDetails.syncYouTube";
    private static final String SYNCING_SOUNDCLOUD_KEY="user.facebookDetails.syncSoundCloud";

    private SharedPreferences preferences;
    // The user's details
    private User user;
    // The user's notification settings
    private NotificationSettings notificationSettings;
    // The authentication token
    private String authToken;
    // The user's id
    private String userId;
    /**
     * Used to open the preferences and to start LogoutService.
     */
    private Application context;

    /**
     * Each loader fills only its own field. getUserFromPrefs leaves user null unless a first name
     * was stored, so a fresh install starts logged out, while notificationSettings is still a
     * non-null, all-false object.
     */
    @Inject
    public LoginManager(Application application) {
        context = application;
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Retrieve the info about the logged in user from the SharedPreferences
        // Store all of them into member variables to avoid accessing the slow
        // SharedPreferences every time.
        getUserIdFromPrefs();
        getAuthTokenFromPrefs();
        getUserFromPrefs();
        getNotificationSettingsFromPrefs();
    }

    /**
     * The app-wide instance, for callers that are not injected.
     */
    public static LoginManager getInstance(Context context) {
        // Fetches the same scoped instance that injection hands out, for code that cannot receive
        // it by @Inject.
        return RoboGuice.getInjector(context).getInstance(LoginManager.class);
    }

    /**
     * Precondition: user and notificationSettings are non-null, because user.getId() and
     * setNotificationSettings dereference them. Token and id go through commit, which blocks until
     * written, before any field changes. The profile then follows through setUser's background
     * apply.
     */
    public void login(String authToken, User user, NotificationSettings notificationSettings) {
        // Commit the auth token and user id to disk synchronously
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(AUTHTOKEN_KEY, authToken).putString(USERID_KEY, user.getId());
        editor.commit();

        // It went smoothly. Set the member variables
        this.authToken = authToken;
        this.userId = user.getId();
        // Also save the user's details
        this.setUser(user);
        // Also save the notification details
        this.setNotificationSettings(notificationSettings);
    }

    /**
     * Does nothing when logged out. Re-running login with the cached token and settings
     * re-persists token, id, profile and notification settings together. Unlinking also drops the
     * Facebook id and details, so the Facebook id is written as null, while the stored SoundCloud
     * sync flag is left as it was.
     */
    public void updateFacebookLink(boolean active) {
        if (user != null) {
            user.setFacebook(active);
            if (!active) {
                user.setFacebookId(null);
                user.setFacebookDetails(null);
                clearFacebookSession();
            }
            login(authToken, user, notificationSettings);
        }
    }

    /**
     * Same flow as updateFacebookLink; unlinking clears the Google id and details, so the stored
     * YouTube sync flag stays as it was.
     */
    public void updateGoogleLink(boolean active) {
        if (user != null) {
            user.setGoogle(active);
            if (!active) {
                user.setGoogleId(null);
                user.setGoogleDetails(null);
            }
            login(authToken, user, notificationSettings);
        }
    }

    /**
     * Unlinking drops only the Twitter details, so setUser stores twitter id 0, which
     * getUserFromPrefs reads back as no Twitter details.
     */
    public void updateTwitterLink(boolean active) {
        if (user != null) {
            user.setTwitter(active);
            if (!active) {
                user.setTwitterDetails(null);
            }
            login(authToken, user, notificationSettings);
        }
    }

    /**
     * Empties memory and the whole login file synchronously. Afterwards isLoggedIn is false and
     * the update*Link methods do nothing.
     */
    public void clearUser() {
        authToken = null;
        userId = null;
        user = null;
        notificationSettings = null;
        preferences.edit().clear().commit();
    }

    /**
     * Hands the work to LogoutService and returns; this method clears no cached field itself.
     */
    public void logout() {
        Intent intent = new Intent(context, LogoutService.class);
        context.startService(intent);
        clearFacebookSession();
    }

    /**
     * Goes by the cached user only, not by authToken or userId.
     */
    public boolean isLoggedIn() {
        return (user != null);
    }

    public void clearFacebookSession() {
    }

    /**
     * Builds a User from every stored key, with null, false or 0 defaults. Google, Facebook and
     * streaming settings objects are always created even when nothing was stored, but Twitter
     * details only for a non-zero id.
     */
    private void getUserFromPrefs() {
        // Retrieve the user model from the preferences
        User retrievedUser = new User();
        retrievedUser.setId(preferences.getString(USERID_KEY, null));
        retrievedUser.setFirstName(preferences.getString(FIRSTNAME_KEY, null));
        retrievedUser.setMiddleName(preferences.getString(MIDDLENAME_KEY, null));
        retrievedUser.setLastName(preferences.getString(LASTNAME_KEY, null));
        retrievedUser.setEmail(preferences.getString(EMAIL_KEY, null));
        retrievedUser.setClaimToFame(preferences.getString(CLAIMTOFAME_KEY, null));
        retrievedUser.setImage(preferences.getString(IMAGE_KEY, null));
        retrievedUser.setCoverImage(preferences.getString(COVER_IMAGE_KEY, null));
        retrievedUser.setPlace(preferences.getString(PLACE_KEY, null));
        retrievedUser.setGoogleId(preferences.getString(GOOGLE_ID_KEY, null));
        retrievedUser.setGoogle(preferences.getBoolean(ON_GOOGLE_KEY, false));
        retrievedUser.setGoogleDetails(getGoogleDetailsFromPrefs());
        retrievedUser.setFacebookId(preferences.getString(FACEBOOK_ID_KEY, null));
        retrievedUser.setFacebook(preferences.getBoolean(ON_FACEBOOK_KEY, false));
        retrievedUser.setFacebookDetails(getFacebookDetailsFromPrefs());
        // 0 stands for no Twitter account, matching what setUser writes when Twitter details are
        // null. Example: a stored 0 leaves Twitter details unset; a stored 42 builds details with
        // id 42.
        long twitterId = preferences.getLong(TWITTER_ID_KEY, 0);
        if (twitterId != 0) {
            TwitterDetails twitterDetails = new TwitterDetails();
            twitterDetails.setTwitterId(twitterId);
            retrievedUser.setTwitterDetails(twitterDetails);
        }
        retrievedUser.setTwitter(preferences.getBoolean(ON_TWITTER_KEY, false));

        retrievedUser.setHumdinger(preferences.getString(HUMDINGER_KEY, null));
        retrievedUser.setSex(preferences.getString(SEX_KEY, null));
        retrievedUser.setDateOfBirth(preferences.getString(DOB_KEY, null));
        retrievedUser.setPlayCount(preferences.getLong(PLAYCOUNT_KEY, 0));
        retrievedUser.setFollowerCount(preferences.getLong(FOLLOWERCOUNT_KEY, 0));
        retrievedUser.setFollowingCount(preferences.getLong(FOLLOWINGCOUNT_KEY, 0));
        retrievedUser.setMemberSince(preferences.getLong(MEMBERSINCE_KEY, 0));

        retrievedUser.setStreamingServicesSettings(getStreamingSettings());

        // First name acts as the logged-in marker: a file holding only the token and id written by
        // login, with no first name, leaves user null.
        if (retrievedUser.getFirstName() != null) {
            user = retrievedUser;
        }
    }

    private FacebookDetails getFacebookDetailsFromPrefs() {
        FacebookDetails facebookDetails = new FacebookDetails();
        // Reads the same FACEBOOK_ID_KEY as the user's own Facebook id, so both start equal after
        // a reload.
        facebookDetails.setFacebookId(preferences.getString(FACEBOOK_ID_KEY, null));
        facebookDetails.setSyncSoundcloud(preferences.getBoolean(SYNCING_SOUNDCLOUD_KEY, false));
        return facebookDetails;
    }

    private GoogleDetails getGoogleDetailsFromPrefs() {
        GoogleDetails googleDetails = new GoogleDetails();
        googleDetails.setGoogleId(preferences.getString(GOOGLE_ID_KEY, null));
        googleDetails.setSyncYouTube(preferences.getBoolean(SYNCING_YOUTUBE_KEY, false));
        return googleDetails;
    }

    /**
     * Always yields a non-null object; missing keys mean every notification type is off.
     */
    private void getNotificationSettingsFromPrefs() {
        notificationSettings = new NotificationSettings();
        // The notification's settings
        notificationSettings.setLikes(preferences.getBoolean(PUSH_NOTIFICATIONS_LIKES_KEY, false));
        notificationSettings.setDislikes(preferences.getBoolean(PUSH_NOTIFICATIONS_DISLIKES_KEY, false));
        notificationSettings.setFollows(preferences.getBoolean(PUSH_NOTIFICATIONS_FOLLOWS_KEY, false));
        notificationSettings.setShares(preferences.getBoolean(PUSH_NOTIFICATIONS_SHARES_KEY, false));
        notificationSettings.setComments(preferences.getBoolean(PUSH_NOTIFICATIONS_COMMENTS_KEY, false));
    }

    private StreamingServicesSettings getStreamingSettings() {
        StreamingServicesSettings streamingServicesSettings = new StreamingServicesSettings();
        streamingServicesSettings.setDeezer(preferences.getBoolean(STREAMING_SERVICES_DEEZER_KEY, false));
        streamingServicesSettings.setEightTracks(preferences.getBoolean(STREAMING_SERVICES_EIGHTTRACKS_KEY, false));
        streamingServicesSettings.setPandora(preferences.getBoolean(STREAMING_SERVICES_PANDORA_KEY, false));
        streamingServicesSettings.setRdio(preferences.getBoolean(STREAMING_SERVICES_RDIO_KEY, false));
        streamingServicesSettings.setSpotify(preferences.getBoolean(STREAMING_SERVICES_SPOTIFY_KEY, false));
        return streamingServicesSettings;
    }

    private void getUserIdFromPrefs() {
        userId = preferences.getString(USERID_KEY, null);
    }

    private void getAuthTokenFromPrefs() {
        authToken = preferences.getString(AUTHTOKEN_KEY, null);
    }
    /**
     * The catch turns a null user or null Google details into false instead of throwing.
     */
    public boolean isSyncingYouTube() {
        boolean ret;
        try {
            ret = user.getGoogleDetails().isSyncYouTube();
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    public boolean isSyncingSoundCloud() {
        boolean ret;
        try {
            ret = user.getFacebookDetails().isSyncSoundcloud();
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    /**
     * Same null-to-false pattern over the streaming settings; isSyncingEightTracks and
     * isSyncingPandora follow it too.
     */
    public boolean isSyncingDeezer() {
        boolean ret;
        try {
            ret = user.getStreamingServicesSettings().isDeezer();
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    public boolean isSyncingEightTracks() {
        boolean ret;
        try {
            ret = user.getStreamingServicesSettings().isEightTracks();
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    public boolean isSyncingPandora() {
        boolean ret;
        try {
            ret = user.getStreamingServicesSettings().isPandora();
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    /**
     * Precondition: user is non-null, since it is dereferenced unguarded. Creates Google details
     * when missing so the flag has somewhere to live, then re-persists the whole profile.
     */
    public void setSyncingYouTube(boolean syncingYouTube) {
        GoogleDetails googleDetails;
        if (user.getGoogleDetails() == null) {
            googleDetails = new GoogleDetails();
            user.setGoogleDetails(googleDetails);
        } else {
            googleDetails = user.getGoogleDetails();
        }
        googleDetails.setSyncYouTube(syncingYouTube);
        setUser(user);
    }

    /**
     * Mirror of setSyncingYouTube for the Facebook details and the SoundCloud flag.
     */
    public void setSyncingSoundCloud(boolean syncingSoundCloud) {
        FacebookDetails facebookDetails;
        if (user.getFacebookDetails() == null) {
            facebookDetails = new FacebookDetails();
            user.setFacebookDetails(facebookDetails);
        } else {
            facebookDetails = user.getFacebookDetails();
        }
        facebookDetails.setSyncSoundcloud(syncingSoundCloud);
        setUser(user);
    }

    /**
     * Unlike the YouTube and SoundCloud setters, a null user or null streaming settings is caught
     * and logged. Nothing is stored and no settings object is created.
     */
    public void setSyncingDeezer(boolean syncingDeezer) {
        try {
            user.getStreamingServicesSettings().setDeezer(syncingDeezer);
            setUser(user);
        } catch (Exception e) {
            Lg.e(this,"Failed to sync Deezer",e);
        }
    }

    public void setSyncingEightTracks(boolean syncingEightTracks) {
        try {
            user.getStreamingServicesSettings().setEightTracks(syncingEightTracks);
            setUser(user);
        } catch (Exception e) {
            Lg.e(this,"Failed to sync 8tracks",e);
        }
    }

    public void setSyncingPandora(boolean syncingPandora) {
        try {
            user.getStreamingServicesSettings().setPandora(syncingPandora);
            setUser(user);
        } catch (Exception e) {
            Lg.e(this, "Failed to sync Pandora", e);
        }
    }

    public User getUser() {
        return user;
    }

    public String getUserId() {
        return userId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public NotificationSettings getNotificationSettings() {
        return notificationSettings;
    }

    /**
     * Copies only the listed profile fields. Email, birth date, sex, linked-account ids and flags,
     * member-since and streaming settings keep their current values. Both users must be non-null,
     * or only a warning is logged.
     */
    public void updateUserDetails(User updated) {
        if (this.user != null && updated != null) {
            this.user.setFirstName(updated.getFirstName());
            this.user.setMiddleName(updated.getMiddleName());
            this.user.setLastName(updated.getLastName());
            this.user.setImage(updated.getImage());
            this.user.setCoverImage(updated.getCoverImage());
            this.user.setClaimToFame(updated.getClaimToFame());
            this.user.setHumdinger(updated.getHumdinger());
            this.user.setPlace(updated.getPlace());
            this.user.setPlayCount(updated.getPlayCount());
            this.user.setFollowerCount(updated.getFollowerCount());
            this.user.setFollowingCount(updated.getFollowingCount());
            this.setUser(this.user);
        } else {
            Lg.w(this, "Trying to update user details failed because either the existing or the new user is null");
        }
    }

    /**
     * Precondition: user is non-null. apply updates the in-memory preferences at once but writes
     * to disk in the background. USERID_KEY and AUTHTOKEN_KEY are not touched here; login writes
     * those.
     */
    public void setUser(User user) {
        this.user = user;
        StreamingServicesSettings streamingServicesSettings = user.getStreamingServicesSettings();

        // Store the user details asynchronous in the SharedPreferences to disk
        SharedPreferences.Editor editor = preferences.edit()
                .putString(FIRSTNAME_KEY, user.getFirstName())
                .putString(MIDDLENAME_KEY, user.getMiddleName())
                .putString(LASTNAME_KEY, user.getLastName())
                .putString(EMAIL_KEY, user.getEmail())
                .putString(CLAIMTOFAME_KEY, user.getClaimToFame())
                .putString(DOB_KEY, user.getDateOfBirth())
                .putString(SEX_KEY, user.getSex())
                .putString(IMAGE_KEY, user.getImage())
                .putString(COVER_IMAGE_KEY, user.getCoverImage())
                .putString(PLACE_KEY, user.getPlace())
                .putString(GOOGLE_ID_KEY, user.getGoogleId())
                .putBoolean(ON_GOOGLE_KEY, user.isGoogle())
                .putString(FACEBOOK_ID_KEY, user.getFacebookId())
                .putBoolean(ON_FACEBOOK_KEY, user.isFacebook())
                .putLong(TWITTER_ID_KEY, user.getTwitterDetails() == null ? 0 : user.getTwitterDetails().getTwitterId())
                .putBoolean(ON_TWITTER_KEY, user.isTwitter())
                .putString(HUMDINGER_KEY, user.getHumdinger())
                .putLong(PLAYCOUNT_KEY, user.getPlayCount())
                .putLong(FOLLOWERCOUNT_KEY, user.getFollowerCount())
                .putLong(FOLLOWINGCOUNT_KEY, user.getFollowingCount())
                .putLong(MEMBERSINCE_KEY, user.getMemberSince());

        // Null settings skip the write, leaving whatever streaming flags are already on disk.
        if (streamingServicesSettings != null) {
            editor
                    .putBoolean(STREAMING_SERVICES_DEEZER_KEY, streamingServicesSettings.isDeezer())
                    .putBoolean(STREAMING_SERVICES_EIGHTTRACKS_KEY , streamingServicesSettings.isEightTracks())
                    .putBoolean(STREAMING_SERVICES_PANDORA_KEY , streamingServicesSettings.isPandora())
                    .putBoolean(STREAMING_SERVICES_RDIO_KEY , streamingServicesSettings.isRdio())
                    .putBoolean(STREAMING_SERVICES_SPOTIFY_KEY , streamingServicesSettings.isSpotify());
        }

        // Same rule for the sync flags: absent details leave the stored flag unchanged.
        if (user.getGoogleDetails() != null) {
            editor.putBoolean(SYNCING_YOUTUBE_KEY, user.getGoogleDetails().isSyncYouTube());
        }

        if (user.getFacebookDetails() != null) {
            editor.putBoolean(SYNCING_SOUNDCLOUD_KEY, user.getFacebookDetails().isSyncSoundcloud());
        }


        editor.apply();
    }

    /**
     * Precondition: settings are non-null. commit blocks until written, unlike the apply in
     * setUser.
     */
    public void setNotificationSettings(NotificationSettings notificationSettings) {
        this.notificationSettings = notificationSettings;
        // Commit synchronously
        preferences.edit()
                .putBoolean(PUSH_NOTIFICATIONS_LIKES_KEY, notificationSettings.isLikes())
                .putBoolean(PUSH_NOTIFICATIONS_DISLIKES_KEY, notificationSettings.isDislikes())
                .putBoolean(PUSH_NOTIFICATIONS_FOLLOWS_KEY, notificationSettings.isFollows())
                .putBoolean(PUSH_NOTIFICATIONS_SHARES_KEY, notificationSettings.isShares())
                .putBoolean(PUSH_NOTIFICATIONS_COMMENTS_KEY, notificationSettings.isComments())
                .commit();
    }
}
