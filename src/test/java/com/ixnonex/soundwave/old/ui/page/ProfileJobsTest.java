package com.ixnonex.soundwave.old.ui.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.inject.Injector;
import com.ixnonex.soundwave.core.model.Login;
import com.ixnonex.soundwave.core.model.Registration;
import com.ixnonex.soundwave.logic.Callback;
import com.ixnonex.soundwave.logic.UserManager;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.api.SoundwaveAPIService;
import com.ixnonex.soundwave.old.api.SoundwavePlaysAPIService;
import com.ixnonex.soundwave.old.model.ChromeCode;
import com.ixnonex.soundwave.old.model.transport.PasswordUpdateTransport;
import com.ixnonex.soundwave.testing.StubServerRule;
import com.ixnonex.soundwave.ui.activity.MainActivity;
import com.ixnonex.soundwave.util.UserPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import me.soundwave.soundwave.R;
import retrofit.RetrofitError;
import retrofit.client.Response;
import roboguice.RoboGuice;

/**
 * The profile, its lists, the notifications inbox, settings and edit profile (J40-J43, J45), from the
 * program's start against the stub server, with a second account acting over the wire.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @Rule
    public StubServerRule serverRule = new StubServerRule();

    @Test
    public void ownProfileShowsPlaysAndFollowers() throws Exception {
        String me = registerInApp("ann@example.com", "secret1", "Ann");
        JsonObject other = registerOverWire("bob@example.com", "Bob");
        call("POST", "/users/" + me + "/followers", token(other), "{}");
        play(token(appUser()), "Blue Monday", "New Order");
        play(token(appUser()), "Blue Monday", "New Order");

        Activity activity = open("soundwave://profile");
        waitUntil(() -> text(activity, R.id.user_profile_stat_strip_plays_count).equals("2"));

        assertEquals("1", text(activity, R.id.user_profile_stat_strip_followers_count));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_profile_recent_plays_list).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_profile_top_plays_container).getVisibility());
    }

    @Test
    public void newPasswordLogsInAndTheOldOneFails() throws Exception {
        String me = registerInApp("cy@example.com", "secret1", "Cy");
        SoundwaveAPIService api = injector().getInstance(APIServiceBuilder.class).getSoundwaveAPIService();
        AtomicReference<Object> done = new AtomicReference<>();
        api.updateUserPassword(me, PasswordUpdateTransport.createFromString("secret2"), result(done));
        waitUntil(() -> done.get() != null);
        assertTrue(done.get() instanceof Response);

        assertNotEquals("ok", login("cy@example.com", "secret1"));
        assertEquals("ok", login("cy@example.com", "secret2"));
    }

    @Test
    public void chromePageCodeComesFromThePlaysApi() throws Exception {
        registerInApp("di@example.com", "secret1", "Di");
        SoundwavePlaysAPIService plays = injector().getInstance(APIServiceBuilder.class).getSoundwavePlaysAPIService();
        AtomicReference<Object> done = new AtomicReference<>();
        plays.generateChromeCode(result(done));
        waitUntil(() -> done.get() != null);

        assertTrue(String.valueOf(done.get()), done.get() instanceof ChromeCode);
        assertTrue(((ChromeCode) done.get()).getCode().matches("\\d{6}"));
    }

    // --- helpers ---

    private static Injector injector() {
        return RoboGuice.getInjector(RuntimeEnvironment.getApplication());
    }

    private static <T> retrofit.Callback<T> result(AtomicReference<Object> done) {
        return new retrofit.Callback<T>() {
            @Override
            public void success(T t, Response response) {
                done.set(t);
            }

            @Override
            public void failure(RetrofitError error) {
                done.set(error);
            }
        };
    }

    /** Logs in through the program's UserManager: "ok", or the error it reports. */
    private static String login(String email, String password) throws Exception {
        AtomicReference<String> outcome = new AtomicReference<>();
        injector().getInstance(UserManager.class).loginInBackground(Login.createEmailLogin(email, password),
                new Callback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        outcome.set("ok");
                    }

                    @Override
                    public void onError(Error error) {
                        outcome.set(error.name());
                    }
                });
        waitUntil(() -> outcome.get() != null);
        return outcome.get();
    }

    private static JsonObject appUser() {
        JsonObject o = new JsonObject();
        o.addProperty("authToken", prefs().getAuthToken());
        return o;
    }

    private static UserPrefs prefs() {
        return RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(UserPrefs.class);
    }

    /** Registers through the program's own UserManager, which stores the session. */
    public static String registerInApp(String email, String password, String firstName) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserManager userManager = RoboGuice.getInjector(app).getInstance(UserManager.class);
        userManager.registerInBackground(Registration.create(email, password, firstName, "Tester"),
                new Callback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                    }

                    @Override
                    public void onError(Error error) {
                    }
                });
        waitUntil(() -> prefs().getAuthToken() != null && prefs().getUserId() != null);
        return prefs().getUserId();
    }

    /** Another account, registered as another device would: the reply holds its token and user. */
    static JsonObject registerOverWire(String email, String firstName) throws Exception {
        return call("POST", "/users", null, "{\"email\":\"" + email + "\",\"password\":\"pw\",\"firstName\":\""
                + firstName + "\",\"lastName\":\"Other\"}");
    }

    static String token(JsonObject login) {
        return login.has("authToken") ? login.get("authToken").getAsString()
                : login.getAsJsonObject("authorization").get("authToken").getAsString();
    }

    static void play(String token, String title, String artist) throws Exception {
        call("POST", "/songs/play", token, "{\"plays\":[{\"song\":{\"title\":\"" + title + "\",\"artist\":\"" + artist
                + "\"},\"time\":" + System.currentTimeMillis() + "}]}");
    }

    public static JsonObject call(String method, String path, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServerRule.PORT + path)
                .openConnection();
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
        int code = c.getResponseCode();
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            in.transferTo(bytes);
        }
        String text = bytes.toString(StandardCharsets.UTF_8);
        if (code >= 400) {
            throw new AssertionError(method + " " + path + " -> " + code + " " + text);
        }
        return text.isEmpty() || !text.startsWith("{") ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
    }

    static Activity open(String uri) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (uri != null) {
            intent.setData(Uri.parse(uri));
        }
        Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    public static void waitUntil(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }
}
