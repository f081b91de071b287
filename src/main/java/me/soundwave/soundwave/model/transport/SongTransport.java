/*
 * Carries a song's catalogue data, per-song counters and four meta objects as plain fields, and
 * turns them into a Song model with mapTo. mapTo fills null counters with zero and copies the
 * remaining fields as they are. createForGroup goes the other way and builds a reduced transport
 * from an existing Song. The id is exposed through Identifiable, and UserProfileTransport uses it
 * to find the mapped Song for each top-play entry.
 */
package me.soundwave.soundwave.model.transport;

import me.soundwave.soundwave.model.DeezerMeta;
import me.soundwave.soundwave.model.Identifiable;
import me.soundwave.soundwave.model.Mappable;
import me.soundwave.soundwave.model.RdioMeta;
import me.soundwave.soundwave.model.Song;
import me.soundwave.soundwave.model.SoundcloudMeta;
import me.soundwave.soundwave.model.SpotifyMeta;

/**
 * Transport object for a {@link me.soundwave.soundwave.model.Song}
 */
public class SongTransport implements Identifiable, Mappable<Song> {

    private String album;
    private String artist;
    private String buyURL;
    private String clipURL;
    /**
     * The four counters are boxed so a missing value stays null here; only mapTo replaces null
     * with zero, while the getters return it unchanged.
     */
    private Integer commentCount;
    private Integer dislikeCount;
    private Integer likeCount;
    private Integer playCount;
    private String genre;
    private String id;
    private String imageURL;
    private String imageURL_200;
    /**
     * isrc and itunesBuyURL exist only on this transport: they have getters and setters, but mapTo
     * does not copy them into the Song.
     */
    private String isrc;
    private String itunesBuyURL;
    private String title;
    /**
     * These meta objects go to the matching Song setters in mapTo as they are, null included.
     */
    private SoundcloudMeta soundcloudMeta;
    private SpotifyMeta spotifyMeta;
    private RdioMeta rdioMeta;
    private DeezerMeta deezerMeta;

    /**
     * {@inheritDoc}
     */
    @Override
    public Song mapTo() {
        // Builds a new Song on every call. Each null counter becomes 0. With likeCount null, both
        // setLikeCount and setTotalLikes get 0; with likeCount 7, both get 7. Dislikes and plays
        // are written the same way into two Song properties each, and the comment count into one.
        Song song = new Song();
        song.setCommentCount(commentCount == null ? 0 : commentCount);
        song.setDislikeCount(dislikeCount == null ? 0 : dislikeCount);
        song.setTotalDislikes(dislikeCount == null ? 0 : dislikeCount);
        song.setLikeCount(likeCount == null ? 0 : likeCount);
        song.setTotalLikes(likeCount == null ? 0 : likeCount);
        song.setPlayCount(playCount == null ? 0 : playCount);
        song.setTotalPlays(playCount == null ? 0 : playCount);
        // Text, URL, id and meta fields are copied without null checks, so an unset field stays
        // null on the Song.
        song.setAlbum(album);
        song.setArtist(artist);
        song.setBuyURL(buyURL);
        song.setClipURL(clipURL);
        song.setGenre(genre);
        song.setId(id);
        song.setImageURL(imageURL);
        song.setImageURL_200(imageURL_200);
        song.setTitle(title);
        song.setSoundcloudMeta(soundcloudMeta);
        song.setSpotifyMeta(spotifyMeta);
        song.setRdioMeta(rdioMeta);
        song.setDeezerMeta(deezerMeta);
        return song;
    }

    /**
     * Creates a transport holding only the id, title, artist, album, clip URL
     * and image URL of the given song, for use in grouped contexts.
     *
     * @param source Source {@link me.soundwave.soundwave.model.Song}
     * @return SongTransport object, or null if source is null
     */
    public static SongTransport createForGroup(Song source) {
        // Returns null for a null source. Otherwise it copies only id, title, artist, album, clip
        // URL and image URL. Counters, genre, the buy URLs, imageURL_200, isrc and the meta
        // objects stay null, so calling mapTo on the result gives a Song with zero counts.
        SongTransport result = null;
        if (source != null) {
            result = new SongTransport();
            result.setId(source.getId());
            result.setTitle(source.getTitle());
            result.setArtist(source.getArtist());
            result.setAlbum(source.getAlbum());
            result.setClipURL(source.getClipURL());
            result.setImageURL(source.getImageURL());
        }
        return result;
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

    /**
     * Implements Identifiable; UserProfileTransport looks up each top-play entry's mapped Song by
     * this id.
     */
    @Override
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
