/*
 * Checks and requests runtime permissions through a fragment: contact reading on its own, and a
 * fixed login set of storage writing and fine location. Each request carries a request code,
 * REQUEST_CONTACTS or REQUEST_LOGIN, so the fragment's permission result callback can tell them
 * apart. isContactsRequestGranted makes that check for the contacts case. Grant checks use the
 * injected context.
 */
package com.ixnonex.soundwave.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContextSingleton;

@ContextSingleton
public class PermissionsUtil {

        public static final int REQUEST_CONTACTS = 1;
        public static final int REQUEST_LOGIN = 2;
        public static final String[] LOGIN_PERMISSIONS = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        @Inject
        private Context context;

        public boolean hasContactsPermission() {
            return (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_CONTACTS)
                    == PackageManager.PERMISSION_GRANTED);
        }

        public boolean isContactsRequestGranted(int requestCode,
                                                int[] grantResults) {
            // Only the first result is examined because the contacts request asks for a single
            // permission, and an empty results array counts as denied.
            return (requestCode == REQUEST_CONTACTS)
                    && (grantResults.length > 0)
                    && (grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }

        public void requestContactsPermission(Fragment fragment) {
            fragment.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                    REQUEST_CONTACTS);
        }

        /**
         * Requests the login permissions that are not granted yet.
         *
         * @return true if a request was made
         */
        public boolean requestLoginPermissions(Fragment fragment) {
            boolean requested = false;
            List<String> missingPermissions = new ArrayList<>();
            // Collects only the permissions not yet granted; with storage granted but location
            // not, the request contains just ACCESS_FINE_LOCATION.
            for (String permission : LOGIN_PERMISSIONS) {
                if (ContextCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(permission);
                }
            }
            // When nothing is missing, no dialog is shown and false is returned, so the caller can
            // carry on at once.
            if (!missingPermissions.isEmpty()) {
                fragment.requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]),
                        REQUEST_LOGIN);
                requested = true;
            }
            return requested;
        }

}
