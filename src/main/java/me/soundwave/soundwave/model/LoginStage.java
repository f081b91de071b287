package me.soundwave.soundwave.model;

/**
 * Enum which represents the possible stages
 * in the logins page.
 *
 */
public enum LoginStage {
    /**
     * Registration spans two stages, REGISTER_FIRST and REGISTER_SECOND.
     */
    LOGIN,
    REGISTER_FIRST,
    REGISTER_SECOND,
    FORGOT_PASSWORD
}
