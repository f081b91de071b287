package com.ixnonex.soundwave.util;

/**
 * A simple helper class for String methods
 */
public class StringUtils {

	/**
	 * Null, empty and whitespace-only strings all count as blank.
	 */
	public static boolean isBlank(String s) {
		return (s == null) || (s.trim().equals(""));
	}

	public static boolean isNotBlank(String s) {
		return !isBlank(s);
	}
/**
     * Compare two strings together, null safe.
     *
     * If both strings are null they will be treated equal.
     *
     * @param s1 first string or null
     * @param s2 second string or null
     * @return boolean true if they are equal
     */
    public static boolean areEquals(final String s1, final String s2) {
        // Null equals only null.
        if (s1 == null) return s2 == null;
        return s1.equals(s2);
    }

    /**
     * Compare two strings together, null safe.
     *
     * This is the negation of areEquals.  If both strings are null they will be treated equal.
     *
     * @param s1 first string or null
     * @param s2 second string or null
     * @return boolean false if they are equal
     */
    public static boolean areNotEquals(final String s1, final String s2) {
        return !areEquals(s1, s2);
    }

    /**
     * Blank input returns false, so "" and null are not digits. Any character that
     * Character.isDigit accepts passes, and " 1" is false.
     */
    public static boolean isDigitsOnly(String str) {
        boolean isDigits = false;
        if (!isBlank(str)) {
            for (int i = 0; i < str.length(); i++) {
                if (!Character.isDigit(str.charAt(i))) {
                    return isDigits;
                }
            }
            isDigits = true;
        }
        return isDigits;
    }

    /**
     * @return Returns a String with the characters removed specified.
     */
    public static String strip(final String value, final String characters) {
        String retValue = null;
        if (value == null) return null;
        // A null characters argument trims whitespace and returns "" for blank input instead of
        // null.
        if (characters == null) return stripToEmpty(value);

        // characters goes inside a regex character class as it is, so class syntax applies. For
        // example, strip("xxhixx", "x") gives "hi" and "a-c" strips a, b and c.
        retValue = value.replaceFirst("^[" + characters + "]*", "");
        retValue = retValue.replaceFirst("[" + characters + "]*$", "");
        return retValue;
    }

    /**
     * Removes the leading and trailing whitespace of the String.
     *
     * @return Returns null if null or empty after trimming.
     */
    public static String stripToNull(String value) {
        return stripToDefault(value, null);
    }

    /**
     * Returns the value stripped from leading or trailing spaces or a empty String if the value is null.
     *
     * @return Stripped value or an instance of ""
     */
    public static String stripToEmpty(String value) {
        return stripToDefault(value, "");
    }

    /**
     * Whitespace-only input gives the default value.
     */
    private static String stripToDefault(String value, String defaultValue) {
        if (value != null) {
            value = value.trim();
            if (!"".equals(value)) return value;
        }
        return defaultValue;
    }

}
