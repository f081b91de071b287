/*
 * Decides whether a contacts payload is worth uploading: it passes when it has a non-null me entry
 * or a non-empty contact list, and fails on a null payload.
 */
package me.soundwave.soundwave.model.validator;

import me.soundwave.soundwave.model.transport.ContactsTransport;

public class ContactsValidator {

    public boolean isValidForUpload(ContactsTransport contactsTransport) {
        boolean hasMe = contactsTransport != null && contactsTransport.getMe() != null;
        boolean hasContacts = contactsTransport != null && contactsTransport.getContacts() != null && !contactsTransport.getContacts().isEmpty();
        return hasMe || hasContacts;
    }
}
