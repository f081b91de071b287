package me.soundwave.soundwave.external.pubnub;

import com.c.a.f;
import com.c.a.p;
import com.google.inject.Singleton;

import me.soundwave.soundwave.log.Lg;

import org.json.JSONObject;

@Singleton
public class PubnubManager {

    private static final String SUB_KEY = "YOUR_PUBNUB_SUBSCRIBE_KEY";
    private static final String PUB_KEY = "YOUR_PUBNUB_PUBLISH_KEY";

    private p pubnub;
    private String currentChannel;

    /**
     * A null uuid leaves any existing client untouched.
     */
    public void initialise(String uuid) {
        if (uuid == null) {
            Lg.e(this, "PUBNUB: Cannot initialise with null uuid");
            return;
        }

        if (pubnub != null && uuid.equals(pubnub.e())) {
            // don't re-initialise for same uuid
            Lg.d(this, "PUBNUB: Already connected for uuid: " + uuid);
            return;
        }

        // Replacing the client drops the old one without calling destroy on it.
        pubnub = new p(PUB_KEY, SUB_KEY, true);
        pubnub.a(true);
        pubnub.a(10);
        pubnub.b(uuid);

        Lg.d(this, "PUBNUB: initialise: " + uuid);
    }

    public void destroy() {
        if (pubnub != null) {
            pubnub.d();
            pubnub.g();
            // After this, every other method logs and returns without calling its callback until
            // initialise runs again.
            pubnub = null;
        }

        Lg.d(this, "PUBNUB: destroy");
    }

    public void publish(String channel, JSONObject message, f callback) {
        // Calls made before initialise or after destroy are dropped. The callback is never invoked
        // in that case.
        if (pubnub == null) {
            Lg.e(this, "PUBNUB: publish [no Pubnub]");
            return;
        }
        Lg.d(this, "PUBNUB: publish: " + channel + " - " + message + " - " + callback);
        try {
            pubnub.a(channel, message, callback);
        } catch (Exception e) {
            Lg.e(this, "Could not publish message [" + message + "] to channel " + channel, e);
        }
    }

    public void history(String channel, Long timestamp, int count, boolean reverse, f callback) {
        if (pubnub == null) {
            Lg.e(this, "PUBNUB: history [no Pubnub]");
            return;
        }
        Lg.d(this, "PUBNUB: history: " + channel + " - " + timestamp + " - " + count + " - " + reverse + " - " + callback);
        pubnub.a(channel, timestamp, count, reverse, callback);
    }

    public void history(String channel, int count, f callback) {
        if (pubnub == null) {
            Lg.e(this, "PUBNUB: history [no Pubnub]");
            return;
        }
        Lg.d(this, "PUBNUB: history: " + channel + " - " + count + " - " + callback);
        pubnub.a(channel, count, callback);
    }

    public void time(f callback) {
        if (pubnub == null) {
            Lg.e(this, "PUBNUB: time [no Pubnub]");
            return;
        }
        Lg.d(this, "PUBNUB: time: " + callback);
        pubnub.a(callback);
    }

    public void subscribeToChannel(String channel, f callback) {
        if (pubnub == null) {
            Lg.e(this, "PUBNUB: subscribe [no Pubnub]");
            return;
        }
        Lg.d(this, "PUBNUB: subscribe: " + channel + " - " + callback);
        try {
            pubnub.a(channel, callback);
        } catch (Exception e) {
            Lg.e(this, "Could not subscribe to channel " + channel, e);
        }
    }

    public void unsubscribeFromChannel(String channel) {
        if (pubnub == null) {
            Lg.e(this, "PUBNUB: unsubscribe [no Pubnub]");
            return;
        }
        Lg.d(this, "PUBNUB: unsubscribe: " + channel);
        try {
            pubnub.a(channel);
        } catch (Exception e) {
            Lg.e(this, "Could not unsubscribe from channel " + channel, e);
        }
    }

    public void unsubscribeAll() {
        if (pubnub == null) {
            Lg.e(this, "PUBNUB: unsubscribeAll [no Pubnub]");
            return;
        }
        Lg.d(this, "PUBNUB: unsubscribeAll");
        pubnub.d();
    }

    public String getCurrentChannel() {
        return currentChannel;
    }

    public void setCurrentChannel(String currentChannel) {
        // SubscriberCallback compares incoming channels against this value. A null value means no
        // chat is treated as open.
        this.currentChannel = currentChannel;
    }
}
