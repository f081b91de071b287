/*
 * Holds where a user was referred from, and builds that record from a tracking JSON payload.
 */
package me.soundwave.soundwave.model.transport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Transport object for a {@link me.soundwave.soundwave.model.User} referral
 */
public class UserReferral {

    private static final String REFERRER_KEY = "friendly_name";
    private static final String META_KEY = "meta";
    private static final String TRACKER_ID_KEY = "tracker";
    private static final String TRACKER_SOURCE_KEY = "TapStream";

    private String source;
    private String referrer;
    private String tracker;

    /**
     * Reads the referrer from meta, then tracker, then friendly_name, and the tracker from the
     * top-level tracker key; the same key name is used at both levels. Example: a payload with
     * tracker "t1" and meta.tracker.friendly_name "r1" gives referrer r1 and tracker t1, with the
     * fixed TRACKER_SOURCE_KEY value as source. A missing key or a wrong type throws JSONException
     * before any object is built.
     */
    public static UserReferral createForTapStream(JSONObject jso) throws JSONException {
        String referrer = jso.getJSONObject(META_KEY).getJSONObject(TRACKER_ID_KEY).
                getString(REFERRER_KEY);
        String tracker = jso.getString(TRACKER_ID_KEY);
        UserReferral ins = new UserReferral();
        ins.setReferrer(referrer);
        ins.setSource(TRACKER_SOURCE_KEY);
        ins.setTracker(tracker);
        return ins;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getSource() {
        return source;
    }

    public String getTracker() {
        return tracker;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTracker(String tracker) {
        this.tracker = tracker;
    }

}
