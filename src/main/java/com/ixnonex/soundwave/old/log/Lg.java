/*
 * Static wrappers over android.util.Log that tag every message "Soundwave" and, for the overloads
 * taking an object, prefix the message with that object's simple class name. The d overloads have
 * empty bodies, so debug messages are never written; v, i, w and e forward to Log.
 */
package com.ixnonex.soundwave.old.log;

import android.util.Log;

/**
 * Utility class for handling log messages consistently.
 */
public class Lg
{
    public static final String TAG = "Soundwave";

    public static void v( Object obj, String msg )
    {
        Log.v( TAG, getClassPrefix( obj ) + msg );
    }

    /**
     * Discards its arguments; debug logging produces no output.
     */
    public static void d( String msg )
    {
    }

    public static void d( String msg, Throwable throwable )
    {
    }

    public static void d( Object obj, String msg )
    {
    }

    public static void d( Object obj, String msg, Throwable throwable )
    {
    }

    public static void i( String msg )
    {
        Log.i( TAG, msg );
    }

    public static void i( String msg, Throwable throwable )
    {
        Log.i( TAG, msg, throwable );
    }

    public static void i( Object obj, String msg )
    {
        Log.i( TAG, getClassPrefix( obj ) + msg );
    }

    public static void i( Object obj, String msg, Throwable throwable )
    {
        Log.i( TAG, getClassPrefix( obj ) + msg, throwable );
    }

    public static void w( String msg )
    {
        Log.w( TAG, msg );
    }

    public static void w( String msg, Throwable throwable )
    {
        Log.w( TAG, msg, throwable );
    }

    public static void w( Object obj, String msg )
    {
        Log.w( TAG, getClassPrefix( obj ) + msg );
    }

    public static void w( Object obj, String msg, Throwable throwable )
    {
        Log.w( TAG, getClassPrefix( obj ) + msg, throwable );
    }

    public static void e( String msg )
    {
        Log.e( TAG, msg );
    }

    public static void e( String msg, Throwable throwable )
    {
        Log.e( TAG, msg, throwable );
    }

    public static void e( Object obj, String msg )
    {
        Log.e( TAG, getClassPrefix( obj ) + msg );
    }

    public static void e( Object obj, String msg, Throwable throwable )
    {
        Log.e( TAG, getClassPrefix( obj ) + msg, throwable );
    }

    /**
     * Example: called with a LocationProvider and "Failed", this yields "LocationProvider:
     * Failed"; null gives no prefix, and an anonymous class, whose simple name is empty, gives ":
     * ".
     */
    private static String getClassPrefix( Object obj )
    {
        return obj == null ? "" : obj.getClass().getSimpleName() + ": ";
    }
}
