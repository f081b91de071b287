/*
 * Handles TapStream conversion data for the logged-in user. It takes the first entry of the "hits"
 * array and sends it to the Soundwave API as a UserReferral. Then it joins every group whose
 * invite code appears in any hit. If the array is empty, neither the referral nor any group join
 * is sent. Parse and API errors are logged and reported to Crashlytics instead of reaching the
 * SDK.
 */
package me.soundwave.soundwave.external.tapstream;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.google.inject.Inject;
import com.tapstream.sdk.ConversionListener;

import java.util.HashSet;

import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.api.SoundwaveAPIService;
import com.ixnonex.soundwave.old.api.handler.AcceptGroupInviteCallback;
import com.ixnonex.soundwave.api.handler.DummyHandler;
import com.ixnonex.soundwave.old.log.Lg;
import me.soundwave.soundwave.login.LoginManager;
import com.ixnonex.soundwave.old.model.transport.UserReferral;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import roboguice.RoboGuice;

public class TapStreamConversionListener implements ConversionListener {

    @Inject private APIServiceBuilder apiServiceBuilder;
    @Inject private LoginManager loginManager;
    @Inject private AcceptGroupInviteCallback acceptGroupInviteCallback;

    @Inject
    public TapStreamConversionListener(Context context) {
        // Fills the injected fields from the context's injector before any callback can read them.
        RoboGuice.injectMembers(context, this);
    }

    @Override
    public void conversionData(String data) {
        Lg.d(this, "Tapstream Conversion Data > " + data);
        if (data == null) {
            Lg.d(this, "No TapStream conversion data");
        } else try {
            // Throws when data is not a JSON object or has no "hits" array; the catch below
            // reports it.
            JSONObject hit = extractHit(data);
            if (hit != null) {
                UserReferral userReferral = UserReferral.createForTapStream(hit);
                apiServiceBuilder.getSoundwaveAPIService().updateUserReferral(loginManager.getUserId(), userReferral, new DummyHandler());
                // Group invites are handled only after a referral was sent. The data is parsed
                // again here, and this second parse swallows its own errors.
                extractAndExecuteGroupInvites(data);
            }
        } catch (Exception e) {
            Lg.e(this, "Parsing TapStream conversion failed", e);
            Crashlytics.logException(e);
        }
    }

    public void extractAndExecuteGroupInvites(String data) {
        HashSet<String> groupCodes = new TapStreamConversionDataParser(data).extractGroupCodes();
        for (String inviteCode : groupCodes) {
            if (inviteCode != null) {
                SoundwaveAPIService soundwaveAPIService = apiServiceBuilder.getSoundwaveAPIService();
                // Each code is sent separately with the shared AcceptGroupInviteCallback, so one
                // join's failure does not stop the others.
                soundwaveAPIService.joinGroupWithExternalInvite(inviteCode, loginManager.getUserId(), acceptGroupInviteCallback);
            }
        }
    }

    private JSONObject extractHit(String data) throws JSONException {
        JSONObject response = new JSONObject(data);
        JSONArray hits = response.getJSONArray("hits");
        // An empty array gives null, which conversionData treats as nothing to do.
        return hits.length() > 0 ? hits.getJSONObject(0) : null;
    }

}
