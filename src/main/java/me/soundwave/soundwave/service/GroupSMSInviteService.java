/*
 * Sends the same invite text as one SMS to each phone number in the intent. It returns early on
 * devices without telephony. It then needs a "groupId" and a non-empty "phoneNumbers" list, and
 * fetches the invite text from the API for that group in the device language. A blank or failed
 * fetch ends the work before any message is sent. Each recipient is sent separately, and a failure
 * is logged and reported without stopping the rest.
 */
package me.soundwave.soundwave.service;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;

import com.crashlytics.android.Crashlytics;
import com.google.inject.Inject;

import java.util.List;
import java.util.Locale;

import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.collector.IntentLogger;
import com.ixnonex.soundwave.old.log.Lg;

import org.apache.commons.lang3.StringUtils;

import roboguice.service.RoboIntentService;

/**
 * Service responsible for sending SMS invites
 */
public class GroupSMSInviteService extends RoboIntentService {

    /**
     * Read once when the class loads, so a later locale change within the same process is not
     * reflected.
     */
    private static final String LANGUAGE = Locale.getDefault().getLanguage();

    @Inject
    private APIServiceBuilder apiServiceBuilder;

    private SmsManager smsManager;

    public GroupSMSInviteService() {
        super(String.format("%s.%s", GroupSMSInviteService.class.getPackage().getName(), GroupSMSInviteService.class.getName()));
        smsManager = SmsManager.getDefault();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Check if device is capable of sending SMS
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            Lg.w(this, "This device is not capable of sending SMS invites");

            return;
        }

        IntentLogger.logIntent("SMS", intent);
        String groupId = intent.getStringExtra("groupId");
        List<String> phoneNumbers = intent.getStringArrayListExtra("phoneNumbers");

        if (groupId != null && phoneNumbers != null && !phoneNumbers.isEmpty()) {
            String SMSText = null;

            try {
                // Any exception here leaves SMSText null, which the blank check below then
                // rejects.
                SMSText = apiServiceBuilder.getSoundwaveAPIService().getGroupSMSInviteText(groupId, LANGUAGE).getText();
            } catch (Exception e) {
                Lg.e(this, "Failed to get SMS text", e);
                Crashlytics.logException(e);
            }

            if (StringUtils.isBlank(SMSText)) {
                Lg.e(this, "Invalid SMS text message");

                return;
            }

            for (String recipient : phoneNumbers) {
                try {
                    // No sent or delivery PendingIntents are passed, so the outcome of each
                    // message is not reported back.
                    smsManager.sendTextMessage(recipient, null, SMSText, null, null);
                } catch (Exception e) {
                    Lg.e(this, "Failed to send SMS message to " + recipient, e);
                    Crashlytics.logException(e);
                }
            }
        } else {
            Lg.e(this, "No groupId and/or phone numbers");
        }
    }
}
