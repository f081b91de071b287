/*
 * Fetches a song's page data, writes the users included in the response to the user table through
 * the content resolver, and maps the response to a SongPage.
 */
package me.soundwave.soundwave.loader;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import me.soundwave.soundwave.model.Song;
import me.soundwave.soundwave.model.SongPage;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.model.transport.SongPageResponse;
import me.soundwave.soundwave.provider.DatabaseSchema;

public class SongPageLoader extends SoundwaveAPILoader<SongPage> {

    private String songId;

    public SongPageLoader(Context context, Bundle options) {
        super(context);
        // Without a "song" parcelable, songId stays null and getData returns null without making a
        // request.
        Song song = options.getParcelable("song");
        if (song != null) {
            this.songId = song.getId();
        }
    }

    @Override
    protected SongPage getData() {
        if (songId == null) return  null;

        SongPageResponse response = apiService.getSongPage(songId);
        // Users are stored before the response is mapped and returned, so they are already in the
        // database when the page is delivered.
        if (response.getUsers() != null) {
            DatabaseSchema.UserSchema.insertUsers(getContext().getContentResolver(),
                    response.getUsers().toArray(new User[response.getUsers().size()]));
        }
        return response.mapTo();
    }
}
