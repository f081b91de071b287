/*
 * Flattens a domain user into a serialized profile record; the social account details and
 * notification settings are fields that from never fills.
 */
package com.ixnonex.soundwave.api.model;

import com.ixnonex.soundwave.core.model.User;

public class UserResponse {

    /**
     * A null user returns null. Two fields are renamed on the way: the bio becomes claimToFame,
     * and isFriend becomes following.
     */
    public static UserResponse from(User user) {
        if (user == null) {
            return null;
        }

        UserResponse response = new UserResponse();
        response.id = user.getId();
        response.firstName = user.getFirstName();
        response.middleName = user.getMiddleName();
        response.lastName = user.getLastName();
        response.email = user.getEmail();
        response.image = user.getImage();
        response.coverImage = user.getCoverImage();
        response.groupChannel = user.getGroupChannel();
        response.playCount = user.getPlayCount();
        response.groupCount = user.getGroupCount();
        response.claimToFame = user.getBio();
        response.place = user.getPlace();
        response.following = user.isFriend();

        return response;
    }

    public String id;
    public String firstName;
    public String middleName;
    public String lastName;
    public String email;
    public String image;
    public String coverImage;
    public String groupChannel;
    public long playCount;
    public long groupCount;
    public String claimToFame;
    /**
     * googleDetails, facebookDetails, twitterDetails and pushNotificationSettings are all left
     * null by from.
     */
    public GoogleDetailsResponse googleDetails;
    public FacebookDetailsResponse facebookDetails;
    public TwitterDetailsResponse twitterDetails;

    public String place;
    public boolean following;

    public NotificationSettingsResponse pushNotificationSettings;

    /**
     * These inner classes are non-static, so creating one needs an enclosing UserResponse
     * instance.
     */
    public class GoogleDetailsResponse {
        public String googleId;
    }

    public class FacebookDetailsResponse {
        public String facebookId;
    }

    public class TwitterDetailsResponse {
        public String twitterId;
    }
}
