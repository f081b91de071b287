/*
 * Filters broadcasts sent under the com.android.music actions and forwards the chosen ones to the
 * play collector through playTimer. handleReceive first checks playManager.isPushingNative and
 * writes placeholder track and artist extras where needed. It then works out the sending player
 * from which extras are present, and the subclass's shouldCaptureIntent decides whether to
 * forward. Forwarding builds a PlayCollector intent with a command, a song id and the source, then
 * copies the original extras into it. For intents carrying base_uri, it may replace track, artist
 * and album with values read from a content provider.
 */
package me.soundwave.soundwave.collector.receiver;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import me.soundwave.soundwave.collector.IntentLogger;
import me.soundwave.soundwave.collector.PlayCollector;
import me.soundwave.soundwave.log.Lg;

import roboguice.util.Ln;

public abstract class AndroidMusicReceiver extends SoundwaveReceiver {

	private static final String ACTION_ROOT = "com.android.music";
	protected static final String PLAYSTATE_CHANGED = ACTION_ROOT + ".playstatechanged";
	protected static final String META_CHANGED = ACTION_ROOT + ".metachanged";

	@Override
	public void handleReceive(final Context context, final Intent intent) {
		try {

			// When native pushing is off, only a debug line is written and nothing is forwarded.
			if (!playManager.isPushingNative()) {
				Ln.d("Pushing native not enabled");
			} else {
				// Make sure track and artist extras are always present
				IntentLogger.logIntent("", intent);
				// This runs before source detection, so the SoundCloud rule also counts the
				// placeholders: an intent with only duration and id reaches it with four extras.
				fillInRelevantMetadataIfNeeded(intent);

				final String detectedSource = findSpecificSource(intent);

				// The subclass decides, so the same detected source can be accepted by one action
				// receiver and rejected by the other.
				if (shouldCaptureIntent(intent, detectedSource)) {

					IntentLogger.logIntent("", intent);
					startPlayCollectorService(context, intent, detectedSource);

				} else {
					Lg.e("Ignoring intent with action: " + intent.getAction() + " and source: " + detectedSource);
					IntentLogger.logIntent("Ignoring intent", intent);
				}
			}

		} catch (final Exception e) {
			// Any exception thrown while checking or forwarding is logged here, and the broadcast
			// is dropped.
			Lg.e(this, "Failed to start service from native player", e);
		}
	}

	/**
	 * An extra that is absent, null or empty is replaced. A non-String value also counts as empty,
	 * because getStringExtra returns null for it.
	 */
	private void fillInRelevantMetadataIfNeeded(final Intent intent) {
		if (!intent.hasExtra("track") || TextUtils.isEmpty(intent.getStringExtra("track"))) {
			intent.removeExtra("track");
			intent.putExtra("track", "Unknown track");
		}

		if (!intent.hasExtra("artist") || TextUtils.isEmpty(intent.getStringExtra("artist"))) {
			intent.removeExtra("artist");
			intent.putExtra("artist", "Unknown artist");
		}
	}

	protected abstract boolean shouldCaptureIntent(final Intent intent, String detectedSource);

	protected void startPlayCollectorService(final Context context, final Intent intent, final String detectedSource) {

		final boolean isPlaying = isPlaying(context, intent);

		// Falls back to "trackId". If neither key exists, the artist and track stand in, so each
		// id-less track keeps its own id.
		Object songid = intent.getExtras().get("id");
		if (songid == null)
			songid = intent.getExtras().get("trackId");
		if (songid == null)
			songid = intent.getStringExtra("artist") + " - " + intent.getStringExtra("track");

		final Intent serviceIntent = new Intent(context, PlayCollector.class);
		// Command 1 means playing and 2 means not playing, as decided by isPlaying.
		serviceIntent.putExtra("soundwaveCommand", isPlaying ? 1 : 2);
		serviceIntent.putExtra("soundwaveSongId", String.valueOf(songid));
		serviceIntent.putExtra("source", detectedSource);
		// All original extras, including the placeholders, are copied after the collector keys are
		// set.
		serviceIntent.putExtras(intent);
		// This runs after the copy, so provider values replace the copied track and artist.
		resolveMetaDataIfRequired(context, serviceIntent);

		playTimer.updateTimer(serviceIntent);
	}

