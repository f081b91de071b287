package com.ixnonex.soundwave.old.model;

/**
 * Pairing code returned by the plays API for connecting the Chrome extension.
 */
public class ChromeCode {
    private String code;

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }
}
