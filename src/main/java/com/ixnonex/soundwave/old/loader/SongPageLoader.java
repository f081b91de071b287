/*
 * Loads the page for the song passed as "song", first storing the response's users in the local
 * user table and then mapping the response to a SongPage.
 */
package com.ixnonex.soundwave.old.loader;

import android.content.Context;
import android.os.Bundle;

import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.SongPage;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.transport.SongPageResponse;
import com.ixnonex.soundwave.old.provider.DatabaseSchema;

import java.util.List;

public class SongPageLoader extends SoundwaveAPILoader<SongPage> {

    private String songId;

    public SongPageLoader(Context context, Bundle args) {
        super(context);

        Song song = args.getParcelable("song");
        if (song != null) {
            songId = song.getId();
        }
    }

    @Override
    protected SongPage getData() {
        // A missing song argument yields null without a request.
        if (songId == null) {
            return null;
        }

        SongPageResponse songPageResponse = apiService.getSongPage(songId);
        // A response without users skips the database insert.
        if (songPageResponse.getUsers() != null) {
            List<User> users = songPageResponse.getUsers();
            DatabaseSchema.UserSchema.insertUsers(getContext().getContentResolver(), users.toArray(new User[users.size()]));
        }

        return songPageResponse.mapTo();
    }

}
