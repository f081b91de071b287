/*
 * Holds one track's metadata, the viewer's rating and its social counters, and moves the track
 * between Android parcels and the core song model. likeSong, dislikeSong and unlikeSong keep the
 * like and dislike counts and totals in step with rating: they read the current state through
 * isLiked and isDisliked before they overwrite rating. writeToParcel and CREATOR must use the same
 * field order. CREATOR rebuilds the song through the setters, and their clamping of totals depends
 * on the counts being set first. from and to copy only id, artist, title, image and clip between
 * this class and the core Song.
 */
package com.ixnonex.soundwave.old.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.util.Validations;

public class Song extends Card implements Parcelable {
    /**
     * Boxed, so it can be null. writeToParcel does not write it, so a Song rebuilt by CREATOR has
     * a null localId.
     */
    private Long localId;

    // Identifiers
    @Expose private String id;

    // Meta data
    @Expose private String title;
    private String album;
    @Expose private String artist;
    @Expose private String imageURL;
    private String imageURL_200;
    @Expose private String clipURL;
    private String buyURL;
    private String genre;

    // Social data
    private long playCount;
    private long likeCount;
    private long dislikeCount;
    private long commentCount;
    /**
     * The total setters raise each total to at least its matching count. For example,
     * setTotalLikes(2) with likeCount 5 stores 5.
     */
    private long totalPlays;
    private long totalLikes;
    private long totalDislikes;
    /**
     * Only the sign is read: positive means liked, negative means disliked and zero means neither.
     * The rating methods store 1, -1 or 0.
     */
    private int rating;
    private boolean subscribedToComments;

    // Streaming meta
    @Expose private SoundcloudMeta soundcloudMeta;
    private SpotifyMeta spotifyMeta;
    private RdioMeta rdioMeta;
    private DeezerMeta deezerMeta;

    public Song() {}

    /**
     * Prints identity and text fields plus localId, one per line, with "null" for unset values.
     * Counters and metas are left out.
     */
    public String toString() {
        String ret = "";
        ret += "ID: " + id + "\n";
        ret += "Title: " + title + "\n";
        ret += "Album: " + album + "\n";
        ret += "Artist: " + artist + "\n";
        ret += "Image URL: " + imageURL + "\n";
        ret += "Image URL_200: " + imageURL_200 + "\n";
        ret += "Clip URL: " + clipURL + "\n";
        ret += "Buy URL: " + buyURL + "\n";
        ret += "Genre: " + genre + "\n";
        ret += "Local ID: " + localId + "\n";
        return ret;
    }

    /**
     * Calling this on an already liked song changes no counter. Example: rating -1, likeCount 4
     * and dislikeCount 2 become likeCount 5, dislikeCount 1 and rating 1. Both checks run before
     * rating is set, so they see the old vote.
     */
    public void likeSong() {
        if (!isLiked()) {
            likeCount += 1;
            totalLikes += 1;
        }
        if (isDisliked()) {
            dislikeCount -= 1;
            totalDislikes -= 1;
        }
        rating = 1;
    }

    /**
     * Mirror of likeSong. From rating 1, likeCount 5 and dislikeCount 0 it gives likeCount 4,
     * dislikeCount 1 and rating -1. A repeated call changes nothing.
     */
    public void dislikeSong() {
        if (isLiked()) {
            likeCount -= 1;
            totalLikes -= 1;
        }
        if (!isDisliked()) {
            dislikeCount += 1;
            totalDislikes += 1;
        }
        rating = -1;
    }

    /**
     * Removes whichever vote is present. At most one branch runs, because rating cannot be
     * positive and negative at once.
     */
    public void unlikeSong() {
        if(isLiked()){
            likeCount -= 1;
            totalLikes -= 1;
        }
        if(isDisliked()){
            dislikeCount -= 1;
            totalDislikes -= 1;
        }
        rating = 0;
    }


