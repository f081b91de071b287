/*
 * Forwards Sony Walkman broadcasts to the play collector through playTimer while native pushing is
 * enabled, with the source fixed to SonyWalkman. The broadcast's TRACK_NAME, ARTIST_NAME and
 * ALBUM_NAME extras are copied onto the track, artist and album keys the collector reads. If any
 * of those names is missing and a TRACK_URI is present, the values are looked up in the content
 * provider instead. Exceptions are logged and the broadcast dropped.
 */
package me.soundwave.soundwave.collector.receiver;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import me.soundwave.soundwave.collector.IntentLogger;
import me.soundwave.soundwave.collector.PlayCollector;
import me.soundwave.soundwave.log.Lg;

public class SonyWalkmanMusicReceiver extends SoundwaveReceiver {

	public static final String TRACK_STARTED = "com.sonyericsson.music.playbackcontrol.ACTION_TRACK_STARTED";

	@Override
	public void handleReceive(final Context context, final Intent intent) {
		try {

			if (playManager.isPushingNative()) {

				if (shouldCaptureIntent(intent)) {
					IntentLogger.logIntent("", intent);

					startPlayCollectorService(context, intent, SoundwaveReceiver.SOURCE_SONY);
				}
			}
		} catch (final Exception e) {
			Lg.e(this, "Failed to start service from native player", e);
		}
	}

	/**
	 * Returns true for every intent, so every broadcast reaching handleReceive is forwarded.
	 */
	protected boolean shouldCaptureIntent(final Intent intent) {
		return true;
	}

	protected void startPlayCollectorService(final Context context, final Intent intent, final String detectedSource) {

		final boolean isPlaying = isPlaying(context, intent);

		// An id of any type is accepted. A missing TRACK_ID is replaced by the artist and track.
		final Object songid = intent.getExtras().get("TRACK_ID") != null ? intent.getExtras().get("TRACK_ID")
				: intent.getStringExtra("ARTIST_NAME") + " - " + intent.getStringExtra("TRACK_NAME");

		final Intent serviceIntent = new Intent(context, PlayCollector.class);
		// Command 1 means playing and 2 means not playing, as decided by isPlaying.
		serviceIntent.putExtra("soundwaveCommand", isPlaying ? 1 : 2);
		serviceIntent.putExtra("soundwaveSongId", String.valueOf(songid));
		serviceIntent.putExtra("source", detectedSource);
		serviceIntent.putExtras(intent);
		// These are set after the extras are copied, so they replace any track, artist or album
		// key from the broadcast. Each is null when the matching name extra is absent.
		serviceIntent.putExtra("track", intent.getStringExtra("TRACK_NAME"));
		serviceIntent.putExtra("artist", intent.getStringExtra("ARTIST_NAME"));
		serviceIntent.putExtra("album", intent.getStringExtra("ALBUM_NAME"));

		// This runs after the mapping, so provider values replace the mapped names.
		resolveMetaDataIfRequired(context, serviceIntent);

		playTimer.updateTimer(serviceIntent);
	}

	private void resolveMetaDataIfRequired(final Context context, final Intent serviceIntent) {
		// Queries only when TRACK_URI is present and at least one of the three name extras is
		// missing. The check runs on the service intent, which already holds the copied extras.
		if (serviceIntent.hasExtra("TRACK_URI") && (!serviceIntent.hasExtra("TRACK_NAME") || !serviceIntent.hasExtra("ARTIST_NAME") || !serviceIntent.hasExtra("ALBUM_NAME"))) {
			
			final Uri baseUri = Uri.parse(serviceIntent.getStringExtra("TRACK_URI"));
			if (!isExportedForeignProvider(context, baseUri))
				return;

			// A missing or non-long TRACK_ID appends 0.
			final Uri trackUri = ContentUris.withAppendedId(baseUri, serviceIntent.getLongExtra("TRACK_ID", 0));
			
			final String projection[] = { "title", "album", "artist" };
			final Cursor cursor = context.getContentResolver().query(trackUri, projection, null, null, null);
			if (cursor == null)
				return;

			// An empty or unreadable result keeps the values mapped from the broadcast.
			try {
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
