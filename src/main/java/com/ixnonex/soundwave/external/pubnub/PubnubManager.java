/*
 * Owns the single PubNub client for the logged-in user and wraps each client call the app uses.
 * initialise builds the client from the session user id and the optional environment file; destroy
 * unsubscribes, shuts it down and clears it. Every other call logs an error and does nothing while
 * no client exists, so calls made before a user id is available or after destroy are dropped. The
 * manager also holds the channel of the open chat, which is kept apart from the client and is not
 * cleared by destroy.
 */
package com.ixnonex.soundwave.external.pubnub;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.ixnonex.soundwave.login.UserSession;
import com.pubnub.api.Callback;
import com.pubnub.api.Pubnub;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Properties;

import roboguice.util.Ln;

@Singleton
public class PubnubManager {

    private static final String SUB_KEY = "YOUR_PUBNUB_SUBSCRIBE_KEY";
    private static final String PUB_KEY = "YOUR_PUBNUB_PUBLISH_KEY";
    private static final String ENVIRONMENT_FILE = "/com/ixnonex/soundwave/environment.properties";

    @Inject
    private UserSession userSession;

    /**
     * Null until initialise runs with a user id, and again after destroy; each wrapper below
     * checks it first.
     */
    private Pubnub pubnub;
    private String currentChannel;

    /**
     * Runs once when the singleton is injected and again from AppInitializer after login. The
     * session user id is the uuid; without one (logged out) any existing client is left untouched.
     */
    @Inject
    public void initialise() {
        String uuid = userSession.getUserId();
        if (uuid == null) {
            Ln.e("PUBNUB: Cannot initialise with null uuid");
            return;
        }

        if (pubnub != null && uuid.equals(pubnub.getUUID())) {
            // don't re-initialise for same uuid
            Ln.d("PUBNUB: Already connected for uuid: " + uuid);
            return;
        }

        // Replacing the client drops the old one without calling destroy on it.
        // The environment file may name the channel server as pubnub.scheme and pubnub.url (host:port).
        Properties properties = new Properties();
        // If the resource is missing, getResourceAsStream gives null and load throws; the catch
        // logs it and properties stays empty, so no origin or domain is set below.
        try (InputStream in = getClass().getResourceAsStream(ENVIRONMENT_FILE)) {
            properties.load(in);
        } catch (Exception e) {
            Ln.e(e, "PUBNUB: no environment file");
        }
        String host = properties.getProperty("pubnub.url");
        // The third argument is true unless pubnub.scheme is exactly "http", so a missing file or
        // property also gives true.
        pubnub = new Pubnub(PUB_KEY, SUB_KEY, !"http".equals(properties.getProperty("pubnub.scheme")));
        if (host != null) {
            // Splits at the last dot: "ps.example.net:8080" gives origin "ps.example" and domain
            // "net:8080".
            pubnub.setOrigin(host.substring(0, host.lastIndexOf('.')));
            pubnub.setDomain(host.substring(host.lastIndexOf('.') + 1));
            pubnub.setCacheBusting(false);
        }
        pubnub.setResumeOnReconnect(true);
        pubnub.setMaxRetries(10);
        pubnub.setUUID(uuid);

        Ln.d("PUBNUB: initialise: " + uuid);
    }

    public void destroy() {
        if (pubnub != null) {
            pubnub.unsubscribeAll();
            pubnub.shutdown();
            pubnub = null;
        }

        Ln.d("PUBNUB: destroy");
    }

    /**
     * An exception thrown by the client is logged here and not passed on to the caller.
     */
    public void publish(String channel, JSONObject message, Callback callback) {
        if (pubnub == null) {
            Ln.e("PUBNUB: publish [no Pubnub]");
            return;
        }
        Ln.d("PUBNUB: publish: " + channel + " - " + message + " - " + callback);
        try {
            pubnub.publish(channel, message, callback);
        } catch (Exception e) {
            Ln.e(e, "Could not publish message [" + message + "] to channel " + channel);
        }
    }

    /**
     * Unlike publish, exceptions from the client here reach the caller; timestamp and reverse are
     * passed through unchanged.
     */
    public void history(String channel, Long timestamp, int count, boolean reverse, Callback callback) {
        if (pubnub == null) {
            Ln.e("PUBNUB: history [no Pubnub]");
            return;
        }
        Ln.d("PUBNUB: history: " + channel + " - " + timestamp + " - " + count + " - " + reverse + " - " + callback);
        pubnub.history(channel, timestamp, count, reverse, callback);
    }

    public void history(String channel, int count, Callback callback) {
        if (pubnub == null) {
            Ln.e("PUBNUB: history [no Pubnub]");
            return;
        }
        Ln.d("PUBNUB: history: " + channel + " - " + count + " - " + callback);
        pubnub.history(channel, count, callback);
    }

    /**
     * The server time comes back only through the callback; TimeCallback reads it there to stamp a
     * pending message.
     */
    public void time(Callback callback) {
        if (pubnub == null) {
            Ln.e("PUBNUB: time [no Pubnub]");
            return;
        }
        Ln.d("PUBNUB: time: " + callback);
        pubnub.time(callback);
    }

    public void subscribeToChannel(String channel, Callback callback) {
        if (pubnub == null) {
            Ln.e("PUBNUB: subscribe [no Pubnub]");
            return;
        }
        Ln.d("PUBNUB: subscribe: " + channel + " - " + callback);
        try {
            pubnub.subscribe(channel, callback);
        } catch (Exception e) {
            Ln.e(e, "Could not subscribe to channel " + channel);
        }
    }

    public void unsubscribeFromChannel(String channel) {
        if (pubnub == null) {
            Ln.e("PUBNUB: unsubscribe [no Pubnub]");
            return;
        }
        Ln.d("PUBNUB: unsubscribe: " + channel);
        try {
            pubnub.unsubscribe(channel);
        } catch (Exception e) {
            Ln.e(e, "Could not unsubscribe from channel " + channel);
        }
    }

    /**
     * Leaves the client alive, unlike destroy, so later subscribes still work.
     */
    public void unsubscribeAll() {
        if (pubnub == null) {
            Ln.e("PUBNUB: unsubscribeAll [no Pubnub]");
            return;
        }
        Ln.d("PUBNUB: unsubscribeAll");
        pubnub.unsubscribeAll();
    }

    public String getCurrentChannel() {
        return currentChannel;
    }

    public void setCurrentChannel(String currentChannel) {
        // ReceiveMessageAction compares incoming channels against this value. A null value means no
        // chat is treated as open.
        this.currentChannel = currentChannel;
    }
}
