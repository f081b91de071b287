/*
 * Rebuilds a RecommendationList by reading the reason code, then the reason meta, then the user
 * list, matching RecommendationList.writeToParcel.
 */
package me.soundwave.soundwave.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import com.ixnonex.soundwave.old.model.User;

final class RecommendationListCreator implements Parcelable.Creator<RecommendationList> {
    @Override
    public RecommendationList createFromParcel(Parcel source) {
        RecommendationList list = new RecommendationList();
        list.setReasonCode(source.readString());
        list.setReasonMeta(source.readString());
        // readList appends into an existing list, so a fresh ArrayList is created first and then
        // set on the result.
        List<User> users = new ArrayList<User>();
        source.readList(users, User.class.getClassLoader());
        list.setUsers(users);
        return list;
    }

    @Override
    public RecommendationList[] newArray(int size) {
        return new RecommendationList[size];
    }
}
