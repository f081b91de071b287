/*
 * Request body holding a new password.
 */
package com.ixnonex.soundwave.old.model.transport;

public class PasswordUpdateTransport {

    private String password;

    /**
     * Wraps the given string as it is; a null password gives a transport whose password is null.
     */
    public static PasswordUpdateTransport createFromString(String password) {
        PasswordUpdateTransport passwordUpdate = new PasswordUpdateTransport();
        passwordUpdate.setPassword(password);
        return passwordUpdate;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
