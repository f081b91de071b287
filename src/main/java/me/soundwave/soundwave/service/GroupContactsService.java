/*
 * Imports the device's visible address-book contacts into the local user table as external users.
 * onHandleIntent queries Contacts and deletes existing external users. For each contact it gathers
 * phone numbers and emails with two more queries and builds a ContactUser only if the contact has
 * at least one of them; splitUserFullname derives first, middle and last names from the display
 * name. Users are written in batches through addUsers, which empties the shared pending list after
 * each insert so the loop can refill it. A "contactsSynced" flag in the "HANGOUT" preferences is
 * set once the import finishes.
 */
package me.soundwave.soundwave.service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import me.soundwave.soundwave.model.ContactUser;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.provider.DatabaseSchema.UserSchema;

import roboguice.service.RoboIntentService;

public class GroupContactsService extends RoboIntentService {

    /**
     * The loop flushes when the pending list reaches exactly this size; whatever is left after the
     * cursor ends is flushed once more.
     */
    public static final int CHUNK_SIZE = 100;

    public GroupContactsService() {
        super(String.format("%s.%s", GroupContactsService.class.getPackage().getName(), GroupContactsService.class.getName()));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        List<ContactUser> users = new ArrayList<ContactUser>();

        // Only contacts in visible groups, ordered by display name.
        Cursor cursor = getContentResolver().query(Contacts.CONTENT_URI, null,
                Contacts.IN_VISIBLE_GROUP + "=?", new String[]{"1"}, Contacts.DISPLAY_NAME);

        // If the query returns null, nothing is deleted, nothing is inserted and the synced flag
        // stays unset.
        if (cursor != null) {
            // Runs once, before any batch is inserted.
            UserSchema.deleteExternalUsers(getContentResolver());

            while (cursor.moveToNext()) {
                String contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
                String displayName = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
                // PHOTO_URI is only read on API level 11 and above; older devices store a null
                // image.
                String imageName = Build.VERSION.SDK_INT >= 11 ? cursor.getString(cursor.getColumnIndex(Contacts.PHOTO_URI)) : null;
                List<String> phones = new ArrayList<String>();
                List<String> emails = new ArrayList<String>();

                Cursor pCursor = getContentResolver().query(Phone.CONTENT_URI, null,
                        Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                while (pCursor.moveToNext()) {
                    phones.add(pCursor.getString(pCursor.getColumnIndex(Phone.NUMBER)));
                }
                pCursor.close();

                Cursor eCursor = getContentResolver().query(Email.CONTENT_URI, null,
                        Email.CONTACT_ID + " = ?", new String[]{contactId}, null);
                while (eCursor.moveToNext()) {
                    emails.add(eCursor.getString(eCursor.getColumnIndex(Email.DATA)));
                }
                eCursor.close();

                // Contacts with neither a phone number nor an email are skipped.
                if (!emails.isEmpty() || !phones.isEmpty()) {
                    ContactUser user = new ContactUser();
                    splitUserFullname(displayName, user);
                    user.setId(contactId);
                    user.setExternal(true);
                    user.setPhoneList(phones.toArray(new String[phones.size()]));
                    user.setEmailList(emails.toArray(new String[emails.size()]));
                    user.setImage(imageName);

                    users.add(user);
                }

                // The list grows by at most one per contact, so this equality check fires at every
                // 100th qualifying contact and addUsers empties the list.
                if (users.size() == CHUNK_SIZE) {
                    addUsers(users);
                }
            }
            cursor.close();

            // Flushes the final partial batch. For example, 250 qualifying contacts are inserted
            // as 100, 100 and 50.
            if (users.size() > 0) {
                addUsers(users);
            }

            SharedPreferences pref = getSharedPreferences("HANGOUT", MODE_PRIVATE);
            pref.edit().putBoolean("contactsSynced", true).commit();
        }
    }

    private void addUsers(List<ContactUser> users) {
        UserSchema.insertUsers(getContentResolver(), users.toArray(
                new User[users.size()]));
        users.clear();
    }

    /**
     * Splits on single spaces: the first token is the first name, the last token the last name,
     * and any tokens between are joined with spaces as the middle name. Example: "Ana Maria de
     * Souza" gives first Ana, middle "Maria de", last Souza. A one-word name sets only the first
     * name, and an empty name or null target leaves the target unchanged.
     */
    private void splitUserFullname(String fullname, User target) {
        if(!TextUtils.isEmpty(fullname) && target != null) {
            String[] names = fullname.split(" ");
            int splitCount = names.length;

            if(splitCount != 0) {
                int lastNameIndex = splitCount - 1;
                int middleNameIndex = lastNameIndex - 1;

                target.setFirstName(names[0]);

                if(lastNameIndex > 0) {
                    target.setLastName(names[lastNameIndex]);

                    if(lastNameIndex > 1) {
                        String middleName;
                        // Exactly three tokens give the single token names[1]; more tokens join
                        // names[1] through names[middleNameIndex].
                        if(middleNameIndex == 1) {
                            middleName = names[1];
                        } else {
                            StringBuilder builder = new StringBuilder();
                            builder.append(names[1]);

                            for (int i = 2; i <= middleNameIndex; i++) {
                                builder.append(" ").append(names[i]);
                            }

                            middleName = builder.toString();
                        }

                        target.setMiddleName(middleName);
                    }
                }
            }
        }
    }
}
