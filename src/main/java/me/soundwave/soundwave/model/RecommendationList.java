/*
 * A Card that holds a set of recommended users together with a reason code and a reason metadata
 * string. It has no id of its own, so getId returns null. Parcelling writes the two strings and
 * then the user list, which RecommendationListCreator reads back in the same order.
 */
package me.soundwave.soundwave.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.model.User;

public class RecommendationList extends Card {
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
    public String getId() {
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reasonCode);
        dest.writeString(reasonMeta);
        // writeList records each element's type, so readList can rebuild the users with a class
        // loader.
        dest.writeList(users);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RecommendationList> CREATOR
            = new RecommendationListCreator();
}
