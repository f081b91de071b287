package com.ixnonex.soundwave.ui.dialog;

import static com.ixnonex.soundwave.testing.JobTests.call;
import static com.ixnonex.soundwave.testing.JobTests.firstCommunity;
import static com.ixnonex.soundwave.testing.JobTests.history;
import static com.ixnonex.soundwave.testing.JobTests.registerAnn;
import static com.ixnonex.soundwave.testing.JobTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.inject.Injector;
import com.ixnonex.soundwave.data.repository.GroupRepository;
import com.ixnonex.soundwave.external.pubnub.PubnubManager;
import com.ixnonex.soundwave.logic.GroupManager;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.old.collector.PlayCollector;
import com.ixnonex.soundwave.testing.StubServerRule;
import com.ixnonex.soundwave.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import me.soundwave.soundwave.R;

import roboguice.RoboGuice;

/**
 * A song shared from its page to one of the user's groups, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSongJobsTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    private Injector injector;
    private String myToken;
    private String myId;

    @Before
    public void signUpAndPlay() {
        Application app = RuntimeEnvironment.getApplication();
        injector = RoboGuice.getInjector(app);
        AtomicBoolean done = registerAnn(injector);
        waitFor(done::get);
        UserSession session = injector.getInstance(UserSession.class);
        assertTrue(session.isLoggedIn());
        myToken = session.getAuthToken();
        myId = session.getUserId();
        Intent play = new Intent(app, PlayCollector.class)
                .putExtra(PlayCollector.COMMAND_KEY, PlayCollector.PUSH_PLAY_COMMAND)
                .putExtra("artist", "Air")
                .putExtra("track", "Sexy Boy")
                .putExtra("album", "Moon Safari");
        Robolectric.buildIntentService(PlayCollector.class, play).create().get().onHandleIntent(play);
    }

    @After
    public void tearDown() {
        injector.getInstance(PubnubManager.class).destroy();
    }

    @Test
    public void theSongPageSharesTheSongToAPickedGroup() {
        String groupId = firstCommunity(myToken);
        call("PUT", "/groups/" + groupId + "/member/" + myId, null, myToken);
        injector.getInstance(GroupManager.class).syncOwnGroups();
        MainActivity activity = openSongPage();

        activity.findViewById(R.id.song_profile_stat_strip_share).performClick();
        ListView groups = groupList(activity);
        waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 1);
        View row = groups.getAdapter().getView(0, null, groups);
        String topic = injector.getInstance(GroupRepository.class).getById(groupId).getTopic();
        assertEquals(topic, ((TextView) row.findViewById(R.id.group_name)).getText().toString());
        groups.performItemClick(row, 0, 0);

        waitFor(() -> history("group-" + groupId).size() == 1);
        JsonObject sent = history("group-" + groupId).get(0).getAsJsonObject();
        assertEquals("SONG", sent.get("messageType").getAsString());
        assertEquals("Sexy Boy", sent.getAsJsonObject("song").get("title").getAsString());
        waitFor(() -> dialog(activity) == null
                && shows(activity.findViewById(R.id.coordinator), activity.getString(R.string.group_song_shared)));
        waitFor(() -> new JsonParser().parse(call("GET", "/groups/" + groupId + "/info", null, myToken))
                .getAsJsonObject().getAsJsonObject("group").get("songCount").getAsInt() == 1);
    }

    /** With no group of one's own the picker shows its sad path instead of an empty list. */
    @Test
    public void withoutGroupsThePickerShowsItsSadPath() {
        MainActivity activity = openSongPage();

        activity.findViewById(R.id.song_profile_stat_strip_share).performClick();
        groupList(activity);
        View picker = dialog(activity).getView();
        waitFor(() -> picker.findViewById(R.id.sad_path).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, picker.findViewById(R.id.content).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.progress_bar).getVisibility());
    }

    // --- helpers ---

    /** The program from its start: the timeline tab, then a tap on the played song's card. */
    private static MainActivity openSongPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.timeline_tab) != null);
        activity.findViewById(R.id.timeline_tab).performClick();
        waitFor(() -> activity.findViewById(R.id.timeline_list) != null
                && ((AbsListView) activity.findViewById(R.id.timeline_list)).getChildCount() > 0);
        ((AbsListView) activity.findViewById(R.id.timeline_list)).getChildAt(0).performClick();
        waitFor(() -> activity.findViewById(R.id.song_profile_stat_strip_share) != null
                && activity.findViewById(R.id.song_profile_comments_container).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Whether a text view under view shows text (the snackbar is added under the coordinator). */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The list of the shown group picker. */
    private static ListView groupList(MainActivity activity) {
        waitFor(() -> dialog(activity) != null && dialog(activity).getView() != null);
        return (ListView) dialog(activity).getView().findViewById(android.R.id.list);
    }

    private static Fragment dialog(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag(GroupSelectDialog.class.getSimpleName());
    }
}
