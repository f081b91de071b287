/*
 * Holds song data in transport form and turns it into a Song through mapTo, which fills in zero
 * for missing counts. createForGroup goes the other way, building a reduced transport from a Song.
 * isrc and itunesBuyURL are stored and exposed through getters and setters, but mapTo does not
 * pass them to the Song.
 */
package com.ixnonex.soundwave.old.model.transport;

import com.ixnonex.soundwave.old.model.DeezerMeta;
import com.ixnonex.soundwave.old.model.Identifiable;
import com.ixnonex.soundwave.old.model.Mappable;
import com.ixnonex.soundwave.old.model.RdioMeta;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.SoundcloudMeta;
import com.ixnonex.soundwave.old.model.SpotifyMeta;

public class SongTransport implements Identifiable, Mappable<Song> {
    /**
     * Other code here keys songs by this id; UserProfileTransport looks up top plays in its song
     * map by this value.
     */
    private String id;
    private String title;
    private String artist;
    private String album;
    private String imageURL;
    private String imageURL_200;
    private String clipURL;
    private String itunesBuyURL;
    private String buyURL;
    private String isrc;
    /**
     * Counts are boxed so an absent count stays null in the transport. The getters return that
     * null, and only mapTo turns it into 0.
     */
    private Integer playCount;
    private Integer commentCount;
    private Integer likeCount;
    private Integer dislikeCount;
    private String genre;
    /**
     * mapTo hands each service metadata object straight to the Song's matching setter;
     * createForGroup copies none of them.
     */
    private SpotifyMeta spotifyMeta;
    private RdioMeta rdioMeta;
    private DeezerMeta deezerMeta;
    private SoundcloudMeta soundcloudMeta;

    /**
     * Builds a new Song on each call. Strings and metadata pass through as they are, null
     * included.
     */
    public Song mapTo() {
        Song m = new Song();

        // Comment count fills one setter, while like, dislike and play counts each fill both a
        // count and a total. So likeCount 5 gives like count 5 and total likes 5, and a null
        // dislikeCount gives 0 for both.
        m.setCommentCount((commentCount == null) ? 0 : commentCount);
        m.setDislikeCount((dislikeCount == null) ? 0 : dislikeCount);
        m.setTotalDislikes((dislikeCount == null) ? 0 : dislikeCount);
        m.setLikeCount((likeCount == null) ? 0 : likeCount);
        m.setTotalLikes((likeCount == null) ? 0 : likeCount);
        m.setPlayCount((playCount == null) ? 0 : playCount);
        m.setTotalPlays((playCount == null) ? 0 : playCount);
        m.setAlbum(album);
        m.setArtist(artist);
        m.setBuyURL(buyURL);
        m.setClipURL(clipURL);
        m.setGenre(genre);
        m.setId(id);
        m.setImageURL(imageURL);
        m.setImageURL_200(imageURL_200);
        m.setTitle(title);
        m.setSoundcloudMeta(soundcloudMeta);
        m.setSpotifyMeta(spotifyMeta);
        m.setRdioMeta(rdioMeta);
        m.setDeezerMeta(deezerMeta);

        return m;
    }

    /**
     * Returns null, not an empty transport, for a null song, so callers must check. Only id,
     * title, artist, album, clip URL and image URL are copied. imageURL_200, genre, buy URLs,
     * ISRC, counts and metadata stay null, so mapping the result back gives a Song with every
     * count at 0.
     */
    public static SongTransport createForGroup(Song song) {
        SongTransport s = null;

        if (song != null) {
            s = new SongTransport();
            s.setId(song.getId());
            s.setTitle(song.getTitle());
            s.setArtist(song.getArtist());
            s.setAlbum(song.getAlbum());
            s.setClipURL(song.getClipURL());
            s.setImageURL(song.getImageURL());
        }

        return s;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public Integer getDislikeCount() {
        return dislikeCount;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public Integer getPlayCount() {
        return playCount;
    }

    public SoundcloudMeta getSoundcloudMeta() {
        return soundcloudMeta;
    }

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public String getBuyURL() {
        return buyURL;
    }

    public String getClipURL() {
        return clipURL;
    }

    public String getGenre() {
        return genre;
    }

    public String getId() {
        return id;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getImageURL_200() {
        return imageURL_200;
    }

    public String getIsrc() {
        return isrc;
    }

    public String getItunesBuyURL() {
        return itunesBuyURL;
    }

    public String getTitle() {
        return title;
    }

    public SpotifyMeta getSpotifyMeta() {
        return spotifyMeta;
    }

    public RdioMeta getRdioMeta() {
        return rdioMeta;
    }

    public DeezerMeta getDeezerMeta() {
        return deezerMeta;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public void setDislikeCount(Integer dislikeCount) {
        this.dislikeCount = dislikeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public void setPlayCount(Integer playCount) {
        this.playCount = playCount;
    }

    public void setSoundcloudMeta(SoundcloudMeta soundcloudMeta) {
        this.soundcloudMeta = soundcloudMeta;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setBuyURL(String buyURL) {
        this.buyURL = buyURL;
    }

    public void setClipURL(String clipURL) {
        this.clipURL = clipURL;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setImageURL_200(String imageURL_200) {
        this.imageURL_200 = imageURL_200;
    }

    public void setIsrc(String isrc) {
        this.isrc = isrc;
    }

    public void setItunesBuyURL(String itunesBuyURL) {
        this.itunesBuyURL = itunesBuyURL;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSpotifyMeta(SpotifyMeta spotifyMeta) {
        this.spotifyMeta = spotifyMeta;
    }

    public void setRdioMeta(RdioMeta rdioMeta) {
        this.rdioMeta = rdioMeta;
    }

    public void setDeezerMeta(DeezerMeta deezerMeta) {
        this.deezerMeta = deezerMeta;
    }
}
