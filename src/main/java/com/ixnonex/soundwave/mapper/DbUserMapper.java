/*
 * Copies a core user into a new database user. Names, contact and profile fields, counters,
 * social-connection flags and notification preferences are copied one by one, and a null input
 * returns null. No derived values are computed; each field is taken over as it stands.
 */
package com.ixnonex.soundwave.mapper;

import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.dao.DbUser;

public class DbUserMapper {

    public DbUserMapper() {
    }

    public DbUser from(User user) {
        if (user == null) {
            return null;
        }

        DbUser dbUser = new DbUser();

        dbUser.setId(user.getId());
        dbUser.setFirstName(user.getFirstName());
        dbUser.setMiddleName(user.getMiddleName());
        dbUser.setLastName(user.getLastName());
        dbUser.setEmail(user.getEmail());
        dbUser.setImage(user.getImage());
        dbUser.setCoverImage(user.getCoverImage());
        // The user's group channel is stored alongside the profile so it is available again after
        // reading the row back.
        dbUser.setGroupChannel(user.getGroupChannel());
        dbUser.setBio(user.getBio());
        dbUser.setPlace(user.getPlace());
        dbUser.setGroupCount(user.getGroupCount());
        dbUser.setPlayCount(user.getPlayCount());
        dbUser.setFriend(user.isFriend());
        dbUser.setFacebookConnected(user.isFacebookConnected());
        dbUser.setGoogleConnected(user.isGoogleConnected());
        dbUser.setTwitterConnected(user.isTwitterConnected());
        dbUser.setNotifyComments(user.isNotifyComments());
        dbUser.setNotifyFollows(user.isNotifyFollows());
        dbUser.setNotifyLikes(user.isNotifyLikes());

        return dbUser;
    }

}
