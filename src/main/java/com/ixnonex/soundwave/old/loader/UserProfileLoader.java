/*
 * Loads the profile of the user parcelled under "user" and stores any users listed in the response
 * in the local database. It then maps the transport to a UserProfile. With no user in the Bundle,
 * userId stays null and getData returns null without calling the API.
 */
package com.ixnonex.soundwave.old.loader;

import android.content.Context;
import android.os.Bundle;

import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.UserProfile;
import com.ixnonex.soundwave.old.model.transport.UserProfileTransport;
import com.ixnonex.soundwave.old.provider.DatabaseSchema;

import java.util.List;

/**
 * User Profile fragment loader
 * 
 *
 */
public class UserProfileLoader extends SoundwaveAPILoader<UserProfile> {
    private String userId;

    public UserProfileLoader(Context context, Bundle args) {
        super(context);
        User user = args.getParcelable("user");
        if (user != null) {
            userId = user.getId();
        }
    }

    @Override
    protected UserProfile getData() {
        UserProfile userProfile = null;

        if (userId != null) {
            UserProfileTransport upt = apiService.getUserProfile(userId);

            // Listed users are inserted as one array through the content resolver before mapping,
            // and a null list skips the insert.
            if (upt.getUsers() != null) {
                List<User> users = upt.getUsers();
                DatabaseSchema.UserSchema.insertUsers(
                        getContext().getContentResolver(),
                        users.toArray(new User[users.size()]));
            }

            User u = upt.getUser();
            if (u != null) {
                if (userSession.getUserId().equals(u.getId()))
                    ;
            }

            userProfile = upt.mapTo();

        }

        return userProfile;
    }

}
