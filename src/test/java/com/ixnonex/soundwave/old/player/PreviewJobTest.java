package com.ixnonex.soundwave.old.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.ixnonex.soundwave.old.ui.page.ProfileJobsTest;
import com.ixnonex.soundwave.testing.StubServerRule;
import com.ixnonex.soundwave.util.UserPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import me.soundwave.soundwave.R;
import roboguice.RoboGuice;

/**
 * The humdinger's preview button plays the clip that the server serves for the song and pauses it; the
 * button follows the player's state.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewJobTest {

    @Rule
    public StubServerRule serverRule = new StubServerRule();

    @Test
    public void humdingerPreviewPlaysThisMachinesClipAndPauses() throws Exception {
        String me = ProfileJobsTest.registerInApp("max@example.com", "secret1", "Max");
        String token = RoboGuice.getInjector(app()).getInstance(UserPrefs.class).getAuthToken();
        ProfileJobsTest.call("POST", "/songs/play", token, "{\"plays\":[{\"song\":{\"title\":\"Regret\",\"artist\":"
                + "\"New Order\"},\"time\":" + System.currentTimeMillis() + "}]}");
        String songId = ProfileJobsTest.call("GET", "/users/" + me + "/profile", token, null).getAsJsonArray("songs")
                .get(0).getAsJsonObject().get("id").getAsString();
        ProfileJobsTest.call("POST", "/songs/" + songId + "/humdings", token, "{}");
        Activity activity = ProfileJobsTest.open("soundwave://profile");
        ProfileJobsTest.waitUntil(() -> ProfileJobsTest.isShown(activity, R.id.preview_button));
        ImageView preview = (ImageView) activity.findViewById(R.id.preview_button);

        preview.performClick();
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals("me.soundwave.soundwave.player.START", start.getAction());
        Uri clip = start.getParcelableExtra("songUri");
        assertEquals("http://127.0.0.1:" + StubServerRule.PORT + "/clips/" + songId + ".wav", clip.toString());
        try (InputStream in = new URL(clip.toString()).openStream()) {
            assertEquals("RIFF", new String(in.readNBytes(4), "US-ASCII"));
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), clip), new ShadowMediaPlayer.MediaInfo(30000, 0));
        ServiceController<SongPlayer> player = Robolectric.buildService(SongPlayer.class, start).create();
        player.get().onStartCommand(start, 0, 1);
        ProfileJobsTest.waitUntil(() -> preview.getDrawable().getLevel() == 1);

        preview.performClick();
        Intent pause = shadowOf(app()).getNextStartedService();
        assertEquals("me.soundwave.soundwave.player.PAUSE", pause.getAction());
        player.get().onStartCommand(pause, 0, 2);
        ProfileJobsTest.waitUntil(() -> preview.getDrawable().getLevel() == 0);
        assertEquals(PlayState.PAUSED, RoboGuice.getInjector(app()).getInstance(PlayStateManager.class).getPlayState());
    }

    @Test
    public void aClipThatCannotBeOpenedLeavesThePlayerReadyForTheNextOne() throws Exception {
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> shadow.setInvalidStateBehavior(
                ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        Uri missing = Uri.parse("http://127.0.0.1:" + StubServerRule.PORT + "/clips/missing.wav");
        Uri clip = Uri.parse("http://127.0.0.1:" + StubServerRule.PORT + "/clips/song-1.wav");
        ShadowMediaPlayer.addException(DataSource.toDataSource(app(), missing), new IOException("cannot open"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), clip), new ShadowMediaPlayer.MediaInfo(30000, 0));
        Intent start = new Intent("me.soundwave.soundwave.player.START").setClass(app(), SongPlayer.class)
                .putExtra("songId", "song-1").putExtra("title", "Regret").putExtra("artist", "New Order");
        ServiceController<SongPlayer> player = Robolectric.buildService(SongPlayer.class, start).create();

        player.get().onStartCommand(new Intent(start).putExtra("songUri", missing), 0, 1);
        player.get().onStartCommand(new Intent(start).putExtra("songUri", clip), 0, 2);
        ShadowLooper.idleMainLooper();

        assertEquals(PlayState.PLAYING, RoboGuice.getInjector(app()).getInstance(PlayStateManager.class).getPlayState());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
