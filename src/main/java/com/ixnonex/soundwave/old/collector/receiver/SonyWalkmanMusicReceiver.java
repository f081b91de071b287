/*
 * Forwards Sony Walkman broadcasts, which use upper-case extra names, to the collector under the
 * SonyWalkman label. It copies those names into the standard track, artist and album extras, and
 * reads them from the media store when some are missing. The steps run in this order: copy the
 * broadcast extras, set the standard names, optionally query the provider, then hand the intent to
 * playTimer.
 */
package com.ixnonex.soundwave.old.collector.receiver;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixnonex.soundwave.old.collector.IntentLogger;
import com.ixnonex.soundwave.old.collector.PlayCollector;
import com.ixnonex.soundwave.old.log.Lg;

public class SonyWalkmanMusicReceiver extends SoundwaveReceiver {

    public static final String TRACK_STARTED = "com.sonyericsson.music.playbackcontrol.ACTION_TRACK_STARTED";


    @Override
    public void handleReceive(Context context, Intent intent) {
        try {
            // In this class shouldCaptureIntent always returns true, so only the pushing flag
            // filters. The check stays overridable.
            if (playManager.isPushingNative() && shouldCaptureIntent(intent)) {
                IntentLogger.logIntent("", intent);
                startPlayCollectorService(context, intent, SoundwaveReceiver.SOURCE_SONY);
            }
        } catch (Exception e) {
            Lg.e(this, "Failed to start service from native player", e);
        }
    }


    protected void startPlayCollectorService(Context context, Intent intent, String source) {
        boolean isPlaying = isPlaying(context, intent);
        // The song id is TRACK_ID when present, otherwise "ARTIST_NAME - TRACK_NAME". For example,
        // with no TRACK_ID, artist "A" and track "B" give "A - B".
        Object songId = intent.getExtras().get("TRACK_ID");
        if (songId == null) {
            songId = intent.getStringExtra("ARTIST_NAME") + " - " + intent.getStringExtra("TRACK_NAME");
        }
        Intent playCollectorIntent = new Intent(context, PlayCollector.class);
        playCollectorIntent.putExtra("soundwaveCommand", isPlaying ? 1 : 2);
        playCollectorIntent.putExtra("soundwaveSongId", String.valueOf(songId));
        playCollectorIntent.putExtra("source", source);
        playCollectorIntent.putExtras(intent);
        // The standard keys are set after the broadcast extras are copied, so they win over any
        // broadcast keys with the same names.
        playCollectorIntent.putExtra("track", intent.getStringExtra("TRACK_NAME"));
        playCollectorIntent.putExtra("artist", intent.getStringExtra("ARTIST_NAME"));
        playCollectorIntent.putExtra("album", intent.getStringExtra("ALBUM_NAME"));
        // The lookup tests the collector intent, which already holds every broadcast extra copied
        // above.
        resolveMetaDataIfRequired(context, playCollectorIntent);
        playTimer.updateTimer(playCollectorIntent);
    }


    protected boolean shouldCaptureIntent(Intent intent) {
        return true;
    }


    /**
     * The provider is queried only when TRACK_URI is present and at least one of TRACK_NAME,
     * ARTIST_NAME or ALBUM_NAME is missing. For example, a broadcast with TRACK_URI, TRACK_NAME
     * and ARTIST_NAME but no ALBUM_NAME triggers the query, and the provider then replaces all
     * three standard values. The row id is TRACK_ID, or 0 when that is absent.
     */
    private void resolveMetaDataIfRequired(Context context, Intent intent) {

        if (intent.hasExtra("TRACK_URI")) {
            if (!intent.hasExtra("TRACK_NAME") || !intent.hasExtra("ARTIST_NAME")
                    || !intent.hasExtra("ALBUM_NAME")) {
                Uri uri = ContentUris.withAppendedId(Uri.parse(intent
                        .getStringExtra("TRACK_URI")), intent.getLongExtra("TRACK_ID", 0));
                String[] projection = {
                        MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM,
                        MediaStore.Audio.Media.ARTIST
                };
                Cursor cursorSong = context.getContentResolver().query(uri, projection, null, null,
                        null);
                // A null cursor leaves the names taken from the broadcast in place.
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
}
