/*
 * Rebuilds a Comment from a Parcel by reading back the single body string it wrote; no spans are
 * restored.
 */
package me.soundwave.soundwave.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.ixnonex.soundwave.old.model.Comment;

/**
 * Required for the Comment parcelable
 */
final class CommentCreator implements Parcelable.Creator<Comment> {
    @Override
    public Comment createFromParcel(Parcel source) {
        Comment comment = new Comment();
        comment.setBody(source.readString());
        return comment;
    }

    @Override
    public Comment[] newArray(int size) {
        return null;
    }
}
