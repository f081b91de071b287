package com.ixnonex.soundwave.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The address-book contacts uploaded to find friends. The user's own entry, recognised by one of
 * the user's email addresses, travels as me and not among the contacts.
 */
public class ContactsTransport {

    private Contact me;
    private List<Contact> contacts;

    public Contact getMe() {
        return me;
    }

    public void setMe(Contact me) {
        this.me = me;
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }

    /**
     * One address-book entry with its email addresses and phone numbers.
     */
    public static class Contact {

        private String name;
        private List<String> emails = new ArrayList<>();
        private List<String> numbers = new ArrayList<>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getEmails() {
            return emails;
        }

        public void addEmail(String email) {
            emails.add(email);
        }

        public List<String> getNumbers() {
            return numbers;
        }

        public void addNumber(String number) {
            numbers.add(number);
        }
    }
}
