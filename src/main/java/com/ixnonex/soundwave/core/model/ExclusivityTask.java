package com.ixnonex.soundwave.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One condition a user must meet to join an exclusive group.
 */
public class ExclusivityTask implements Parcelable {

    private boolean completed;
    private String mainText;
    private String subText;
    private String groupId;

    public ExclusivityTask() {
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public String getMainText() {
        return mainText;
    }

    public void setMainText(String mainText) {
        this.mainText = mainText;
    }

    public String getSubText() {
        return subText;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.completed ? (byte) 1 : (byte) 0);
        dest.writeString(this.mainText);
        dest.writeString(this.subText);
        dest.writeString(this.groupId);
    }

    ExclusivityTask(Parcel in) {
        this.completed = in.readByte() != 0;
        this.mainText = in.readString();
        this.subText = in.readString();
        this.groupId = in.readString();
    }

    public static final Parcelable.Creator<ExclusivityTask> CREATOR = new Parcelable.Creator<ExclusivityTask>() {
        @Override
        public ExclusivityTask createFromParcel(Parcel source) {
            return new ExclusivityTask(source);
        }

        @Override
        public ExclusivityTask[] newArray(int size) {
            return new ExclusivityTask[size];
        }
    };
}
