package com.pelleren.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logging, preference, device and app helpers of the feedback SDK.
 */
public class PellerenUtils {
    static final String TAG = "PellerenAndroidSDK";
    private static final String PREFS = "pelleren_prefs";
    private static final int LOG_LINES = 200;

    public static void writelog(String message) {
        Log.d(TAG, message);
    }

    public static boolean permissionLookup(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String readPreference(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static boolean readPreference(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void writePreference(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void writePreference(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void clearPreference(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The app's versionCode as text, or null when the package can't be read.
     */
    public static String getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? null : Integer.toString(info.versionCode);
    }

    public static String getAppVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? null : info.versionName;
    }

    public static String getAppName(Activity activity) {
        return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
    }

    public static JSONObject getDeviceInfo(int screenWidth, int screenHeight) throws JSONException {
        JSONObject deviceInfo = new JSONObject();
        deviceInfo.put("manufacturer", Build.MANUFACTURER);
        deviceInfo.put("model", Build.MODEL);
        deviceInfo.put("os_version", Build.VERSION.RELEASE);
        deviceInfo.put("sdk_int", Build.VERSION.SDK_INT);
        deviceInfo.put("screen_width", screenWidth);
        deviceInfo.put("screen_height", screenHeight);
        return deviceInfo;
    }

    /**
     * The active network's type and state, or null without ACCESS_NETWORK_STATE or with no active
     * network.
     */
    public static JSONObject haveInternet(Context context) throws JSONException {
        if (context == null || !permissionLookup(context, android.Manifest.permission.ACCESS_NETWORK_STATE)) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null) {
            return null;
        }
        JSONObject networkInfo = new JSONObject();
        networkInfo.put("type", info.getTypeName());
        networkInfo.put("connected", info.isConnected());
        networkInfo.put("roaming", info.isRoaming());
        return networkInfo;
    }

    /**
     * The last log lines, optionally narrowed by a logcat filter spec; "" when the log can't be
     * read.
     */
    public static String getLogSnapshot(Context context, String filter) {
        StringBuilder log = new StringBuilder();
        Process process = null;
        BufferedReader reader = null;
        try {
            String command = "logcat -d -t " + LOG_LINES + (TextUtils.isEmpty(filter) ? "" : " " + filter);
            process = Runtime.getRuntime().exec(command);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String lineSeparator = System.getProperty("line.separator");
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                log.append(line).append(lineSeparator);
            }
        } catch (IOException e) {
            writelog("failed to read the log");
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return log.toString();
    }

    public static String getMemSnapShot() {
        Runtime runtime = Runtime.getRuntime();
        return "total:" + runtime.totalMemory() + " free:" + runtime.freeMemory() + " max:" + runtime.maxMemory();
    }

    public static void launchUrl(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            writelog("no app can open " + url);
        }
    }

    /**
     * The MD5 of the text as 32 hex digits.
     */
    public static String getHash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
