/*
 * Loads comments on the song passed as "song", first storing the feed's user summaries and each
 * activity's user details in the local user table, then mapping the feed to actions. Each
 * non-empty batch is prepended to the accumulated actions list, and its first element's ID becomes
 * the cursor for the next request, while getData returns only the new batch. onStartLoading loads
 * only when a content change is pending or nothing has been accumulated, and onReset clears the
 * list and the cursor.
 */
package com.ixnonex.soundwave.old.loader;

import android.content.Context;
import android.os.Bundle;

import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.card.Action;
import com.ixnonex.soundwave.old.model.transport.Activity;
import com.ixnonex.soundwave.old.model.transport.ActivityFeed;
import com.ixnonex.soundwave.old.provider.DatabaseSchema;

import java.util.LinkedList;
import java.util.List;

public class SongCommentsLoader extends SoundwaveAPILoader<List<Action>> {

    /**
     * Comments accumulated from every load; changes to it and to lastSeenId are made while holding
     * its lock.
     */
    private List<Action> actions;

    private String songId;
    private volatile String lastSeenId;

    public SongCommentsLoader(Context context, Bundle args) {
        super(context);

        Song song = args.getParcelable("song");
        this.actions = new LinkedList<Action>();
        if (song != null) {
            this.songId = song.getId();
        }
    }

    @Override
    public List<Action> getData() {
        if (songId == null) {
            return null;
        }

        ActivityFeed feed = apiServiceBuilder.getSoundwaveAPIService().getComments(songId, lastSeenId);
        if (feed.getUserSummaries() != null) {
            List<User> users = feed.getUserSummaries();
            DatabaseSchema.UserSchema.insertUsers(getContext().getContentResolver(), users.toArray(new User[users.size()]));
        }
        for (Activity activity : feed.getResults()) {
            DatabaseSchema.UserSchema.insertUser(getContext().getContentResolver(), activity.getUserDetails());
        }

        List<Action> newData = feed.mapTo();

        if ((newData != null) && !newData.isEmpty()) {
            synchronized (actions) {
                actions.addAll(0, newData);
                Action oldestAction = newData.get(0);
                lastSeenId = oldestAction.getId();
            }
        }

        return newData;
    }

    @Override
    protected void onStartLoading() {
        // Example: if the first load returned no comments, actions stays empty and every start
        // triggers a new load.
        if (takeContentChanged() || actions.isEmpty()) {
            forceLoad();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        synchronized (actions) {
            lastSeenId = null;
            actions.clear();
        }
    }

}
