/*
 * Extends Login with first name, last name and image for sign-up, and passes email and password to
 * the Login constructor. The three extra fields are set only by the public constructor and have no
 * setters, so they stay fixed after construction.
 */
package me.soundwave.soundwave.model;

/**
 * DTO used when registering a user.
 *
 */
public class Registration extends Login {
    private String firstName;
    private String lastName;
    private String image;

    public Registration(String email, String password, String firstName, String lastName, String image) {
        super(email, password);
        this.firstName = firstName;
        this.lastName = lastName;
        this.image = image;
    }

    /**
     * The private no-argument constructor leaves every field null, including email and password.
     */
    private Registration() {
        super(null, null);
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getImage() {
        return image;
    }

    @Override
    public String toString() {
        String result                     = "Registration: [";
        String emailPart                  = "Email: " + getEmail() + ", ";
        String passPart                   = "Password: " + getPassword() + ", ";
        String firstNamePart              = "First Name: " + firstName + ", ";
        String lastNamePart               = "Last Name: " + lastName + ", ";
        String imagePart                  = "Image: " + image + "]";
        result       += emailPart + passPart + firstNamePart + lastNamePart + imagePart;
        return result;
    }
}
