package com.ixnonex.soundwave.old.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnonex.soundwave.old.model.card.Card;

/**
 * A song played at a location, as listed on the music map. A time of 0 means no time is known.
 */
public class LocationPlay extends Card {
    private Location location;
    private Song song;
    private long time;

    /**
     * The id of the song played.
     */
    @Override
    public String getId() { return song == null ? null : song.getId(); }
    public Location getLocation() { return location; }
    public Song getSong() { return song; }
    public long getTime() { return time; }

    public void setLocation(Location location) { this.location = location; }
    public void setSong(Song song) { this.song = song; }
    public void setTime(Long time) { this.time = time == null ? 0 : time; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(location, flags);
        out.writeParcelable(song, flags);
        out.writeLong(time);
    }

    public static final Parcelable.Creator<LocationPlay> CREATOR = new Parcelable.Creator<LocationPlay>() {
        public LocationPlay createFromParcel(Parcel in) {
            LocationPlay play = new LocationPlay();
            play.setLocation((Location) in.readParcelable(Location.class.getClassLoader()));
            play.setSong((Song) in.readParcelable(Song.class.getClassLoader()));
            play.setTime(in.readLong());

            return play;
        }

        public LocationPlay[] newArray(int size) {
            return new LocationPlay[size];
        }
    };
}
