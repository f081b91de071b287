/*
 * Accepts a contacts upload only if it is non-null and has either a "me" entry or at least one
 * contact.
 */
package com.ixnonex.soundwave.old.model.validator;

import com.ixnonex.soundwave.api.model.ContactsTransport;

public class ContactsValidator {

    public boolean isValidForUpload(ContactsTransport contactsTransport) {
        return contactsTransport != null && (contactsTransport.getMe() != null ||
                (contactsTransport.getContacts() != null && !contactsTransport.getContacts().isEmpty()));
    }
}
