/*
 * Rebuilds an Action from a Parcel by reading its fields back in the same order that
 * Action.writeToParcel wrote them, setting each one on a fresh Action.
 */
package me.soundwave.soundwave.model;

import com.ixnonex.soundwave.old.model.card.Action;
import android.os.Parcel;
import android.os.Parcelable;
import com.ixnonex.soundwave.old.model.ActionType;
import com.ixnonex.soundwave.old.model.Comment;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.User;

/**
 * Required for the Action parcelable
 */
final class ActionCreator implements Parcelable.Creator<Action> {
    @Override
    public Action createFromParcel(Parcel source) {

        Action action = new Action();

        // The reads must follow the write order exactly: id, type, time and source, then song,
        // user and comment, then the two user ids. Swapping any two reads misaligns every field
        // after them.
        action.setId(source.readString());
        action.setActionType((ActionType) source.readSerializable());
        action.setTime(source.readLong());
        action.setSource(source.readString());

        // Each nested object is read with its own class's loader so the Parcel can build that
        // Parcelable type. A null written by writeParcelable comes back as null.
        Song song = source.readParcelable(Song.class.getClassLoader());
        User user = source.readParcelable(User.class.getClassLoader());
        Comment comment = source.readParcelable(Comment.class.getClassLoader());

        action.setSong(song);
        action.setUser(user);
        action.setComment(comment);

        action.setActionSourceUserId(source.readString());
        action.setUserId(source.readString());

        return action;
    }

    @Override
    public Action[] newArray(int size) {
        return null;
    }
}
