/*
 * Shares a song to a group by posting a group-specific song transport to the API; a
 * ShareSongHandler built from the context, group, description and song handles the result.
 */
package me.soundwave.soundwave.util;

import android.content.Context;

import com.google.inject.Inject;

import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import me.soundwave.soundwave.api.handler.ShareSongHandler;
import com.ixnonex.soundwave.old.model.Group;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.transport.SongTransport;

public class ShareSongHelper {

    @Inject
    private APIServiceBuilder apiServiceBuilder;
    @Inject
    private Context context;

    public void shareSongToGroup(Group group, Song song, String description) {
        // Any null argument makes the call do nothing, with no request or callback; an empty
        // description is still accepted.
        if (group != null && song != null && description != null) {
            SongTransport songTransport = SongTransport.createForGroup(song);
            ShareSongHandler shareSongCallback = new ShareSongHandler(context, group, description, song);
            apiServiceBuilder.getSoundwaveAPIService().addSongToGroup(group.getId(), songTransport, shareSongCallback);
        }
    }

}
