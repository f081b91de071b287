/*
 * Group picker for sharing a song. On a click it reads the Group at that cursor row, and for a
 * MEMBER group it sends the "song" argument to that group through the API with a ShareSongHandler
 * callback. The dialog stays open until a GROUP_SONG_SHARED broadcast arrives, which shows a
 * success message and dismisses it. Opening the dialog is tracked as a page visit.
 */
package me.soundwave.soundwave.ui.widget;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import me.soundwave.soundwave.api.handler.ShareSongHandler;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.login.LoginManager;
import com.ixnonex.soundwave.old.model.Group;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.transport.SongTransport;
import com.ixnonex.soundwave.old.provider.DatabaseSchema.GroupSchema;
import me.soundwave.soundwave.ui.Msg;

public class GroupAddSongDialog extends GroupAddDialog {

    @Inject
    private APIServiceBuilder apiServiceBuilder;
    @Inject
    private LoginManager loginManager;
    @Inject
    private AnalyticsManager analyticsManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analyticsManager.trackPageVisit("group_add_song_dialog");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);

        Group group = GroupSchema.getGroupFromCursor(cursor);

        // Clicks on groups in any other state are ignored and the dialog stays open.
        if ("MEMBER".equals(group.getState())) {
            Song song = getArguments().getParcelable("song");
            SongTransport songTransport = SongTransport.createForGroup(song);

            ShareSongHandler summaryCallback = new ShareSongHandler(getActivity(), group, loginManager.getUserId(), song);
            // The call is asynchronous; the dialog is not dismissed here.
            apiServiceBuilder.getSoundwaveAPIService().addSongToGroup(group.getId(), songTransport, summaryCallback);
        }
    }

    @Override
    protected String getDialogTitle() {
        return getString(R.string.group);
    }

    @Override
    public String[] getBroadcastActions() {
        // The single broadcast action this dialog declares.
        return new String[] {
                "me.soundwave.soundwave.GROUP_SONG_SHARED"
        };
    }

    @Override
    public void onSoundwaveBroadcastReceived(Intent intent) {
        // Any such broadcast received while the dialog is open shows the message and closes it,
        // whichever group the song went to.
        Msg.successMessage(getActivity(), R.string.song_shared_successfully);
        dismiss();
    }
}
