/*
 * Stand-in for the in-app feedback library the app shipped as a jar (no registry serves it); the
 * classes keep the obfuscated names the app imports (com.d.a in this build). a_2: one feedback
 * report; a() gives its fields as JSON under the keys comment, type, ts, model, manufacturer, sdk,
 * pname and UUID.
 */
package com.d.a;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {

    private final String comment;
    private final String type;
    private final String ts;
    private final String model;
    private final String manufacturer;
    private final String sdk;
    private final String pname;
    private final String uuid;

    public a_2(String comment, String type, String ts, String model, String manufacturer, String sdk, String pname, String uuid) {
        this.comment = comment;
        this.type = type;
        this.ts = ts;
        this.model = model;
        this.manufacturer = manufacturer;
        this.sdk = sdk;
        this.pname = pname;
        this.uuid = uuid;
    }

    public JSONObject a() {
        JSONObject json = new JSONObject();
        try {
            json.put("comment", comment);
            json.put("type", type);
            json.put("ts", ts);
            json.put("model", model);
            json.put("manufacturer", manufacturer);
            json.put("sdk", sdk);
            json.put("pname", pname);
            json.put("UUID", uuid);
        } catch (JSONException e) {
            // put only fails for non-finite numbers; these are all strings
            throw new IllegalStateException(e);
        }
        return json;
    }
}
