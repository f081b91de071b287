package me.soundwave.soundwave.model.transport;

/**
 * Text of a group's SMS invite, as the server words it for one language.
 */
public class SMSTransport {
    private String text;

    public String getText() {
        return text;
    }
}
