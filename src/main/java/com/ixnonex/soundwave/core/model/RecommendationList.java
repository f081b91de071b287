/*
 * Parcelable holder for a reason code, reason metadata and a list of users. writeToParcel writes
 * the two strings and then the users, and the Parcel constructor reads them back in that same
 * order; CREATOR builds instances from a parcel.
 */
package com.ixnonex.soundwave.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RecommendationList implements Parcelable {

    private String reasonCode;
    private String reasonMeta;
    private List<User> users;

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public String getReasonMeta() {
        return reasonMeta;
    }

    public void setReasonMeta(String reasonMeta) {
        this.reasonMeta = reasonMeta;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.reasonCode);
        dest.writeString(this.reasonMeta);
        // Each User is written with its own writeToParcel, and a null list round-trips as null
        // through createTypedArrayList.
        dest.writeTypedList(users);
    }

    public RecommendationList() {
    }

    RecommendationList(Parcel in) {
        this.reasonCode = in.readString();
        this.reasonMeta = in.readString();
        // Reads the list through User.CREATOR, so the element type must match what writeTypedList
        // wrote.
        this.users = in.createTypedArrayList(User.CREATOR);
    }

    public static final Parcelable.Creator<RecommendationList> CREATOR = new Parcelable.Creator<RecommendationList>() {
        public RecommendationList createFromParcel(Parcel source) {
            return new RecommendationList(source);
        }

        public RecommendationList[] newArray(int size) {
            return new RecommendationList[size];
        }
    };
}
