/*
 * Fills the local user table from the server on an IntentService worker thread, but only when the
 * table holds no internal users. onHandleIntent checks the content resolver, logs the intent, then
 * updateUserCache gets an API service from the injected builder, fetches the user circle summaries
 * and inserts them all in one call. Any exception on that path is logged and sent to Crashlytics
 * rather than propagated.
 */
package me.soundwave.soundwave.db;

import android.content.Intent;

import com.crashlytics.android.Crashlytics;
import com.google.inject.Inject;

import java.util.List;

import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.api.SoundwaveAPIService;
import com.ixnonex.soundwave.old.collector.IntentLogger;
import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.provider.DatabaseSchema;

import roboguice.service.RoboIntentService;

public class PopulateCacheIntentService extends RoboIntentService {

  @Inject
  private APIServiceBuilder apiServiceBuilder;

  public PopulateCacheIntentService() {
    // The worker thread name is the package name joined to the class's fully qualified name by a
    // dot.
    super(String.format("%s.%s", PopulateCacheIntentService.class.getPackage().getName(), PopulateCacheIntentService.class.getName()));
  }

  @Override
  public void onHandleIntent(Intent intent) {
    Lg.d(this, "Cache handle intent");

    // A cache that already holds internal users is left untouched, so repeated intents cost no
    // network call.
    if (!DatabaseSchema.UserSchema.hasInternalUsers(getContentResolver())) {
      Lg.d(this, "Cache empty");

      try {
        IntentLogger.logIntent("Cache", intent);
        updateUserCache();
      } catch (Exception e) {
        Lg.e(this, "Failed to update user cache", e);
        Crashlytics.logException(e);
      }
    }
  }

  private void updateUserCache() {
    SoundwaveAPIService apiService = apiServiceBuilder.getSoundwaveAPIService();
    List<User> users = apiService.getUserCircle().getSummaries();

    // The summaries list is copied into an array of exactly its size for the bulk insert.
    DatabaseSchema.UserSchema.insertUsers(getContentResolver(), users.toArray(new User[users.size()]));
  }
}
