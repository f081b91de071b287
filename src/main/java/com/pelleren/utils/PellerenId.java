/*
 * Works out a device identifier once per constructor call and keeps it in the static sID, which
 * get() and id() then return. The constructor tries sources in a fixed order: a 32-character value
 * stored in preferences, then hashes of the system serial property, the secure Android ID and
 * Build.SERIAL, and finally a fresh random value. Only the stored value and a freshly generated
 * one are written back to preferences. id() is separate: it fills sID from an installation file
 * only while sID is still null.
 */
package com.pelleren.utils;

import android.content.Context;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class PellerenId {
    private static final String INSTALLATION = "INSTALLATION";
    static final String PELLEREN_DEVICE_ID = "uuid";
    private static String sID = null;

    /**
     * Each step runs only while sID is still null, so the first source that yields a value wins. A
     * new instance overwrites the shared sID for every caller.
     */
    public PellerenId(Context context) {
        sID = getRandomSerial(context);
        // Rewrites the same stored value, which leaves the preference unchanged.
        if (sID != null) {
            PellerenUtils.writePreference(context, PELLEREN_DEVICE_ID, sID);
        }
        if (sID == null) {
            sID = getDeviceSerial();
        }
        if (sID == null) {
            sID = getDeviceId(context);
        }
        if (sID == null) {
            sID = getBuildSerial(context);
        }
        if (sID == null) {
            // Reached only when all four sources gave nothing. Persisting the value lets the next
            // construction find it through getRandomSerial.
            sID = createRandomSerial();
            PellerenUtils.writePreference(context, PELLEREN_DEVICE_ID, sID);
        }
    }

    public String get() {
        return sID;
    }

    private String getRandomSerial(Context context) {
        String serial = null;
        if (context != null) {
            // serial is always null here, so the preference is always read whenever a context is
            // given.
            if (serial == null || serial.length() == 32) {
                serial = PellerenUtils.readPreference(context, PELLEREN_DEVICE_ID);
            }
            // Only values of exactly 32 characters count as a stored id. Any other length falls
            // through to the hardware sources.
            if (serial != null && serial.length() == 32) {
                return serial;
            }
        }
        return null;
    }

    private String createRandomSerial() {
        // A UUID string has 36 characters, and removing its 4 hyphens leaves 32, which matches the
        // length that getRandomSerial accepts.
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String getDeviceSerial() {
        try {
            Class<?> ro = Class.forName("android.os.SystemProperties");
            // Reads the system property by reflection. Any failure, such as the class or method
            // being absent, ends in the catch and yields null.
            String sID = (String) ro.getMethod("get", new Class[]{String.class}).invoke(ro, new Object[]{"ro.serialno"});
            if (checkSerial(sID)) {
                return PellerenUtils.getHash(sID);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String getDeviceId(Context context) {
        if (context != null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            if (checkSerial(androidId)) {
                // The raw Android ID is never returned; only its hash is.
                return PellerenUtils.getHash(androidId);
            }
        }
        return null;
    }

    private static String getBuildSerial(Context context) {
        try {
            // Reads Build.SERIAL by reflection, so a missing field or an access error also yields
            // null.
            String serial = (String) Class.forName("android.os.Build").getDeclaredField("SERIAL").get(null);
            if (checkSerial(serial)) {
                return PellerenUtils.getHash(serial);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    // Rejects missing, placeholder and single-repeated-character serials.
    private static boolean checkSerial(String deviceID) {
        int com = 0;
        boolean status = false;
        if (deviceID == null || deviceID.length() < 4 || deviceID.equalsIgnoreCase("unknown") || deviceID.equalsIgnoreCase("9774d56d682e549c")) {
            return false;
        }
        boolean isAllSame = false;
        int codePoint = 0;
        int i = 0;
        // Counts the characters that equal the first one.
        while (i < deviceID.length()) {
            int first = deviceID.codePointAt(i);
            if (i == 0) {
                codePoint = first;
            }
            if (codePoint == first) {
                com++;
            }
            i++;
        }
        // For "aaaa", com is 4, which equals the length, so the method returns false. For "abab",
        // com is 2, so it returns true. The result is true only when at least one character
        // differs from the first.
        if (com != deviceID.length()) {
            isAllSame = true;
        }
        if (isAllSame) {
            status = true;
        }
        return status;
    }

    /**
     * Synchronized so that two threads cannot both create the file. Any I/O failure is wrapped in
     * a RuntimeException.
     */
    synchronized static String id(Context context) {
        if (sID == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                if (!installation.exists()) {
                    writeInstallationFile(installation);
                }
                sID = readInstallationFile(installation);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return sID;
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // The whole file is read into one array sized from its length. The bytes are decoded with
        // the platform default charset.
        byte[] bytes = new byte[((int) f.length())];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        try {
            // Writes a hyphenated 36-character UUID. This value is not the same format as the
            // 32-character values that the constructor stores.
            out.write(UUID.randomUUID().toString().getBytes());
        } finally {
            out.close();
        }
    }
}
