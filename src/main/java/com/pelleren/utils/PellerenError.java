package com.pelleren.utils;

/**
 * A failed call to the feedback service; the message says why.
 */
public class PellerenError extends RuntimeException {

    public PellerenError(String message) {
        super(message);
    }
}
