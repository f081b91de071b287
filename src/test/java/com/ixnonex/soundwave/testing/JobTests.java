package com.ixnonex.soundwave.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.inject.Injector;
import com.ixnonex.soundwave.core.model.Registration;
import com.ixnonex.soundwave.init.AppInitializer;
import com.ixnonex.soundwave.logic.Callback;
import com.ixnonex.soundwave.logic.UserManager;
import com.ixnonex.soundwave.login.UserSession;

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

/** Helpers that several job tests share: requests to the stub server as another client, waits, and sign-ups. */
public final class JobTests {

    private JobTests() {
    }

    /** A JSON request to the stub server (StubServerRule), sent; its reply is yet to be read. */
    public static HttpURLConnection request(String method, String path, String body, String token) throws IOException {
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
        return c;
    }

    /** A request to the stub server; it must answer 200, and its reply's body is returned. */
    public static String call(String method, String path, String body, String token) {
        try {
            HttpURLConnection c = request(method, path, body, token);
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

    /** As call, the reply read as a JSON object (an empty one where the reply is empty). */
    public static JsonObject callJson(String method, String path, String body, String token) {
        JsonObject reply = new Gson().fromJson(call(method, path, body, token), JsonObject.class);
        return reply == null ? new JsonObject() : reply;
    }

    /** The messages stored on a channel, oldest first. */
    public static JsonArray history(String channel) {
        return new JsonParser().parse(call("GET", "/v2/history/sub-key/sub/channel/" + channel + "?count=100", null, null))
                .getAsJsonArray().get(0).getAsJsonArray();
    }

    /** The id of the first hot group that is not exclusive. */
    public static String firstCommunity(String token) {
        JsonObject hot = new JsonParser().parse(call("GET", "/groups/hot", null, token)).getAsJsonObject();
        for (JsonElement g : hot.getAsJsonArray("results")) {
            if (!g.getAsJsonObject().has("exclusivityStatus")) {
                return g.getAsJsonObject().get("id").getAsString();
            }
        }
        throw new AssertionError("no open community");
    }

    /** Another account, registered straight with the server: its token and id. */
    public static String[] register(String email, String firstName) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", "secret1");
        body.addProperty("firstName", firstName);
        body.addProperty("lastName", "Other");
        JsonObject reply = new JsonParser().parse(call("POST", "/users", body.toString(), null)).getAsJsonObject();
        return new String[] {reply.getAsJsonObject("authorization").get("authToken").getAsString(),
                reply.getAsJsonObject("userDetails").get("id").getAsString()};
    }

    /** Registers Ann Lee through the program's UserManager: the flag is set once it succeeds; an error fails. */
    public static AtomicBoolean registerAnn(Injector injector) {
        return registerInBackground(injector, Registration.create("ann@example.com", "secret1", "Ann", "Lee"), true);
    }

    /** The device's user registers through the program's UserManager; waits as waitUntil does. */
    public static void signUpOnDevice(Injector injector, String email, String firstName) {
        waitUntil(registerInBackground(injector, Registration.create(email, "secret1", firstName, "Tester"), false)::get);
    }

    /** The device's user registers and the app starts as after a login; returns the user's id. */
    public static String signUpAndStart(Injector injector, String email, String firstName) {
        signUpOnDevice(injector, email, firstName);
        final AtomicBoolean started = new AtomicBoolean();
        injector.getInstance(AppInitializer.class).initialize(new AppInitializer.Callback() {
            public void onSuccess() {
                started.set(true);
            }

            public void onError() {
            }

            public void onLoginRequired() {
            }
        });
        waitUntil(started::get);
        return injector.getInstance(UserSession.class).getUserId();
    }

    private static AtomicBoolean registerInBackground(Injector injector, Registration registration, boolean failOnError) {
        AtomicBoolean done = new AtomicBoolean();
        injector.getInstance(UserManager.class).registerInBackground(registration, new Callback<Object>() {
            @Override
            public void onSuccess(Object result) {
                done.set(true);
            }

            @Override
            public void onError(Error error) {
                if (failOnError) {
                    throw new AssertionError(error);
                }
            }
        });
        return done;
    }

    /** Idles the main looper, then tests the condition, every 50 ms, for up to 60 seconds. */
    public static void waitFor(BooleanSupplier condition) {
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

    /** Tests the condition, then idles the main looper, every 20 ms, for up to 60 seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
