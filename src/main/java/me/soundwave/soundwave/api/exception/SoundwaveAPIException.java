/*
 * Wraps a Retrofit error that carried an HTTP response, capturing the status code and the fully
 * read body text at construction and keeping the original error as the cause. The static helpers
 * go the other way: given a RetrofitError, they look for a SoundwaveAPIException as its cause and
 * return its status or body. They fall back to -1 and null.
 */
package me.soundwave.soundwave.api.exception;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import me.soundwave.soundwave.log.Lg;

import retrofit.RetrofitError;
import retrofit.mime.TypedInput;

/**
 * Wraps a {@link RetrofitError} to provide easier access to error handling.
 */
public class SoundwaveAPIException extends RuntimeException {

    public static final long serialVersionUID = 0L;

    private int status;
    private String body;

    public SoundwaveAPIException(RetrofitError error) {
        // A missing response does not stop construction, because each resolver catches the
        // NullPointerException and stores -1 or null.
        status = resolveErrorStatus(error);
        body = resolveBody(error);
        initCause(error);
    }

    public static int resolveStatus(RetrofitError retrofitError) {
        // Returns -1 for a null error and for any error whose cause is not a
        // SoundwaveAPIException, so callers can switch on it without null checks.
        return (retrofitError != null && retrofitError.getCause() instanceof SoundwaveAPIException)
                ? ((SoundwaveAPIException) retrofitError.getCause()).getStatus() : -1;
    }

    public static String resolveErrorMessage(RetrofitError retrofitError) {
        return (retrofitError != null && retrofitError.getCause() instanceof SoundwaveAPIException)
                ? ((SoundwaveAPIException) retrofitError.getCause()).getBody() : null;
    }

    @Override
    public String toString() {
        return String.format("SoundwaveAPIException(status=%s, body=%s)", status, body);
    }

    /** Private Methods */

    private int resolveErrorStatus(RetrofitError error) {
        int status;
        try {
            status = error.getResponse().getStatus();
        } catch (NullPointerException ex) {
            Lg.e(this, "Response null", ex);
            status = -1;
        }

        return status;
    }

    private String resolveBody(RetrofitError error) {
        String body;
        try {
            // A null response or null body surfaces as a NullPointerException, either here or from
            // input.in() inside readBody, and leaves the body null.
            body = readBody(error.getResponse().getBody());
        } catch (NullPointerException ex) {
            Lg.e(this, "Response body caused null", ex);
            body = null;
        }
        return body;
    }

    private String readBody(TypedInput input) {
        InputStream in = null;
        try {
            in = input.in();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies the stream in 4096-byte chunks and decodes the whole buffer as UTF-8. An
            // IOException gives null, and the stream is closed in every case once opened.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException ex) {
            Lg.e(this, "Response body could not be read", ex);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Accessors */

    public int getStatus() {
        return status;
    }

    public String getBody() {
        return body;
    }
}
