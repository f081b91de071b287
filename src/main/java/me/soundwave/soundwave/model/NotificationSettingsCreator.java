/*
 * Rebuilds NotificationSettings from a Parcel, reading the SettingsType first and then the seven
 * flags in the order writeToParcel wrote them.
 */
package me.soundwave.soundwave.model;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationSettingsCreator implements Parcelable.Creator<NotificationSettings> {
    @Override
    public NotificationSettings createFromParcel(Parcel source) {
        NotificationSettings settings = new NotificationSettings();
        settings.setNotificationType((NotificationSettings.SettingsType) source.readSerializable());
        // Each flag is true only when the stored int equals 1, matching the 1/0 encoding on the
        // write side.
        settings.setLikes(source.readInt() == 1);
        settings.setDislikes(source.readInt() == 1);
        settings.setFollows(source.readInt() == 1);
        settings.setShares(source.readInt() == 1);
        settings.setComments(source.readInt() == 1);
        settings.setBandMsgs(source.readInt() == 1);
        settings.setUpdateAlerts(source.readInt() == 1);
        return settings;
    }

    @Override
    public NotificationSettings[] newArray(int size) {
        return null;
    }
}
