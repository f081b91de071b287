package com.ixnonex.soundwave.external.contacts;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.google.inject.Inject;
import com.ixnonex.soundwave.api.ApiClient;
import com.ixnonex.soundwave.api.model.ContactsTransport;
import com.ixnonex.soundwave.api.model.ContactsTransport.Contact;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.login.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads email and phone rows from the device contacts, groups them into one Contact per lookup
 * key and uploads them. The logged-in user's own contact is split out.
 */
public class ContactsUploader {

    private static final String[] PROJECTION = new String[] {
        ContactsContract.Data.LOOKUP_KEY,
        ContactsContract.Data.DISPLAY_NAME,
        ContactsContract.Data.MIMETYPE,
        ContactsContract.Data.DATA1
    };

    private static final String SELECTION = String.format(
            "%s IN (?, ?)", ContactsContract.Data.MIMETYPE);

    private static final String[] SELECTION_ARGS = new String[] {
        ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
    };

    /**
     * Rows of one contact share the starred and times-contacted values, so this order keeps them
     * adjacent. Within a contact, super-primary entries come first for each MIME type.
     */
    private static final String SORT_ORDER = String.format("%s DESC, %s DESC, %s, %s, %s DESC",
            ContactsContract.Data.STARRED,
            ContactsContract.Data.TIMES_CONTACTED,
            ContactsContract.Data.LOOKUP_KEY,
            ContactsContract.Data.MIMETYPE,
            ContactsContract.Data.IS_SUPER_PRIMARY);

    @Inject
    private ApiClient apiClient;

    @Inject
    private Context context;

    @Inject
    private UserSession userSession;

    /**
     * Blocks on the network, so it runs on the sync thread.
     */
    public void uploadContacts() {
        apiClient.uploadContacts(getAllContacts(context));
    }

    public ContactsTransport getAllContacts(Context context) {
        return cursorToContacts(getContactsCursor(context));
    }

    /**
     * Relies on the sort order: a new Contact starts whenever the lookup key differs from the
     * previous row. A null cursor gives a transport with no contact list set. The cursor is closed
     * here.
     */
    protected ContactsTransport cursorToContacts(Cursor cursor) {
        String prevLookupKey = null;
        ContactsTransport contactsTransport = new ContactsTransport();
        if (cursor != null) {
            List<Contact> contacts = new ArrayList<Contact>();
            Contact contact = null;
            while (cursor.moveToNext()) {
                String lookupKey = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Data.LOOKUP_KEY));
                String displayName = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                String mimeType = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Data.MIMETYPE));
                String data = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Data.DATA1));

                if (!lookupKey.equals(prevLookupKey)) {
                    contact = new Contact();
                    contact.setName(displayName);
                    contacts.add(contact);
                }

                if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
                        .equals(mimeType)) {
                    contact.addEmail(data);
                    if (isMe(data)) {
                        // Later rows with the same lookup key still add to this object, which is
                        // now the "me" contact and no longer in the list.
                        contactsTransport.setMe(contact);
                        // ugly, ugly, yuck.
                        contacts.remove(contact);
                    }
                } else if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                        .equals(mimeType)) {
                    contact.addNumber(data);
                }

                prevLookupKey = lookupKey;
            }
            cursor.close();

            contactsTransport.setContacts(contacts);
        }

        return contactsTransport;
    }

    protected Cursor getContactsCursor(Context context) {
        Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                PROJECTION, SELECTION, SELECTION_ARGS, SORT_ORDER);
        return cursor;
    }

    /**
     * False when nobody is logged in or the user has no email. The match is exact and
     * case-sensitive.
     */
    protected boolean isMe(String email) {
        User user = userSession.getUser();
        return user != null && user.getEmail() != null
                && user.getEmail().equals(email);
    }
}
