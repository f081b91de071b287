package com.ixnonex.soundwave.old.model.transport;

/**
 * Request body holding the text of a tweet.
 */
public class TwitterMessage {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
