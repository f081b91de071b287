/*
 * Bundles song plays into one object for sending. It can be built from a whole play queue or from
 * a single play.
 */
package me.soundwave.soundwave.model.transport;

import java.util.ArrayList;
import java.util.List;

import me.soundwave.soundwave.collector.PlayQueue;
import me.soundwave.soundwave.model.SongPlay;

public class SongPlaysTransport {

    private List<SongPlay> plays;

    public static SongPlaysTransport createForQueue(PlayQueue playQueue) {
        SongPlaysTransport songPlaysTransport = new SongPlaysTransport();
        // A null queue leaves plays null. Otherwise the queue's list is stored as returned, with
        // no copy made here.
        if (playQueue != null)
            songPlaysTransport.setPlays(playQueue.getPlays());
        return songPlaysTransport;
    }

    public static SongPlaysTransport createForPlay(SongPlay songPlay) {
        SongPlaysTransport songPlaysTransport = new SongPlaysTransport();
        // Unlike createForQueue, this always stores a non-null list: one element for a play, or
        // empty when the play is null.
        List<SongPlay> list = new ArrayList<>();
        if (songPlay != null) {
            list.add(songPlay);
        }
        songPlaysTransport.setPlays(list);
        return songPlaysTransport;
    }

    public List<SongPlay> getPlays() {
        return plays;
    }

    public void setPlays(List<SongPlay> plays) {
        this.plays = plays;
    }
}
