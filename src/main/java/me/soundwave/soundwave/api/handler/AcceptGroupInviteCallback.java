package me.soundwave.soundwave.api.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import com.google.inject.Inject;

import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastManager;
import com.ixnonex.soundwave.old.model.Group;
import com.ixnonex.soundwave.old.provider.DatabaseSchema;
import me.soundwave.soundwave.ui.Msg;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for accepting group invites.
 */
public class AcceptGroupInviteCallback implements Callback<Group> {

    @Inject private Context context;
    @Inject private SoundwaveBroadcastManager broadcastManager;
    @Inject private ContentResolver contentResolver;

    @Override
    public void success(Group group, Response response) {
        // The state is set before the group is saved, so the stored copy records the membership.
        group.setState("MEMBER");
        DatabaseSchema.GroupSchema.insertGroup(contentResolver, group);

        Bundle dataBundle = new Bundle();
        dataBundle.putString("group_id", group.getId());
        // Broadcasts action 0 with the group id. The other callbacks here use 1, 2 and 4.
        broadcastManager.sendActionSuccessBroadcast(0, dataBundle);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        Msg.failureMessage(context, 2131166016);
    }
}
