package com.ixnonex.soundwave.old.model.transport;

/**
 * Error body the server sends with a failed request.
 */
public class ErrorMessage {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