    //##############################################
    // Parcelable stuff
    //##############################################
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This sequence is the parcel format. CREATOR reads the same sequence, so adding or
        // reordering a field needs the same change in both places.
        out.writeString(id);
        out.writeString(title);
        out.writeString(album);
        out.writeString(artist);
        out.writeString(imageURL);
        out.writeString(imageURL_200);
        out.writeString(clipURL);
        out.writeString(buyURL);
        out.writeString(genre);

        out.writeLong(playCount);
        out.writeLong(likeCount);
        out.writeLong(dislikeCount);
        out.writeLong(commentCount);
        out.writeLong(totalPlays);
        out.writeLong(totalLikes);
        out.writeLong(totalDislikes);
        out.writeInt(rating);
        // The boolean is stored as an int and read back as readInt() == 1.
        out.writeInt(subscribedToComments ? 1 : 0);

        // Metas may be null. readParcelable then returns null for that slot, and the following
        // slots are unaffected.
        out.writeParcelable(soundcloudMeta, flags);
        out.writeParcelable(spotifyMeta, flags);
        out.writeParcelable(rdioMeta, flags);
        out.writeParcelable(deezerMeta, flags);
    }

    public static final Parcelable.Creator<Song> CREATOR = new Parcelable.Creator<Song>() {
        public Song createFromParcel(Parcel in) {
            Song song = new Song();
            song.setId(in.readString());
            song.setTitle(in.readString());
            song.setAlbum(in.readString());
            song.setArtist(in.readString());
            song.setImageURL(in.readString());
            song.setImageURL_200(in.readString());
            song.setClipURL(in.readString());
            song.setBuyURL(in.readString());
            song.setGenre(in.readString());

            // Counts are set before totals. setPlayCount first raises totalPlays to playCount,
            // then setTotalPlays applies the parcelled total, still clamped to at least that
            // count. Example: playCount 7 with a parcelled total of 3 yields totalPlays 7.
            song.setPlayCount(in.readLong());
            song.setLikeCount(in.readLong());
            song.setDislikeCount(in.readLong());
            song.setCommentCount(in.readLong());
            song.setTotalPlays(in.readLong());
            song.setTotalLikes(in.readLong());
            song.setTotalDislikes(in.readLong());
            song.setRating(in.readInt());
            song.setSubscribedToComments(in.readInt() == 1);

            // Each nested Parcelable is read with its own class's loader, so that its concrete
            // type can be resolved.
            song.setSoundcloudMeta((SoundcloudMeta) in.readParcelable(SoundcloudMeta.class.getClassLoader()));
            song.setSpotifyMeta((SpotifyMeta) in.readParcelable(SpotifyMeta.class.getClassLoader()));
            song.setRdioMeta((RdioMeta) in.readParcelable(RdioMeta.class.getClassLoader()));
            song.setDeezerMeta((DeezerMeta) in.readParcelable(DeezerMeta.class.getClassLoader()));
            return song;
        }

        public Song[] newArray(int size) {
            return null;
        }
    };



    //##############################################
    // Getters
    //##############################################
    @Override public String getId() { return id; }
    public String getTitle() { return title; }
    public String getAlbum() { return album; }
    public String getArtist() { return artist; }
    public String getImageURL() { return imageURL; }
    public String getImageURL_200() { return imageURL_200; }
    public String getClipURL() { return clipURL; }
    public String getBuyURL() { return buyURL; }
    public String getGenre() { return genre; }
    public Long getLocalId() { return localId; }
    public boolean isSubscribedToComments() { return subscribedToComments; }

    public long getPlayCount() { return playCount; }
    public long getLikeCount() { return likeCount; }
    public long getDislikeCount() { return dislikeCount; }
    public long getCommentCount() { return commentCount; }
    public long getTotalPlays() { return totalPlays; }
    public long getTotalLikes() { return totalLikes; }
    public long getTotalDislikes() { return totalDislikes; }
    public int getRating() { return rating; }
    /**
     * Both flags come from the sign of rating alone, not from any counter.
     */
    public boolean isLiked() { return rating > 0; }
    public boolean isDisliked() { return rating < 0; }

    public SoundcloudMeta getSoundcloudMeta() { return soundcloudMeta; }
    public SpotifyMeta getSpotifyMeta() { return spotifyMeta; }
    public RdioMeta getRdioMeta() { return rdioMeta; }
    public DeezerMeta getDeezerMeta() { return deezerMeta; }



    //##############################################
    // Setters
    //##############################################
    public void setId(String id) { this.id = id; }
    public void setTitle(String title) { this.title = title; }
    public void setAlbum(String album) { this.album = album; }
    public void setArtist(String artist) { this.artist = artist; }
    public void setImageURL(String imageURL) { this.imageURL = imageURL; }
    public void setImageURL_200(String imageURL_200) { this.imageURL_200 = imageURL_200; }
    public void setClipURL(String clipURL) { this.clipURL = clipURL; }
    public void setBuyURL(String buyURL) { this.buyURL = buyURL; }
    public void setGenre(String genre) { this.genre = genre; }
    public void setLocalId(Long localId) { this.localId = localId; }
    public void setSubscribedToComments(boolean subscribedToComments) { this.subscribedToComments = subscribedToComments; }

    /**
     * Re-applies the current totalPlays so that it rises to the new count if it is now lower. With
     * totalPlays 3, setPlayCount(7) leaves totalPlays at 7. Lowering the count never lowers the
     * total.
     */
    public void setPlayCount(long playCount) { this.playCount = playCount; setTotalPlays(this.totalPlays); }
    public void setLikeCount(long likeCount) { this.likeCount = likeCount; setTotalLikes(this.totalLikes); }
    /**
     * Unlike the play and like count setters, this one does not re-clamp its total.
     */
    public void setDislikeCount(long dislikeCount) { this.dislikeCount = dislikeCount; }
    public void setCommentCount(long commentCount) { this.commentCount = commentCount; }
    public void setTotalPlays(long totalPlays) { this.totalPlays = totalPlays < playCount ? playCount : totalPlays; }
    public void setTotalLikes(long totalLikes) { this.totalLikes = totalLikes < likeCount ? likeCount : totalLikes; }
    public void setTotalDislikes(long totalDislikes) { this.totalDislikes = totalDislikes < dislikeCount ? dislikeCount : totalDislikes; }
    public void setRating(int rating) { this.rating = rating; }

    public void setSoundcloudMeta(SoundcloudMeta soundcloudMeta) { this.soundcloudMeta = soundcloudMeta; }
    public void setSpotifyMeta(SpotifyMeta spotifyMeta) { this.spotifyMeta = spotifyMeta; }
    public void setRdioMeta(RdioMeta rdioMeta) { this.rdioMeta = rdioMeta; }
    public void setDeezerMeta(DeezerMeta deezerMeta) { this.deezerMeta = deezerMeta; }



    //##############################################
    // Converters
    //##############################################
    public static Song from(com.ixnonex.soundwave.core.model.Song s) {
        // Returns null when Validations.isNotValid rejects the core song. Otherwise only five
        // fields are copied, leaving counters at zero, rating at 0 and all metas null.
        if (Validations.isNotValid(s)) {
            return null;
        }
        Song song = new Song();
        song.setId(s.getId());
        song.setArtist(s.getArtist());
        song.setTitle(s.getTitle());
        song.setImageURL(s.getImage());
        song.setClipURL(s.getClip());
        return song;
    }

    /**
     * There is no validity check, so song must be non-null. Only the same five fields carry over,
     * so album, genre, counts and metas are lost in a round trip through from.
     */
    public static com.ixnonex.soundwave.core.model.Song to(Song song) {
        com.ixnonex.soundwave.core.model.Song newSong = new com.ixnonex.soundwave.core.model.Song();
        newSong.setId(song.getId());
        newSong.setArtist(song.getArtist());
        newSong.setTitle(song.getTitle());
        newSong.setImage(song.getImageURL());
        newSong.setClip(song.getClipURL());
        return newSong;
    }
}
