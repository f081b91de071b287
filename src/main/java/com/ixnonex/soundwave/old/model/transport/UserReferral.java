/*
 * Builds a referral record from a TapStream JSON payload, filling in the referrer, a fixed source
 * label and the tracker.
 */
package com.ixnonex.soundwave.old.model.transport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that represents a user referral found from a 3rd party source
 */
public class UserReferral {
    private String referrer;
    private String source;
    private String tracker;

    /**
     * Reads meta.tracker.friendly_name as the referrer and the top-level tracker string as the
     * tracker. org.json throws JSONException if any of these keys is missing, and no partly filled
     * object is returned.
     */
    public static UserReferral createForTapStream(JSONObject json) throws JSONException {
        UserReferral user = null;
        String rJSON = json.getJSONObject("meta").getJSONObject("tracker").getString("friendly_name");

        user = new UserReferral();

        user.setReferrer(rJSON);
        // Objects from this factory always have the literal TapStream as their source.
        user.setSource("TapStream");
        user.setTracker(json.getString("tracker"));

        return user;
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
