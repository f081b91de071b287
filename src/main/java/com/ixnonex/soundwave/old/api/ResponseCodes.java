/*
 * Named HTTP status codes as int constants for comparing against response statuses. The class is
 * abstract and has no members other than the constants, so it is not meant to be instantiated.
 */
package com.ixnonex.soundwave.old.api;

public abstract class ResponseCodes {

    public static final int UNAUTHORIZED = 401;
    public static final int BAD_REQUEST = 400;
    public static final int NOT_FOUND = 404;
    public static final int FORBIDDEN = 403;
    public static final int SERVICE_UNAVAILABLE = 503;
    public static final int INTERNAL_SERVER_ERROR = 500;
    public static final int BAD_GATEWAY = 502;
    public static final int TOO_MANY_REQUESTS = 429;
    public static final int METHOD_NOT_ALLOWED = 405;
    public static final int IM_A_TEAPOT = 418;
    public static final int CONFLICT = 409;
    public static final int NOT_ACCEPTABLE = 406;

}
