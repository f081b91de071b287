/*
 * Builds core User objects from database records and from API user responses. The database path
 * passes its counts and flags through Converter.convertToPrimitive before setting them. The API
 * path works out the social-connection flags from whether each details object is present. It
 * copies notification flags only when a push-settings object exists. listFrom maps a list of API
 * responses one by one through the same per-item method.
 */
package com.ixnonex.soundwave.mapper;

import com.ixnonex.soundwave.api.model.NotificationSettingsResponse;
import com.ixnonex.soundwave.api.model.UserResponse;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.dao.DbUser;
import com.ixnonex.soundwave.util.Converter;

import java.util.ArrayList;
import java.util.List;

public class UserMapper {

	public User from(DbUser user) {
		if(user == null) {
			return null;
		}
		User soundWaveUser = new User();
		soundWaveUser.setId(user.getId());
		soundWaveUser.setFirstName(user.getFirstName());
		soundWaveUser.setMiddleName(user.getMiddleName());
		soundWaveUser.setLastName(user.getLastName());
		soundWaveUser.setEmail(user.getEmail());
		soundWaveUser.setImage(user.getImage());
		soundWaveUser.setCoverImage(user.getCoverImage());
		soundWaveUser.setGroupChannel(user.getGroupChannel());
		soundWaveUser.setBio(user.getBio());
		soundWaveUser.setPlace(user.getPlace());
		soundWaveUser.setGroupCount(Converter.convertToPrimitive(user.getGroupCount()));
		soundWaveUser.setPlayCount(Converter.convertToPrimitive(user.getPlayCount()));
		soundWaveUser.setFriend(Converter.convertToPrimitive(user.getFriend()));
		soundWaveUser.setFacebookConnected(Converter.convertToPrimitive(user.getFacebookConnected()));
		soundWaveUser.setGoogleConnected(Converter.convertToPrimitive(user.getGoogleConnected()));
		soundWaveUser.setTwitterConnected(Converter.convertToPrimitive(user.getTwitterConnected()));
		soundWaveUser.setNotifyComments(Converter.convertToPrimitive(user.getNotifyComments()));
		soundWaveUser.setNotifyFollows(Converter.convertToPrimitive(user.getNotifyFollows()));
		soundWaveUser.setNotifyLikes(Converter.convertToPrimitive(user.getNotifyLikes()));
		return soundWaveUser;
	}

    public User from(UserResponse user) {
        if(user == null){
            return null;
        }
        User soundwaveUser = new User();
        soundwaveUser.setId(user.id);
        soundwaveUser.setFirstName(user.firstName);
        soundwaveUser.setMiddleName(user.middleName);
        soundwaveUser.setLastName(user.lastName);
        soundwaveUser.setEmail(user.email);
        soundwaveUser.setImage(user.image);
        soundwaveUser.setCoverImage(user.coverImage);
        soundwaveUser.setGroupChannel(user.groupChannel);
        // The API field claimToFame fills the bio.
        soundwaveUser.setBio(user.claimToFame);
        soundwaveUser.setPlace(user.place);
        soundwaveUser.setPlayCount(user.playCount);
        soundwaveUser.setGroupCount(user.groupCount);
        soundwaveUser.setFriend(user.following);
        // An account counts as connected whenever its details object is non-null, whatever that
        // object contains.
        soundwaveUser.setFacebookConnected(user.facebookDetails != null);
        soundwaveUser.setGoogleConnected(user.googleDetails != null);
        soundwaveUser.setTwitterConnected(user.twitterDetails != null);
        NotificationSettingsResponse pushNotificationSettings = user.pushNotificationSettings;
        // Without push settings, the three notify flags keep whatever values a new User starts
        // with.
        if(pushNotificationSettings != null){
            soundwaveUser.setNotifyComments(pushNotificationSettings.comments);
            soundwaveUser.setNotifyFollows(pushNotificationSettings.follows);
            soundwaveUser.setNotifyLikes(pushNotificationSettings.likes);
        }
        return soundwaveUser;
    }

    public List<User> listFrom(List<UserResponse> users) {
        List<User> users2 = new ArrayList<User>();
        // A null input list yields an empty list, and each null element yields a null entry.
        if(users != null){
            for(UserResponse user : users) {
                users2.add(from(user));
            }
        }
        return users2;
    }
}
