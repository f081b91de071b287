/*
 * Null-tolerant static conversions: enums to and from their names, boxed values to primitives with
 * false or zero for null, and scaling between milliseconds and a time unit 10000 times finer.
 */
package com.ixnonex.soundwave.util;

import roboguice.util.Ln;

public class Converter {

    public final static int MILLIS_TO_PUBNUB_RATIO = 10000;

    public static <T extends Enum<T>> String convertEnumToString(T targetEnum) {
        return targetEnum == null ? null : targetEnum.toString();
    }

    public static <T extends Enum<T>> T convertStringToEnum(Class<T> enumClass, String enumString) {
        T result = null;
        try {
            // Enum.valueOf throws for a null or unmatched name; the exception is logged and null
            // is returned, so callers must handle a null result.
            result = Enum.valueOf(enumClass, enumString);
        } catch (Exception e) {
            Ln.e(e, "Failed to convert string [%s] to enum", enumString);
        }
        return result;
    }

    public static boolean convertToPrimitive(Boolean aBoolean) {
        return aBoolean != null ? aBoolean.booleanValue() : false;
    }

    public static int convertToPrimitive(Integer anInteger) {
        // Example: a null Integer becomes 0, the same as a real zero, so the two cases cannot be
        // told apart afterwards.
        return anInteger != null ? anInteger.intValue() : 0;
    }

    public static long convertToPrimitive(Long aLong) {
        return aLong != null ? aLong.longValue() : 0L;
    }

    /**
     * Converts time in millis to pubnub time (time in millis * 10000).
     * @param timeInMillis time in millis
     * @return pubnub time
     */
    public static long convertMillisToPubnubTime(long timeInMillis) {
        // Example: 1500 milliseconds becomes 15000000.
        return timeInMillis * MILLIS_TO_PUBNUB_RATIO;
    }

    /**
     * @param pubnubTime time
     * @return pubnub time in millis
     */
    public static long convertPubnubTimeToMillis(long pubnubTime) {
        // Integer division truncates, so 15009999 gives 1500 and converting back loses the last
        // four digits.
        return pubnubTime / MILLIS_TO_PUBNUB_RATIO;
    }
}
