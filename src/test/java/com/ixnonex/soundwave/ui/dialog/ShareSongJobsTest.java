package com.ixnonex.soundwave.ui.dialog;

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

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.inject.Injector;
import com.ixnonex.soundwave.core.model.Registration;
import com.ixnonex.soundwave.data.repository.GroupRepository;
import com.ixnonex.soundwave.external.pubnub.PubnubManager;
import com.ixnonex.soundwave.logic.Callback;
import com.ixnonex.soundwave.logic.GroupManager;
import com.ixnonex.soundwave.logic.UserManager;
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
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import me.soundwave.soundwave.R;

import roboguice.RoboGuice;

/**
 * J39: a song shared from its page to one of the user's groups, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSongJobsTest {

    private static final String BASE = "http://127.0.0.1:" + StubServerRule.PORT;

    @Rule
    public StubServerRule server = new StubServerRule();

    private Injector injector;
    private String myToken;
    private String myId;

    @Before
    public void signUpAndPlay() {
        Application app = RuntimeEnvironment.getApplication();
        injector = RoboGuice.getInjector(app);
        AtomicBoolean done = new AtomicBoolean();
        injector.getInstance(UserManager.class).registerInBackground(
                Registration.create("ann@example.com", "secret1", "Ann", "Lee"), new Callback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        done.set(true);
                    }

                    @Override
                    public void onError(Error error) {
                        throw new AssertionError(error);
                    }
                });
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
        String groupId = firstCommunity();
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

    private String firstCommunity() {
        JsonObject hot = new JsonParser().parse(call("GET", "/groups/hot", null, myToken)).getAsJsonObject();
        for (JsonElement g : hot.getAsJsonArray("results")) {
            if (!g.getAsJsonObject().has("exclusivityStatus")) {
                return g.getAsJsonObject().get("id").getAsString();
            }
        }
        throw new AssertionError("no open community");
    }

    /** The messages stored on a channel, oldest first. */
    private static JsonArray history(String channel) {
        return new JsonParser().parse(call("GET", "/v2/history/sub-key/sub/channel/" + channel + "?count=100", null, null))
                .getAsJsonArray().get(0).getAsJsonArray();
    }

    private static String call(String method, String path, String body, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Content-Type", "application/json");
            if (token != null) {
                c.setRequestProperty("AuthToken", token);
            }
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            assertEquals(method + " " + path, 200, c.getResponseCode());
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return out.toString(StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 60_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
