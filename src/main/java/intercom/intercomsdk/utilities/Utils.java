package intercom.intercomsdk.utilities;

import android.content.Context;
import android.provider.Settings;

import intercom.intercomsdk.credentialstore.CredentialStore;

import java.util.UUID;

public class Utils {
    private static final String CONVERSATIONS_ACTIVITY = "intercom.intercomsdk.activities.ConversationsActivity";

    /**
     * Messaging (the conversation screens, the chathead and images) is there when the SDK's
     * conversation screen is part of the app.
     */
    public static boolean isMessagingSDKEnabled() {
        try {
            Class.forName(CONVERSATIONS_ACTIVITY);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Made once from the Android ID (or at random when there is none) and stored, so later calls
     * return the stored value.
     */
    public static String generateDeviceId(Context context) {
        String deviceId = CredentialStore.getDeviceId();
        if (deviceId == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId != null) {
                deviceId = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
            } else {
                deviceId = UUID.randomUUID().toString();
            }
            CredentialStore.setDeviceId(deviceId);
        }
        return deviceId;
    }
}
