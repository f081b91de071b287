/*
 * Fetches a user's profile and stores the users bundled with the response through the content
 * resolver. When the profile is the logged-in user's own, it also updates the login manager's
 * stored user details, then maps the response to a UserProfile.
 */
package me.soundwave.soundwave.loader;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.model.UserProfile;
import me.soundwave.soundwave.model.transport.UserProfileTransport;
import me.soundwave.soundwave.provider.DatabaseSchema;

public class UserProfileLoader extends SoundwaveAPILoader<UserProfile> {

    private String userId;

    public UserProfileLoader(Context context, Bundle options) {
        super(context);
        User user = options.getParcelable("user");
        // Without a "user" parcelable, userId stays null and getData returns null without making a
        // request.
        if (user != null) {
            this.userId = user.getId();
        }
    }


    @Override
    protected UserProfile getData() {
        if (userId == null) return null;

        UserProfileTransport response = apiService.getUserProfile(userId);

        if (response.getUsers() != null) {
            DatabaseSchema.UserSchema.insertUsers(getContext().getContentResolver(),
                    response.getUsers().toArray(new User[response.getUsers().size()]));
        }

        User user = response.getUser();
        // Only the logged-in user's own record is passed to loginManager; profiles of other users
        // leave it unchanged.
        if (user != null && loginManager.getUserId().equals(user.getId())) {
            loginManager.updateUserDetails(user);
        }

        return response.mapTo();
    }
}
