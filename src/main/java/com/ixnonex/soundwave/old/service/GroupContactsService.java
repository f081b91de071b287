/*
 * Mirrors the device address book into the app's user table as external users. onHandleIntent
 * queries contacts in visible groups ordered by display name and deletes the stored external
 * users. For each contact it then reads the phone numbers and emails and builds a ContactUser,
 * with splitUserFullname filling the name parts. Users collect in one list that addUsers writes in
 * batches and empties, and the contactsSynced flag is written only after the final batch.
 */
package com.ixnonex.soundwave.old.service;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.ixnonex.soundwave.old.model.ContactUser;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.provider.DatabaseSchema;

import java.util.ArrayList;
import java.util.List;

import roboguice.service.RoboIntentService;

public class GroupContactsService extends RoboIntentService {

    public static final String HANGOUT_PREFS_NAME = "HANGOUT";
    /**
     * Batch size for inserts; the list grows by at most one per contact and addUsers clears it, so
     * its size reaches exactly 100 and never passes it, and an equality check suffices.
     */
    public static final int CHUNK_SIZE = 100;

    public GroupContactsService() {
        super(String.format("%s.%s", GroupContactsService.class.getPackage().getName(), GroupContactsService.class.getName()));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        List<ContactUser> users = new ArrayList<ContactUser>();
        // The selection IN_VISIBLE_GROUP=1 keeps only contacts in groups shown to the user; a null
        // cursor skips the whole sync, leaving stored users and the flag untouched.
        Cursor groupCursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, ContactsContract.Contacts.IN_VISIBLE_GROUP + "=?", new String[]{"1"}, ContactsContract.Contacts.DISPLAY_NAME);
        if (groupCursor != null) {
            // Old external users are removed before reinsertion, so contacts deleted from the
            // device do not remain in the table.
            DatabaseSchema.UserSchema.deleteExternalUsers(getContentResolver());
            while (groupCursor.moveToNext()) {
                String contactId = groupCursor.getString(groupCursor.getColumnIndex(ContactsContract.Contacts._ID));
                String contactName = groupCursor.getString(groupCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String contactPhotoUri = null;
                if (Build.VERSION.SDK_INT >= 11) {
                    contactPhotoUri = groupCursor.getString(groupCursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
                }
                List<String> contactNumbers = new ArrayList<String>();
                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                while (phones.moveToNext()) {
                    String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    contactNumbers.add(phoneNumber);
                }
                phones.close();

                List<String> contactEmails = new ArrayList<String>();
                Cursor emails = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{contactId}, null);
                while (emails.moveToNext()) {
                    String email = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                    contactEmails.add(email);
                }
                emails.close();

                // Contacts with neither a phone number nor an email are skipped and never count
                // toward a batch.
                if (!contactEmails.isEmpty() || !contactNumbers.isEmpty()) {
                    ContactUser currentUser = new ContactUser();
                    splitUserFullname(contactName, currentUser);
                    currentUser.setId(contactId);
                    currentUser.setExternal(true);
                    currentUser.setPhoneList(contactNumbers.toArray(new String[contactNumbers.size()]));
                    currentUser.setEmailList(contactEmails.toArray(new String[contactEmails.size()]));
                    currentUser.setImage(contactPhotoUri);
                    users.add(currentUser);
                }

                // Example: with 250 qualifying contacts, batches are written at the 100th and
                // 200th, and the remaining 50 at the flush below.
                if (users.size() == CHUNK_SIZE) {
                    addUsers(users);
                }
            }

            groupCursor.close();

            if (users.size() > 0) {
                addUsers(users);
            }

            // inform app that sync is finished
            getSharedPreferences(HANGOUT_PREFS_NAME, MODE_PRIVATE).edit().putBoolean("contactsSynced", true).apply();
        }
    }

    /**
     * Converts to the User array insertUsers takes, then clears the list so the caller keeps
     * filling the same instance.
     */
    private void addUsers(List<ContactUser> users) {
        DatabaseSchema.UserSchema.insertUsers(getContentResolver(), users.toArray(new User[users.size()]));
        users.clear();
    }

    /**
     * Splits on single spaces: the first piece is the first name, the last piece the last name
     * when there are two or more, and the pieces between them, joined by spaces, the middle name.
     * Example: "Ana Maria de Souza" gives "Ana", "Souza" and middle "Maria de".
     */
    private void splitUserFullname(String fullName, User user) {
        if (TextUtils.isEmpty(fullName)) {
            return;
        }
        if (user == null) {
            return;
        }
        String[] pieces = fullName.split(" ");
        int length = pieces.length;
        // Reached by names made only of spaces, such as "   ", which pass the emptiness check but
        // split to an empty array because trailing empty strings are dropped.
        if (length == 0) {
            return;
        }
        int minIndex = 0;
        int maxIndex = length - 1;

        // first name
        int defaultFirstName = minIndex;

        user.setFirstName(pieces[defaultFirstName]);

        // last name
        if (maxIndex > 0) {
            int defaultLastNameIndex = maxIndex;
            user.setLastName(pieces[defaultLastNameIndex]);
            // middle name: everything between first and last name
            int minIndexMiddleName = minIndex + 1;
            int maxIndexMiddleName = defaultLastNameIndex - 1;

            if (minIndexMiddleName < defaultLastNameIndex) {
                String middleName = null;
                if (maxIndexMiddleName == 1) {
                    middleName = pieces[minIndexMiddleName];
                } else {
                    StringBuilder buf = new StringBuilder();
                    buf.append(pieces[minIndexMiddleName]);
                    for (int i = minIndexMiddleName+1; i <= maxIndexMiddleName; i++) {
                        buf.append(" ").append(pieces[i]);
                    }
                    middleName = buf.toString();
                }
                user.setMiddleName(middleName);
            }
        }
    }
}
