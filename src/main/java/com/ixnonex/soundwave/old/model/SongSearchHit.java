/*
 * Pairs a Song with a search score, makes the pair parcelable, and takes its id from the wrapped
 * song.
 */
package com.ixnonex.soundwave.old.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnonex.soundwave.old.model.card.Card;

public class SongSearchHit extends Card {
    private Song song;
    private double score;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The song is written before the score and must be read in that order. A null song comes
        // back as null.
        out.writeParcelable(song, flags);
        out.writeDouble(score);
    }

    public static final Parcelable.Creator<SongSearchHit> CREATOR = new Parcelable.Creator<SongSearchHit>() {
        public SongSearchHit createFromParcel(Parcel in) {
            SongSearchHit hit = new SongSearchHit();
            hit.setSong((Song) in.readParcelable(Song.class.getClassLoader()));
            hit.setScore(in.readDouble());
            return hit;
        }

        public SongSearchHit[] newArray(int size) {
            return null;
        }
    };

    /**
     * Returns null when no song is set, rather than throwing.
     */
    @Override
    public String getId() { return (song == null ? null : song.getId()); }
    public Song getSong() { return song; }
    public double getScore() { return score; }

    public void setSong(Song song) { this.song = song; }
    public void setScore(double score) { this.score = score; }
}
