package com.ixnonex.soundwave.old.ui.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnonex.soundwave.api.ApiClient;
import com.ixnonex.soundwave.core.model.Registration;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.logic.Callback;
import com.ixnonex.soundwave.logic.UserManager;
import com.ixnonex.soundwave.old.collector.PlayCollector;
import com.ixnonex.soundwave.testing.StubServerRule;
import com.ixnonex.soundwave.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import me.soundwave.soundwave.R;

import roboguice.RoboGuice;

/**
 * Jobs J32-J39: the legacy timeline, song page, likes, comments, humdinger, saved-for-later and share pages,
 * run from the program's start against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class SongJobsTest {

    @Rule
    public StubServerRule stubServer = new StubServerRule();

    @Before
    public void cacheFrameworkDrawables() {
        // appcompat 23.2's TintResources load framework drawable classes through the system class loader, which
        // under Robolectric is not the sandbox's: a first ProgressBar on the application's resources caches them.
        new ProgressBar(app());
    }

    @Test
    public void timelineShowsThePlaysOfAFollowedUser() {
        String other = register("Olivia", "olivia@example.com");
        play("Daft Punk", "Around the World");
        play("Air", "Sexy Boy");
        logout();
        register("Frank", "frank@example.com");
        api().followUser(other);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.timeline_tab) != null);
        activity.findViewById(R.id.timeline_tab).performClick();
        waitFor(() -> texts(activity.findViewById(R.id.page_content)).contains("Sexy Boy"));
        List<String> shown = texts(activity.findViewById(R.id.page_content));
        assertTrue(shown.toString(), shown.contains("Around the World"));
    }

    // --- the program's own session and play paths ---

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static <T> T get(Class<T> type) {
        return RoboGuice.getInjector(app()).getInstance(type);
    }

    private static ApiClient api() {
        return get(ApiClient.class);
    }

    /** Registers through the program's UserManager and returns the new user's id. */
    private static String register(String firstName, String email) {
        boolean[] done = new boolean[1];
        get(UserManager.class).registerInBackground(Registration.create(email, "secret1", firstName, "Tester"),
                new Callback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        done[0] = true;
                    }

                    @Override
                    public void onError(Error error) {
                        fail("register: " + error);
                    }
                });
        waitFor(() -> done[0]);
        UserSession session = get(UserSession.class);
        assertTrue(session.isLoggedIn());
        return session.getUserId();
    }

    private static void logout() {
        boolean[] done = new boolean[1];
        get(UserManager.class).logoutInBackground(new Callback<Object>() {
            @Override
            public void onSuccess(Object result) {
                done[0] = true;
            }

            @Override
            public void onError(Error error) {
                fail("logout: " + error);
            }
        });
        waitFor(() -> done[0]);
        get(UserSession.class).clear();
    }

    /** A play as a music player reports it: PlayCollector pushes it to the server. */
    private static void play(String artist, String title) {
        Intent intent = new Intent(app(), PlayCollector.class)
                .putExtra(PlayCollector.COMMAND_KEY, PlayCollector.PUSH_PLAY_COMMAND)
                .putExtra("artist", artist)
                .putExtra("track", title)
                .putExtra("album", title);
        Robolectric.buildIntentService(PlayCollector.class, intent).create().get().onHandleIntent(intent);
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The texts of the shown text views under a view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
