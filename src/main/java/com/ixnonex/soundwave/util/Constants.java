/*
 * String keys used across the app for a user object, its id, its auth token and its login time.
 */
package com.ixnonex.soundwave.util;

public class Constants {

    public static final String USER = "user";
    public static final String USER_ID = "userId";
    public static final String USER_AUTH_TOKEN = "authToken";
    public static final String USER_LOGIN_TIME = "logInTime";
}