	/**
	 * Returns true for five sources: Deezer, SoundCloud, Tidal, GooglePlay and Galaxy S5. A null
	 * or empty source is false.
	 */
	protected boolean isMetaPlayersSource(final String detectedSource) {
		if (TextUtils.isEmpty(detectedSource))
			return false;

		return detectedSource.equals(SOURCE_DEEZER) || detectedSource.equals(SOURCE_SOUNDCLOUD)
				|| detectedSource.equals(SOURCE_TIDAL) || detectedSource.equals(SOURCE_GOOGLEPLAY)
				|| detectedSource.equals(SOURCE_GALAXY_S5);
	}

	/**
	 * The first matching rule wins, so order matters. For example, an intent with both base_uri
	 * and state is Galaxy S5, not Tidal. If no rule matches, the source is Android.
	 */
	protected String findSpecificSource(final Intent intent) {
		String detectedSource = SOURCE_ANDROID;

		if (intent.hasExtra("streaming") && intent.hasExtra("domain") && intent.hasExtra("rating"))
			detectedSource = SOURCE_GOOGLEPLAY;
		else if (intent.hasExtra("base_uri"))
			detectedSource = SOURCE_GALAXY_S5;
		else if (intent.hasExtra("app")) {
			// Because of the else-if chain, an "app" extra without "deezer" in it keeps Android
			// and skips the SoundCloud, Tidal and Poweramp checks.
			final String app = intent.getStringExtra("app");

			if (!TextUtils.isEmpty(app) && app.contains("deezer")) {
				detectedSource = SOURCE_DEEZER;
			}

		} else if (intent.getExtras() != null && intent.getExtras().size() == 4 && intent.hasExtra("duration")
				&& intent.hasExtra("artist") && intent.hasExtra("id") && intent.hasExtra("track")) {
			// The bundle must hold exactly these four keys and no others.
			detectedSource = SOURCE_SOUNDCLOUD;
		} else if (intent.hasExtra("state"))
			detectedSource = SOURCE_TIDAL;
		else if (intent.hasExtra(POWERAMP_PACKAGE))
			detectedSource = SOURCE_POWERAMP;

		return detectedSource;
	}

	private void resolveMetaDataIfRequired(final Context context, final Intent serviceIntent) {
		if (serviceIntent.hasExtra("base_uri")) {
			final Uri baseUri = Uri.parse(serviceIntent.getStringExtra("base_uri"));
			if (!isExportedForeignProvider(context, baseUri))
				return;

			// A missing or non-long id appends 0.
			final Uri trackUri = ContentUris.withAppendedId(baseUri, serviceIntent.getLongExtra("id", 0));
			final String projection[] = { "title", "album", "artist" };
			final Cursor cursor = context.getContentResolver().query(trackUri, projection, null, null, null);
			if (cursor == null)
				return;

			try {
				// Only the first row is read. An empty result leaves the copied values in place.
				if (cursor.moveToFirst()) {
					final String title = cursor.getString(cursor.getColumnIndex("title"));
					final String artist = cursor.getString(cursor.getColumnIndex("artist"));
					final String album = cursor.getString(cursor.getColumnIndex("album"));

					serviceIntent.putExtra("track", title);
					serviceIntent.putExtra("artist", artist);
					serviceIntent.putExtra("album", album);
				}
			} catch (final Exception e) {
				Lg.e(this, "Failed to read track metadata from provider", e);
			} finally {
				// The cursor is closed whether the read succeeds or throws.
				cursor.close();
			}
		}
	}

	/**
	 * Requires the content scheme and an authority. The provider must resolve, be exported, and
	 * belong to a package other than this app.
	 */
	private static boolean isExportedForeignProvider(final Context context, final Uri uri) {
		if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) || uri.getAuthority() == null)
			return false;

		final ProviderInfo info = context.getPackageManager().resolveContentProvider(uri.getAuthority(), 0);
		return info != null && info.exported && !context.getPackageName().equals(info.packageName);
	}
}
