/*
 * Carries one song shared into a hangout and converts it to a GroupSongWrapper through mapTo. The
 * nested SongTransport becomes the wrapper's song model. GroupSongsTransport holds a list of
 * these.
 */
package me.soundwave.soundwave.model.transport;

import me.soundwave.soundwave.model.GroupSongWrapper;
import com.ixnonex.soundwave.old.model.Mappable;
import com.ixnonex.soundwave.old.model.transport.SongTransport;

public class GroupSongTransport implements Mappable<GroupSongWrapper> {

    private String id;
    private String hangoutId;
    private SongTransport song;
    private String songId;
    private String sourceUserId;
    private Long timeStamp;

    @Override
    public GroupSongWrapper mapTo() {
        GroupSongWrapper wrapper = new GroupSongWrapper();
        wrapper.setHangoutId(hangoutId);
        wrapper.setId(id);
        // A song must be set: a null song makes this call throw a NullPointerException. A null
        // timestamp, by contrast, is mapped to 0 on the next line.
        wrapper.setSong(song.mapTo());
        wrapper.setSongId(songId);
        wrapper.setTimeStamp(timeStamp == null ? 0 : timeStamp);
        // The transport's sourceUserId becomes the wrapper's user id.
        wrapper.setUserId(sourceUserId);
        return wrapper;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public SongTransport getSong() {
        return song;
    }

    public String getHangoutId() {
        return hangoutId;
    }

    public String getId() {
        return id;
    }

    public String getSongId() {
        return songId;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setSong(SongTransport song) {
        this.song = song;
    }

    public void setHangoutId(String hangoutId) {
        this.hangoutId = hangoutId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }
}
