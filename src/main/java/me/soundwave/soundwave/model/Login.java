package me.soundwave.soundwave.model;

/**
 * DTO used in logging a user in.
 */
public class Login {
    /**
     * Each instance fills only one login path: email and password, or a single access token.
     */
    private String email;
    private String password;
    private String googleAccessToken;
    private String facebookAccessToken;

    /**
     * Creates an empty instance.
     */
    private Login() {

    }

    /**
     * Create an instance with the given email
     * and password.
     *
     * @param email the email.
     * @param password the password.
     */
    public Login(String email, String password) {
        this.email = email;
        this.password = password;
    }

    /**
     * Sets only the Google token; email, password and the Facebook token stay null.
     */
    public static Login createGoogleLogin(String accessToken) {
        Login login = new Login();
        login.setGoogleAccessToken(accessToken);
        return login;
    }

    /**
     * Sets only the Facebook token; email, password and the Google token stay null.
     */
    public static Login createFacebookLogin(String accessToken) {
        Login login = new Login();
        login.setFacebookAccessToken(accessToken);
        return login;
    }

    /**
     * Gets the email.
     *
     * @return the email.
     */
    public String getEmail() {
        return email;
    }

    /**
     * Gets the password.
     *
     * @return the password.
     */
    public String getPassword() {
        return password;
    }

    public String getGoogleAccessToken() {
        return googleAccessToken;
    }

    public String getFacebookAccessToken() {
        return facebookAccessToken;
    }

    public void setGoogleAccessToken(String googleAccessToken) {
        this.googleAccessToken = googleAccessToken;
    }

    public void setFacebookAccessToken(String facebookAccessToken) {
        this.facebookAccessToken = facebookAccessToken;
    }

    @Override
    public String toString() {
        String result     = "Login: [";
        String emailPart  = "Email: " + getEmail() + ", ";
        String passPart   = "Password: " + (getPassword() == null ? null : "****") + "]";
        result           += emailPart + passPart;
        return result;
    }
}
