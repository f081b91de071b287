package com.ixnonex.soundwave.util;

/**
 * A class for common commands and validations on the objects.
 */
public class Validations {
    /**
     * Null counts as invalid, so isNotValid(null) is true and throwIfNotValid(null) throws.
     */
    public static boolean isValid(Validatable validatable) {
        return (validatable != null && validatable.isValid());
    }

    public static boolean isNotValid(Validatable validatable) {
        return (!isValid(validatable));
    }

    /**
     * Throws a {@link IllegalArgumentException} if the given object is null.
     */
    public static void throwIfNull(Object obj){
        if (obj == null){
            throw new IllegalArgumentException("Null object received");
        }
    }

    /**
     * Throws a {@link IllegalArgumentException} if the given object is blank.
     */
    public static void throwIfBlank(String string){
        // Whitespace-only strings throw too, not just null and empty ones.
        if (StringUtils.isBlank(string)){
            throw new IllegalArgumentException("Blank text received");
        }
    }

    public static void throwIfNotValid(Validatable validatable) {
        if (!isValid(validatable)){
            throw new IllegalArgumentException("Invalid object received");
        }
    }

    /**
     * An interface that will determine if this class is valid or not.
     * Returns true if it is valid, false if not
     */
    public interface Validatable {
        public boolean isValid();
    }
}
