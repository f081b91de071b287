package com.ixnonex.soundwave.old.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonObject;
import com.ixnonex.soundwave.old.ui.page.ProfileJobsTest;
import com.ixnonex.soundwave.testing.StubServerRule;
import com.ixnonex.soundwave.util.UserPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import roboguice.RoboGuice;

/**
 * A music player's broadcast becomes a play on the server after the play timer; a play that can't be sent
 * waits in the queue until the network returns.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayCollectionJobTest {

    @Rule
    public StubServerRule serverRule = new StubServerRule();

    @Test
    public void aPlayerBroadcastBecomesAPlayOnTheProfile() throws Exception {
        String me = ProfileJobsTest.registerInApp("kim@example.com", "secret1", "Kim");
        RoboGuice.getInjector(app()).getInstance(PlayManager.class).setPushingNative(true);

        app().sendBroadcast(track("Ceremony", 42L));
        runPush(nextPushPlay());

        JsonObject profile = ProfileJobsTest.call("GET", "/users/" + me + "/profile", token(), null);
        assertEquals(1, profile.getAsJsonObject("user").get("playCount").getAsInt());
        assertTrue(profile.get("songs").toString().contains("Ceremony"));
    }

    @Test
    public void aFailedPushIsQueuedAndSentWhenTheNetworkReturns() throws Exception {
        String me = ProfileJobsTest.registerInApp("lee@example.com", "secret1", "Lee");
        RoboGuice.getInjector(app()).getInstance(PlayManager.class).setPushingNative(true);
        app().sendBroadcast(track("Temptation", 7L));
        Intent push = nextPushPlay();
        PlayQueue queue = RoboGuice.getInjector(app()).getInstance(PlayQueue.class);

        serverRule.server().stop();
        try {
            runPush(push);
        } finally {
            serverRule.server().start(StubServerRule.PORT);
        }
        assertEquals(1, queue.size());

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", wifi));
        ShadowLooper.idleMainLooper();
        Intent pushQueue = shadowOf(app()).getNextStartedService();
        assertEquals(PlayCollector.PUSH_QUEUE_COMMAND, pushQueue.getIntExtra(PlayCollector.COMMAND_KEY, -1));
        runPush(pushQueue);

        assertEquals(0, queue.size());
        assertEquals(1, ProfileJobsTest.call("GET", "/users/" + me + "/profile", token(), null)
                .getAsJsonObject("user").get("playCount").getAsInt());
    }

    @Test
    public void tracksWithoutAnIdEachBecomeAPlay() throws Exception {
        String me = ProfileJobsTest.registerInApp("max@example.com", "secret1", "Max");
        RoboGuice.getInjector(app()).getInstance(PlayManager.class).setPushingNative(true);

        for (String title : new String[] {"Ceremony", "Temptation"}) {
            Intent track = track(title, 0L);
            track.removeExtra("id");
            app().sendBroadcast(track);
            runPush(nextPushPlay());
        }

        assertEquals(2, ProfileJobsTest.call("GET", "/users/" + me + "/profile", token(), null)
                .getAsJsonObject("user").get("playCount").getAsInt());
    }

    // --- helpers ---

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String token() {
        return RoboGuice.getInjector(app()).getInstance(UserPrefs.class).getAuthToken();
    }

    /** What the stock music player broadcasts when a track starts. */
    private static Intent track(String title, long id) {
        return new Intent("com.android.music.playstatechanged").putExtra("track", title).putExtra("artist", "New Order")
                .putExtra("album", "Substance").putExtra("playing", true).putExtra("id", id);
    }

    /** The push the play timer starts once the track has played past its threshold. */
    private static Intent nextPushPlay() throws Exception {
        ShadowLooper.idleMainLooper();
        long end = System.currentTimeMillis() + PlayTimer.PLAY_TIMEOUT + 5000;
        while (shadowOf(app()).peekNextStartedService() == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        Intent push = shadowOf(app()).getNextStartedService();
        assertEquals(PlayCollector.PUSH_PLAY_COMMAND, push.getIntExtra(PlayCollector.COMMAND_KEY, -1));
        return push;
    }

    private static void runPush(Intent intent) {
        Robolectric.buildIntentService(PlayCollector.class, intent).create().handleIntent();
    }
}
