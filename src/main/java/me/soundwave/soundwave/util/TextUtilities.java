/*
 * Null-tolerant emptiness and blankness checks for character sequences.
 */
package me.soundwave.soundwave.util;

public class TextUtilities {

    public static boolean isEmpty(CharSequence str) {
        return (str == null || str.length() == 0);
    }

    public static boolean isBlank(CharSequence str) {
        // Blank also covers text with no letter, digit or underscore anywhere, for example ?! or
        // only spaces.
        return isEmpty(str) || !str.toString().matches("(?s).*[\\w\\d].*");
    }

}
