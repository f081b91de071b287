/*
 * Collects the "g" value from the custom_parameters object of every hit in a conversion JSON
 * string's "hits" array. extractGroupCodes never throws. Any parse error is reported to
 * Crashlytics and an empty set replaces the result, so malformed data yields no codes at all
 * rather than the ones read before the error.
 */
package me.soundwave.soundwave.external.tapstream;

import com.crashlytics.android.Crashlytics;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TapStreamConversionDataParser {

    private final String data;

    public TapStreamConversionDataParser(String data) {
        this.data = data;
    }

    public HashSet<String> extractGroupCodes() {
        HashSet<String> groupCodes;
        try {
            groupCodes = tryExtractGroupCodes();
        } catch (Exception e) {
            Crashlytics.logException(e);
            groupCodes = new HashSet<>();
        }
        return groupCodes;
    }

    private HashSet<String> tryExtractGroupCodes() throws JSONException {
        HashSet<String> groupCodes = new HashSet<>();
        // Null or empty data returns an empty set without parsing.
        if (data != null && !data.isEmpty()) {
            JSONArray hits = new JSONObject(data).getJSONArray("hits");
            if (hits != null) {
                for (int i = 0; i < hits.length(); i++) {
                    // A hit without custom_parameters or "g" is skipped.
                    // Codes from other hits are still collected.
                    JSONObject customParameters = hits.getJSONObject(i).optJSONObject("custom_parameters");
                    if (customParameters != null) {
                        String code = customParameters.optString("g", null);
                        if (code != null) {
                            // A set, so repeated codes collapse: two hits both with g "abc" give
                            // the single code "abc".
                            groupCodes.add(code);
                        }
                    }
                }
            }
        }
        return groupCodes;
    }
}
