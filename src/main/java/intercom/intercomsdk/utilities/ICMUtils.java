/*
 * Creates a device identifier once and then reuses it from ICMCredentialStore, so later calls
 * return the stored value without looking at the hardware again. On the first call it tries the
 * telephony device ID if READ_PHONE_STATE is granted. Failing that, it derives an ID from the
 * Android ID and Wi-Fi MAC if ACCESS_WIFI_STATE is granted, and as a last resort it uses a random
 * UUID. ICMCredentialStore must already have its Context, because both the lookup and the store go
 * through it.
 */
package intercom.intercomsdk.utilities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import intercom.intercomsdk.credentialstore.ICMCredentialStore;

import java.util.UUID;

public class ICMUtils {
  /**
   * Builds a UUID whose high bits come from the Android ID string's hashCode and whose low bits
   * come from the MAC string's hashCode; a null Android ID becomes the text "null" through the
   * concatenation.
   */
  public static String generateMacId(Context context) {
    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    String macAddress = wifiManager.getConnectionInfo().getMacAddress();
    String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    // Combine the Android ID and MAC address into a stable UUID
    return new UUID(androidId.hashCode(), macAddress.hashCode()).toString();
  }

  public static boolean checkPermission(String permission, Context context) {
    return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
  }

  public static String generateDeviceId(Context context) {
    String deviceId = null;
    if (ICMCredentialStore.getDeviceId() == null) {
      try {
        if (checkPermission(android.Manifest.permission.READ_PHONE_STATE, context)) {
          TelephonyManager tManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
          deviceId = tManager.getDeviceId();
          try {
            // A null telephony ID is sent to the catch below so the Wi-Fi fallback runs; without
            // Wi-Fi permission deviceId stays null and the random UUID is used.
            if (deviceId == null) {
              throw new NullPointerException();
            }
            System.out.println(deviceId);
          } catch (NullPointerException e) {
            if (checkPermission(android.Manifest.permission.ACCESS_WIFI_STATE, context)) {
              deviceId = generateMacId(context);
            }
          }
        } else if (checkPermission(android.Manifest.permission.ACCESS_WIFI_STATE, context)) {
          deviceId = generateMacId(context);
        }
      } catch (NullPointerException nPException) {
        // Falls back to a random ID below
      }
      
      // If no device ID has been set as yet, then assign it to a random value....
      if (deviceId == null) {
        deviceId = UUID.randomUUID().toString();
      }
      
      ICMCredentialStore.setDeviceId(deviceId);
    }
    else {
      deviceId = ICMCredentialStore.getDeviceId();
    }
    return deviceId;
  }
}
