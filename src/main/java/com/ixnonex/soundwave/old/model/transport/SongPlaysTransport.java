/*
 * Wraps a list of song plays, built either from a play queue's plays or from a single play. Both
 * factories always return a wrapper, but only createForPlay always sets a non-null list.
 */
package com.ixnonex.soundwave.old.model.transport;

import com.ixnonex.soundwave.old.collector.PlayQueue;
import com.ixnonex.soundwave.old.model.SongPlay;

import java.util.ArrayList;
import java.util.List;

public class SongPlaysTransport {
    private List<SongPlay> plays;

    public static SongPlaysTransport createForQueue(PlayQueue queue) {
        SongPlaysTransport t = new SongPlaysTransport();

        // A null queue leaves plays null rather than empty.
        if (queue != null) {
            t.setPlays(queue.getPlays());
        }

        return t;
    }

    public static SongPlaysTransport createForPlay(SongPlay play) {
        SongPlaysTransport t = new SongPlaysTransport();
        List l = new ArrayList<SongPlay>();

        // A null play gives an empty list, not a list holding null.
        if (play != null) {
            l.add(play);
        }

        t.setPlays(l);

        return t;
    }

    public List<SongPlay> getPlays() {
        return plays;
    }

    public void setPlays(List<SongPlay> plays) {
        this.plays = plays;
    }
}
