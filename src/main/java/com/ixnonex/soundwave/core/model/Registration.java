/*
 * Immutable sign-up data created through the single factory, with a validity check over its
 * fields.
 */
package com.ixnonex.soundwave.core.model;

import com.ixnonex.soundwave.util.StringUtils;
import com.ixnonex.soundwave.util.Validations.Validatable;

public class Registration implements Validatable {

    public final String email;
    public final String password;
    public final String firstName;
    public final String lastName;

    private Registration(String email, String password, String firstName, String lastName) {
        this.email = email;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public static Registration create(String email, String password, String firstName, String lastName) {
        return new Registration(email, password, firstName, lastName);
    }

    @Override
    public boolean isValid() {
        // Passes when either name is non-blank, or when email and password are both non-blank.
        // Example: a first name with empty email and password counts as valid.
        return StringUtils.isNotBlank(firstName) || StringUtils.isNotBlank(lastName)
                || (StringUtils.isNotBlank(email) && StringUtils.isNotBlank(password));
    }
}
