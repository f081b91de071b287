package com.ixnonex.soundwave.old.api.exception;

import com.ixnonex.soundwave.old.log.Lg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import retrofit.RetrofitError;
import retrofit.mime.TypedInput;

/**
 * An exception from the Soundwave API.
 */
public class SoundwaveAPIException extends RuntimeException {
  public static final long serialVersionUID = 0L;

  private int status;
  private String body;

  /**
   * Status and body are read from the response right away. They fall back to -1 and null when the
   * response or its body is missing.
   */
  public SoundwaveAPIException(RetrofitError e) {
    this.status = resolveErrorStatus(e);
    this.body = resolveBody(e);
    // Keeps the original RetrofitError reachable through getCause().
    initCause(e);
  }

  /**
   * Convenience method to resolve the status code of an exception.
   *
   * @param e The exception
   * @return The status code of the exception, or -1 if it has none
   */
  public static int resolveStatus(RetrofitError e) {
    // Looks only at the direct cause. A null error, or any other cause, gives -1.
    return e != null && e.getCause() instanceof SoundwaveAPIException
        ? ((SoundwaveAPIException) e.getCause()).getStatus()
        : -1;
  }

  /**
   * Convenience method to resolve the error message of an exception.
   *
   * @param e The exception
   * @return The error message of the exception, or null if it has none
   */
  public static String resolveErrorMessage(RetrofitError e) {
    return e != null && e.getCause() instanceof SoundwaveAPIException
        ? ((SoundwaveAPIException) e.getCause()).getBody()
        : null;
  }

  @Override
  public String toString() {
    return String.format(
        "SoundwaveAPIException(status=%s, body=%s)",
        status,
        body
    );
  }

  /**
   * Resolve the status code of a {@link retrofit.RetrofitError}.
   *
   * @param e The exception
   * @return The status code
   */
  private int resolveErrorStatus(RetrofitError e) {
    int statusCode = -1;
    try {
      // getResponse() is null for errors with no server reply, so the NullPointerException is
      // caught and the status stays -1.
      statusCode = e.getResponse().getStatus();
    } catch (NullPointerException ex) {
      Lg.e(this, "Response null", ex);
    }
    return statusCode;
  }

  /**
   * Resolve the error message of a {@link retrofit.RetrofitError}.
   *
   * @param e The exception
   * @return The error message
   */
  private String resolveBody(RetrofitError e) {
    String message = null;
    try {
      // A null response or a null body both end up here and leave the message null.
      message = readBody(e.getResponse().getBody());
    } catch (NullPointerException ex) {
      Lg.e(this, "Response body caused null", ex);
    } catch (IOException ex) {
      Lg.e(this, "Response body unreadable", ex);
    }
    return message;
  }

  private static String readBody(TypedInput body) throws IOException {
    InputStream in = body.in();
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      int read;
      while ((read = in.read(buffer)) != -1) {
        out.write(buffer, 0, read);
      }
      return out.toString("UTF-8");
    } finally {
      in.close();
    }
  }

  /**
   * Get the status code of the exception.
   *
   * @return The internal status code
   */
  public int getStatus() {
    return status;
  }

  /**
   * Get the error message of the exception.
   *
   * @return The internal error message
   */
  public String getBody() {
    return body;
  }
}
