package me.soundwave.soundwave.model;

import java.io.Serializable;
import java.util.List;

/**
 * A contact who is not a user yet, invited by phone number or email.
 */
public class ExternalUser implements Serializable {

    private String name;
    private String phoneNumber;
    private String email;
    private List<String> secondaryEmails;
    private boolean textSent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public List<String> getSecondaryEmails() {
        return secondaryEmails;
    }

    public void setSecondaryEmails(List<String> secondaryEmails) {
        this.secondaryEmails = secondaryEmails;
    }

    public boolean isTextSent() {
        return textSent;
    }

    public void setTextSent(boolean textSent) {
        this.textSent = textSent;
    }
}
