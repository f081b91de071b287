package com.ixnonex.soundwave.old.model.transport;

/**
 * Request body holding the text of a tweet.
 */
public class TwitterMessage {

    private String message;

    public static TwitterMessage createMessage(String message) {
        TwitterMessage twitterMessage = new TwitterMessage();
        twitterMessage.setMessage(message);
        return twitterMessage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
