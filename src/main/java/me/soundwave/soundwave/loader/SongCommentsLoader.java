/*
 * Loads a song's comments. Before mapping the feed to actions, it stores the user records that
 * arrive with them through the content resolver. Each new batch is put in front of a list that
 * grows across loads, and the id of the first action of the newest batch becomes the cursor for
 * the next request. onReset clears both the list and the cursor. onStartLoading starts a load when
 * content has changed or nothing has been collected yet.
 */
package me.soundwave.soundwave.loader;

import android.content.Context;
import android.os.Bundle;

import java.util.LinkedList;
import java.util.List;

import me.soundwave.soundwave.model.Action;
import me.soundwave.soundwave.model.Song;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.model.transport.Activity;
import me.soundwave.soundwave.model.transport.ActivityFeed;
import me.soundwave.soundwave.provider.DatabaseSchema;

public class SongCommentsLoader extends SoundwaveAPILoader<List<Action>> {

    private String songId;
    /**
     * Written inside the lock on actions but read without it in getData; volatile makes the latest
     * cursor visible to the background thread.
     */
    private volatile String lastSeenId;
    private List<Action> actions;

    public SongCommentsLoader(Context context, Bundle options) {
        super(context);
        Song song = options.getParcelable("song");
        this.actions = new LinkedList<>();
        if (song != null) {
            this.songId = song.getId();
        }
    }

    @Override
    public List<Action> getData() {
        if (songId == null) return null;

        ActivityFeed activityFeed = apiServiceBuilder.getSoundwaveAPIService().getComments(songId, lastSeenId);

        if (activityFeed.getUserSummaries() != null) {
            DatabaseSchema.UserSchema.insertUsers(getContext().getContentResolver(),
                    activityFeed.getUserSummaries().toArray(new User[activityFeed.getUserSummaries().size()]));
        }

        for (Activity activity : activityFeed.getResults()) {
            DatabaseSchema.UserSchema.insertUser(getContext().getContentResolver(), activity.getUserDetails());
        }

        List<Action> actions = activityFeed.mapTo();
        if (actions != null && !actions.isEmpty()) {
            synchronized (this.actions) {
                // Inserting at index 0 keeps the newest batch at the front of the collected list,
                // and its first action supplies the cursor.
                this.actions.addAll(0, actions);
                this.lastSeenId = actions.get(0).getId();
            }
        }

        // Only the new batch is returned, not the collected list, so each delivered result holds
        // just the latest request's actions.
        return actions;
    }

    @Override
    protected void onStartLoading() {
        if (takeContentChanged() || actions.isEmpty()) {
            forceLoad();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        synchronized (this.actions) {
            this.lastSeenId = null;
            this.actions.clear();
        }
    }
}
