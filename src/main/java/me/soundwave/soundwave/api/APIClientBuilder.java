/*
 * Reads the server scheme and host once from a bundled properties resource into static fields,
 * then hands out APIClient instances aimed at that server. The class is a Guice singleton whose
 * constructor writes those statics, so configure and any other reader of SCHEME or
 * SOUNDWAVE_SERVER_URL depend on the injector having built it first. Each shorter configure
 * overload fills what it omits with a null callback, a null card class and -1 for both resources,
 * and ends in the five-argument form.
 */
package me.soundwave.soundwave.api;

import android.app.Application;
import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import me.soundwave.soundwave.api.handler.IAPIHandler;
import com.ixnonex.soundwave.old.model.card.Card;

@Singleton
public class APIClientBuilder {

  private static final String SOUNDWAVE_SERVER_URL_PROPERTY = "soundwave.url";
  private static final String SOUNDWAVE_SERVER_URL_FALLBACK = "api.musicservice.example";
  private static final String SOUNDWAVE_SERVER_SCHEME_PROPERTY = "soundwave.scheme";
  private static final String ENVIRONMENT_FILE = "/me/soundwave/soundwave/environment.properties";

  public static String SOUNDWAVE_SERVER_URL;
  public static String SCHEME;

  @Inject
  public APIClientBuilder(Application application) {
    // A missing resource makes load fail, so the catch below also covers the file being absent and
    // switches to the fallback host over https.
    InputStream input = null;
    try {
      input = getClass().getResourceAsStream(ENVIRONMENT_FILE);
      final Properties environment = new Properties();
      environment.load(input);
      SCHEME = environment.getProperty(SOUNDWAVE_SERVER_SCHEME_PROPERTY);
      SOUNDWAVE_SERVER_URL = environment.getProperty(SOUNDWAVE_SERVER_URL_PROPERTY);
    }
    catch (Exception e) {
      SOUNDWAVE_SERVER_URL = SOUNDWAVE_SERVER_URL_FALLBACK;
      SCHEME = "https";
    }
    finally {
      if (input != null) {
        try {
          input.close();
        }
        catch (IOException ignored) {
        }
      }
    }
  }

  public APIClient configure(Context context, IAPIHandler callback, Class<? extends Card> cardClass, int titleResource, int messageResource) {
    return new APIClient(context, SCHEME, SOUNDWAVE_SERVER_URL)
        .configure(callback, cardClass)
        .withProgressDialog(titleResource, messageResource);
  }

  public APIClient configure(Context context, IAPIHandler callback, Class<? extends Card> cardClass) {
    return configure(context, callback, cardClass, -1, -1);
  }

  public APIClient configure(Context context, IAPIHandler callback) {
    return configure(context, callback, null, -1, -1);
  }

  public APIClient configure(Context context) {
    return configure(context, null, null, -1, -1);
  }
}
