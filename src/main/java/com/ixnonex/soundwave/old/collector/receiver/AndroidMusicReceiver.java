/*
 * Turns broadcasts in the stock music-player format into play events for the PlayCollector.
 * handleReceive goes on only while native pushing is enabled and both the track and artist extras
 * are non-empty. It then guesses which app sent the broadcast from the shape of its extras and
 * asks the subclass, through shouldCaptureIntent, whether to keep it. A kept broadcast becomes a
 * collector intent that carries a play or pause command, a song id, the source label and a copy of
 * every broadcast extra. That intent may get its metadata refreshed from the media store before it
 * is handed to playTimer.
 */
package com.ixnonex.soundwave.old.collector.receiver;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ixnonex.soundwave.old.collector.IntentLogger;
import com.ixnonex.soundwave.old.collector.PlayCollector;
import com.ixnonex.soundwave.old.log.Lg;

import roboguice.util.Ln;

public abstract class AndroidMusicReceiver extends SoundwaveReceiver {

    /**
     * These are the actions the two concrete subclasses filter on: the play-state receiver keeps
     * only sources that isMetaPlayersSource rejects, and the meta receiver keeps only sources it
     * accepts.
     */
    protected static final String PLAYSTATE_CHANGED = "com.android.music.playstatechanged";
    protected static final String META_CHANGED = "com.android.music.metachanged";
    private static final String ACTION_ROOT = "com.android.music";

