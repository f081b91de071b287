package intercom.intercomsdk.user;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import intercom.intercomsdk.utilities.Utils;

import java.util.HashMap;
import java.util.Locale;

/**
 * The device_data object sent with the users call.
 */
public class DeviceData {
    private static final String SDK_VERSION = "0.8.4";

    public static HashMap<String, Object> generateDeviceData(Context context) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("platform", "Android");
        data.put("os_version", Build.VERSION.RELEASE);
        data.put("device_model", Build.MANUFACTURER + " " + Build.MODEL);
        data.put("language", Locale.getDefault().toString());
        data.put("sdk_version", SDK_VERSION);
        data.put("device_id", Utils.generateDeviceId(context));
        data.put("app_package", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            data.put("app_version", info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // the version is left out
        }
        return data;
    }
}
