/*
 * Groups a list of Action entries with a current position into one card and parcels them. The list
 * goes into the Parcel before the position. The position is corrected against the list size only
 * when it is read.
 */
package com.ixnonex.soundwave.old.model.card;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BatchCard extends Card {

	private List<Action> activities = new ArrayList<Action>();
	/**
	 * Starts at 0 and is not range-checked by setPosition; getPosition corrects it.
	 */
	private int position = 0;

	public BatchCard() {
		// do nothing
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(activities);
		dest.writeInt(position);
	}

	@Override
	public String getId() {
		// A batch has no id of its own, so it answers null.
		return null;
	}

	public List<Action> getActivities() {
		return activities;
	}

	public int getPosition() {
		// An index past the end is clamped and stored: with 3 activities a position of 5 becomes
		// 2, and with an empty list it becomes -1. Negative values are left as they are.
		if (position >= activities.size()) {
			position = activities.size() - 1;
		}

		return position;
	}

	public void setActivities(List<Action> activities) {
		this.activities = activities;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public static final Parcelable.Creator<BatchCard> CREATOR = new Parcelable.Creator<BatchCard>() {

		@Override
		public BatchCard[] newArray(int size) {
			return new BatchCard[size];
		}

		@Override
		public BatchCard createFromParcel(Parcel source) {

			BatchCard batchCard = new BatchCard();

			List<Action> activities = new ArrayList<Action>();
			// readList fills the new list using Action's class loader, so each element is rebuilt
			// through Action.CREATOR.
			source.readList(activities, Action.class.getClassLoader());
			batchCard.setActivities(activities);

			batchCard.setPosition(source.readInt());

			return batchCard;
		}
	};
}
