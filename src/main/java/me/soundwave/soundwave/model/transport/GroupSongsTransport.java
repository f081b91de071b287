/*
 * Holds a results list of GroupSongTransport entries and turns it into a list of GroupSongWrapper
 * models by handing the whole list to Mapping.mapList.
 */
package me.soundwave.soundwave.model.transport;

import java.util.List;

import me.soundwave.soundwave.model.GroupSongWrapper;
import com.ixnonex.soundwave.old.model.Mappable;
import com.ixnonex.soundwave.old.util.Mapping;

public class GroupSongsTransport implements Mappable<List<GroupSongWrapper>> {

    private List<GroupSongTransport> results;

    @Override
    public List<GroupSongWrapper> mapTo() {
        return Mapping.mapList(results);
    }

    public List<GroupSongTransport> getResults() {
        return results;
    }

    public void setResults(List<GroupSongTransport> results) {
        this.results = results;
    }
}
