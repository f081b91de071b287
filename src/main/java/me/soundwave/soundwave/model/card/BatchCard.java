/*
 * Holds an ordered list of actions plus a cursor position, and round-trips both through an Android
 * Parcel. writeToParcel writes the list and then the position, and CREATOR reads them back in that
 * same order, so the two must change together.
 */
package me.soundwave.soundwave.model.card;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import me.soundwave.soundwave.model.Action;

public class BatchCard extends Card {

    private List<Action> activities = new ArrayList<>();
    private int position = 0;

    public static final Creator<BatchCard> CREATOR = new Creator<BatchCard>() {

        @Override
        public BatchCard[] newArray(int size) {
            return new BatchCard[size];
        }

        @Override
        public BatchCard createFromParcel(Parcel source) {
            BatchCard card = new BatchCard();
            ArrayList<Action> activities = new ArrayList<Action>();
            // Action's class loader lets readList rebuild the Action elements that writeList
            // stored.
            source.readList(activities, Action.class.getClassLoader());
            card.setActivities(activities);
            card.setPosition(source.readInt());
            return card;
        }
    };

    @Override
    public String getId() {
        // A batch has no id of its own, so it always reports null.
        return null;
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

    public List<Action> getActivities() {
        return activities;
    }

    public int getPosition() {
        // Clamps a position past the end down to the last index and stores it. For example,
        // position 5 with 3 activities becomes 2.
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
}
