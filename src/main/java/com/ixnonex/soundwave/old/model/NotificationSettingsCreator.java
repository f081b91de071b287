/*
 * Restores a NotificationSettings from a Parcel, reading the enum and then the seven flags in the
 * order writeToParcel produced them.
 */
package com.ixnonex.soundwave.old.model;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationSettingsCreator implements Parcelable.Creator<NotificationSettings> {

    @Override
    public NotificationSettings createFromParcel(Parcel source) {
        NotificationSettings settings = new NotificationSettings();
        // readSerializable returns Object, so the cast restores the enum type. A null that was
        // written for an unset type comes back as null.
        settings.setNotificationType((NotificationSettings.SettingsType) source.readSerializable());
        // Each flag is true only when the stored int equals 1.
        settings.setLikes((source.readInt() == 1));
        settings.setDislikes((source.readInt() == 1));
        settings.setFollows((source.readInt() == 1));
        settings.setShares((source.readInt() == 1));
        settings.setComments((source.readInt() == 1));
        settings.setBandMsgs((source.readInt() == 1));
        settings.setUpdateAlerts((source.readInt() == 1));
        return settings;
    }

    @Override
    public NotificationSettings[] newArray(int size) {
        return null;
    }
}
