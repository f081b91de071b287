/*
 * Flattens a Song into the fields a SoundCloud entry uses (numeric track id, title, thumbnail,
 * stream URL and uploader), keeps the source Song attached, and makes the result parcelable.
 * createFromSong takes the id and stream URL from the song's SoundcloudMeta. It therefore needs a
 * song whose meta is set and whose meta id is a decimal int.
 */
package com.ixnonex.soundwave.old.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnonex.soundwave.old.model.card.Card;

public class SoundCloudTrack extends Card implements Parcelable {
    /**
     * Stored as an int and returned by getId as a String, so 42 comes back as "42".
     */
    private int id;
    private String title;
    private String thumbnail;
    private String streamUrl;
    private String uploader;
    private Song song;

    public static SoundCloudTrack createFromSong(Song song) {
        SoundCloudTrack soundCloudTrack = new SoundCloudTrack();
        // getSoundcloudMeta() must be non-null. The String id goes through setId(String), where
        // Integer.parseInt throws NumberFormatException for null or non-numeric ids such as "abc".
        soundCloudTrack.setId(song.getSoundcloudMeta().getId());
        soundCloudTrack.setStreamUrl(song.getSoundcloudMeta().getStreamUrl());
        soundCloudTrack.setTitle(song.getTitle());
        // The thumbnail and uploader are filled from the song's image URL and artist.
        soundCloudTrack.setThumbnail(song.getImageURL());
        soundCloudTrack.setUploader(song.getArtist());
        soundCloudTrack.setSong(song);

        return soundCloudTrack;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // CREATOR reads the fields in exactly this order, ending with the nested Song.
        out.writeInt(id);
        out.writeString(title);
        out.writeString(thumbnail);
        out.writeString(streamUrl);
        out.writeString(uploader);
        out.writeParcelable(song, flags);
    }

    public static final Parcelable.Creator<SoundCloudTrack> CREATOR = new Parcelable.Creator<SoundCloudTrack>() {
        public SoundCloudTrack createFromParcel(Parcel in) {
            SoundCloudTrack sound = new SoundCloudTrack();
            sound.setId(in.readInt());
            sound.setTitle(in.readString());
            sound.setThumbnail(in.readString());
            sound.setStreamUrl(in.readString());
            sound.setUploader(in.readString());
            sound.setSong((Song)in.readParcelable(Song.class.getClassLoader()));
            return sound;
        }

        public SoundCloudTrack[] newArray(int size) {
            return null;
        }
    };

    @Override public String getId() { return Integer.toString(id); }
    public String getTitle() { return title; }
    public String getThumbnail() { return thumbnail; }
    public String getStreamUrl() { return streamUrl; }
    public String getUploader() { return uploader; }
    public Song getSong() { return song; }

    public void setId(int id) { this.id = id; }
    /**
     * Integer.parseInt accepts an optional sign and decimal digits only, within the int range.
     */
    public void setId(String id) { this.id = Integer.parseInt(id); }
    public void setTitle(String title) { this.title = title; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
    public void setStreamUrl(String clientId) { this.streamUrl = clientId; }
    public void setUploader(String uploader) { this.uploader = uploader; }
    public void setSong(Song song) { this.song = song; }
}
