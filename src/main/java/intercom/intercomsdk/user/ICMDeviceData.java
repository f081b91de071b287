package intercom.intercomsdk.user;

import android.os.Build;

import intercom.intercomsdk.credentialstore.ICMCredentialStore;

import java.util.HashMap;
import java.util.Locale;

/**
 * The device_data object sent by ICMEngine's users call; the device id is the one ICMUtils stored.
 */
public class ICMDeviceData {
    private static final String SDK_VERSION = "0.0.13";

    public static HashMap<String, Object> generateDeviceData() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("platform", "Android");
        data.put("os_version", Build.VERSION.RELEASE);
        data.put("device_model", Build.MANUFACTURER + " " + Build.MODEL);
        data.put("language", Locale.getDefault().toString());
        data.put("sdk_version", SDK_VERSION);
        if (ICMCredentialStore.getDeviceId() != null) {
            data.put("device_id", ICMCredentialStore.getDeviceId());
        }
        return data;
    }
}
