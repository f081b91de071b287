package com.ixnonex.soundwave.old.model.transport;

import com.ixnonex.soundwave.old.model.SongSearchHit;

import java.util.List;

/**
 * Song search response: the hits, best first.
 */
public class SongSearchTransport {

    private List<SongSearchHit> hits;

    public List<SongSearchHit> getHits() {
        return hits;
    }

    public void setHits(List<SongSearchHit> hits) {
        this.hits = hits;
    }
}