    public void handleReceive(Context context, Intent intent) {
        try {
            // While native pushing is off, nothing is logged or forwarded.
            if (!playManager.isPushingNative()) {
                Ln.d("Pushing native not enabled");
            } else {
                IntentLogger.logIntent("", intent);
                // Ignore intents without track and artist
                if (hasRelevantMetadata(intent)) {
                    // The source is worked out before the capture decision because both subclasses
                    // decide by it.
                    String source = findSpecificSource(intent);
                    if (!shouldCaptureIntent(intent, source)) {
                        String message = "Ignoring intent with action: " + intent.getAction()
                                + " and source: " + source;
                        Lg.e(message);
                        IntentLogger.logIntent("Ignoring intent", intent);
                    } else {
                        IntentLogger.logIntent("", intent);
                        startPlayCollectorService(context, intent, source);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception here is logged and the broadcast is dropped, so no exception leaves
            // the receiver. That includes one from the content resolver and the
            // NullPointerException from a broadcast without extras.
            Lg.e(this, "Failed to start service from native player", e);
        }
    }


    /**
     * Both keys must be present with a non-empty value. A key that is present but holds null or an
     * empty string fails the same way as a missing key.
     */
    private boolean hasRelevantMetadata(Intent intent) {
        return intent.hasExtra("track") && !TextUtils.isEmpty(intent.getStringExtra("track"))
                && intent.hasExtra("artist") && !TextUtils.isEmpty(intent.getStringExtra("artist"));
    }


    protected void startPlayCollectorService(Context context, Intent intent, String source) {
        // Command 1 is sent when isPlaying reports playing, and 2 otherwise.
        boolean isPlaying = isPlaying(context, intent);
        // The song id falls back in the order id, trackId, then "artist - track". For example, a
        // broadcast with neither id key, artist "A" and track "B" gets the song id "A - B". When
        // reached from handleReceive, getExtras() is non-null and both names are non-empty.
        Object songId = intent.getExtras().get("id");
        if (songId == null) {
            // fall back to trackId
            songId = intent.getExtras().get("trackId");
        }
        if (songId == null) {
            // no id at all, so the track itself tells plays apart
            songId = intent.getStringExtra("artist") + " - " + intent.getStringExtra("track");
        }
        Intent playCollectorIntent = new Intent(context, PlayCollector.class);
        playCollectorIntent.putExtra("soundwaveCommand", isPlaying ? 1 : 2);
        // String.valueOf turns a numeric id such as Long 42 into "42".
        playCollectorIntent.putExtra("soundwaveSongId", String.valueOf(songId));
        playCollectorIntent.putExtra("source", source);
        // Broadcast extras are copied after the three collector extras, so a broadcast key named
        // "source", "soundwaveSongId" or "soundwaveCommand" would replace the value set above.
        playCollectorIntent.putExtras(intent);
        // This runs after the copy so that media-store values replace the track, artist and album
        // that came with the broadcast.
        resolveMetaDataIfRequired(context, playCollectorIntent);
        playTimer.updateTimer(playCollectorIntent);
    }


    /**
     * Accepts exactly five labels: Deezer, SoundCloud, Tidal, GooglePlay and SamsungGalaxyS5. A
     * null or empty source is rejected.
     */
    protected boolean isMetaPlayersSource(String source) {
        return !TextUtils.isEmpty(source)
                && (source.equals(SoundwaveReceiver.SOURCE_DEEZER)
                        || source.equals(SoundwaveReceiver.SOURCE_SOUNDCLOUD)
                        || source.equals(SoundwaveReceiver.SOURCE_TIDAL)
                        || source.equals(SoundwaveReceiver.SOURCE_GOOGLEPLAY) || source
                            .equals(SoundwaveReceiver.SOURCE_GALAXY_S5));
    }


    /**
     * This is the subclass hook that decides, from the action and the detected source, whether the
     * broadcast is forwarded. Returning false only logs the broadcast as ignored.
     */
    protected abstract boolean shouldCaptureIntent(Intent intent, String source);


    /**
     * Find the specific source of the player from the extras attached to the
     * intent.
     */
    protected String findSpecificSource(Intent intent) {
        // The checks run in order and the first match wins. A broadcast with streaming, domain and
        // rating that also has base_uri is GooglePlay, and anything that matches no branch stays
        // Android.
        String source = SoundwaveReceiver.SOURCE_ANDROID;
        if (intent.hasExtra("streaming") && intent.hasExtra("domain") && intent.hasExtra("rating")) {
            source = SoundwaveReceiver.SOURCE_GOOGLEPLAY;
        } else if (intent.hasExtra("base_uri")) {
            source = SoundwaveReceiver.SOURCE_GALAXY_S5;
        } else if (intent.hasExtra("app")) {
            // An app extra that does not contain "deezer" keeps the Android label and ends the
            // search, because every later branch is an else-if.
            String app = intent.getStringExtra("app");
            if (!TextUtils.isEmpty(app) && app.contains("deezer")) {
                source = SoundwaveReceiver.SOURCE_DEEZER;
            }
        } else if (intent.getExtras() != null && intent.getExtras().size() == 4
                && intent.hasExtra("duration") && intent.hasExtra("artist")
                && intent.hasExtra("id") && intent.hasExtra("track")) {
            // SoundCloud needs exactly four extras: duration, artist, id and track. One more key
            // of any name makes this check fail.
            source = SoundwaveReceiver.SOURCE_SOUNDCLOUD;
        } else if (intent.hasExtra("state")) {
            source = SoundwaveReceiver.SOURCE_TIDAL;
        } else if (intent.hasExtra("com.maxmpz.audioplayer.source")) {
            source = SoundwaveReceiver.SOURCE_POWERAMP;
        }
        return source;
    }


    /**
     * This runs only for broadcasts with base_uri. The row is addressed by appending the id extra
     * (0 when absent) to that URI, and its title, album and artist are read. A null cursor or an
     * empty result leaves the intent unchanged, and the cursor is closed in finally on every path
     * after the null check.
     */
    private void resolveMetaDataIfRequired(Context context, Intent intent) {
        // Need to query the media store for additional data
        if (intent.hasExtra("base_uri")) {
            Uri uri = ContentUris.withAppendedId(Uri.parse(intent.getStringExtra("base_uri")),
                    intent.getLongExtra("id", 0));
            String[] projection = {
                    MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM,
                    MediaStore.Audio.Media.ARTIST
            };
            Cursor cursorSong = context.getContentResolver().query(uri, projection, null, null,
                    null);
            if (cursorSong == null) {
                return;
            }

            try {
                if (cursorSong.moveToFirst()) {
                    String title = cursorSong.getString(cursorSong
                            .getColumnIndex(MediaStore.Audio.Media.TITLE));
                    String artist = cursorSong.getString(cursorSong
                            .getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    String album = cursorSong.getString(cursorSong
                            .getColumnIndex(MediaStore.Audio.Media.ALBUM));
                    // Provider values overwrite the existing extras even when a column is null.
                    intent.putExtra("track", title);
                    intent.putExtra("artist", artist);
                    intent.putExtra("album", album);
                }
            } catch (Exception e) {
                Lg.e(this, "Failed to read track metadata from provider", e);
            } finally {
                cursorSong.close();
            }
        }
    }

}
