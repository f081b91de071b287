/*
 * Records one action entry and carries it across Android Parcels. An entry holds its type, time
 * and source, the song, user and comment involved, and two user ids. writeToParcel and CREATOR
 * form a pair that must stay in step field by field. Nested Song, User and Comment objects are
 * handled by their own Parcelable code.
 */
package com.ixnonex.soundwave.old.model.card;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnonex.soundwave.old.model.ActionType;
import com.ixnonex.soundwave.old.model.Comment;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.User;

public class Action extends Card {

	private String id;
	private ActionType actionType;
	private Song song;
	private User user;
	private long time;
    private String source;

    private Comment comment;
    private String actionSourceUserId;

    private String userId;

    public Action() {
		//do nothing
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Nested objects are written in the order song, user, comment, and CREATOR reads them in that
	 * order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		// ActionType goes through Java serialization rather than as a Parcelable, and
		// createFromParcel casts it back. A null type is read back as null.
		dest.writeSerializable(actionType);
		dest.writeLong(time);
		dest.writeString(source);
		// writeParcelable also accepts null, so a missing song, user or comment is allowed and
		// comes back as null.
		dest.writeParcelable(song, flags);
		dest.writeParcelable(user, flags);
		dest.writeParcelable(comment, flags);
		dest.writeString(actionSourceUserId);
		dest.writeString(userId);
	}

	@Override
	public String getId() {
		return id;
	}

	public ActionType getActionType() {
		return actionType;
	}

	public Song getSong() {
		return song;
	}

	public User getUser() {
		return user;
	}

	public long getTime() {
		return time;
	}

    public String getSource() {
		return source;
	}

	public Comment getComment() {
		return comment;
	}

    public String getActionSourceUserId() {
        return actionSourceUserId;
    }

    public void setId(String id) {
		this.id = id;
	}

	public void setActionType(ActionType actionType) {
		this.actionType = actionType;
	}

	public void setSong(Song song) {
		this.song = song;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setComment(Comment comment) {
		this.comment = comment;
	}

	public void setActionSourceUserId(String actionSourceUserId) {
		this.actionSourceUserId = actionSourceUserId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public static final Parcelable.Creator<Action> CREATOR = new Parcelable.Creator<Action>() {

		@Override
		public Action[] newArray(int size) {
			return new Action[size];
		}

		@Override
		public Action createFromParcel(Parcel source) {
			Action fromDb = new Action();
			fromDb.setId(source.readString());
			// The cast relies on a writeSerializable value of type ActionType sitting at this same
			// position in the stream.
			fromDb.setActionType((ActionType) source.readSerializable());
			fromDb.setTime(source.readLong());
			fromDb.setSource(source.readString());

			// Each read passes the class loader of the expected type so the Parcel can find that
			// class and its CREATOR.
			Song song = source.readParcelable(Song.class.getClassLoader());
			User user = source.readParcelable(User.class.getClassLoader());
			Comment comment = source.readParcelable(Comment.class.getClassLoader());

			fromDb.setSong(song);
			fromDb.setUser(user);
            fromDb.setComment(comment);
			// The two id strings come last, after the nested objects, as in writeToParcel.
			fromDb.setActionSourceUserId(source.readString());
			fromDb.setUserId(source.readString());

			return fromDb;
		}
	};

}
