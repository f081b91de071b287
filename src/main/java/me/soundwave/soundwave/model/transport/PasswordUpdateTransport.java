/*
 * Wraps a new password string for an update request. createFromString constructs the object and
 * sets the value without checking the string.
 */
package me.soundwave.soundwave.model.transport;

public class PasswordUpdateTransport {

    private String password;

    public static PasswordUpdateTransport createFromString(String password){
        PasswordUpdateTransport passwordUpdateTransport = new PasswordUpdateTransport();
        passwordUpdateTransport.setPassword(password);
        return passwordUpdateTransport;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        this.password = value;
    }
}
