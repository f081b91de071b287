/*
 * Serves as the base for the player receivers. It holds the source labels written into the
 * collector intent's "source" extra, the injected PlayManager and PlayTimer, and a shared
 * playing-state check. Each subclass here implements handleReceive, checks
 * playManager.isPushingNative() before forwarding anything, and hands its built collector intent
 * to playTimer.updateTimer.
 */
package com.ixnonex.soundwave.old.collector.receiver;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.collector.PlayManager;
import com.ixnonex.soundwave.old.collector.PlayTimer;

import roboguice.receiver.RoboBroadcastReceiver;

public abstract class SoundwaveReceiver extends RoboBroadcastReceiver {

    public static final String SOURCE_VALREVEL = "ValreVel";

    public static final String SOURCE_ANDROID = "Android";

    public static final String SOURCE_POWERAMP = "Poweramp";

    public static final String SOURCE_APOLLO = "Apollo";

    public static final String SOURCE_SEMC = "SEMC";

    public static final String SOURCE_HTC_MUSIC = "HTC_Music";

    public static final String SOURCE_LG = "LG";

    /**
     * This holds the same string that findSpecificSource tests as an extra key to detect Poweramp.
     */
    public static final String POWERAMP_PACKAGE = "com.maxmpz.audioplayer.source";

    public static final String SOURCE_SPOTIFY = "Spotify";

    public static final String SOURCE_GOOGLEPLAY = "GooglePlay";

    public static final String SOURCE_MUSIC_VAULT = "Music_Vault";

    public static final String SOURCE_SONGZA = "Songza";

    public static final String SOURCE_RDIO = "Rdio";

    public static final String SOURCE_VEVO = "Vevo";

    public static final String SOURCE_IHEART = "iHeart";

    public static final String SOURCE_NETFLIX = "Netflix";

    public static final String SOURCE_IPAD = "IPAD";

    public static final String SOURCE_TIDAL = "Tidal";

    public static final String SOURCE_DEEZER = "Deezer";

    public static final String SOURCE_SOUNDCLOUD = "SoundCloud";

    public static final String SOURCE_YOUTUBE_VEVO = "YouTube_Vevo";

    public static final String SOURCE_MYSPACE = "MySpace";

    public static final String SOURCE_IPHONE = "IPHONE";

    public static final String SOURCE_PANDORA = "Pandora";

    public static final String SOURCE_GAANA = "Gaana";

    public static final String SOURCE_ROCKET_PLAYER = "RocketPlayer";

    public static final String SOURCE_VK = "VK";

    public static final String SOURCE_8TRACKS = "8tracks";

    public static final String SOURCE_IPOD = "IPOD";

    public static final String SOURCE_SONY = "SonyWalkman";

    public static final String SOURCE_YOUTUBE = "YouTube";

    public static final String SOURCE_GROOVESHARK = "Grooveshark";

    public static final String SOURCE_GALAXY_S5 = "SamsungGalaxyS5";

    /**
     * Filled by injection. Every subclass calls isPushingNative on it to decide whether to forward
     * anything.
     */
    @Inject
    protected PlayManager playManager;

    /**
     * Filled by injection. It receives each collector intent built by the subclasses through
     * updateTimer.
     */
    @Inject
    protected PlayTimer playTimer;

    /**
     * Generic method to determine if the media is playing for the intent
     * received. Falls back to the audio manager when the intent has no
     * playing extra.
     */
    public boolean isPlaying(Context context, Intent intent) {
        // The first key present wins, in the order playing, isplaying, isPlaying. For example, a
        // broadcast with playing=false and isPlaying=true counts as not playing. A key that is
        // present but not boolean yields the default false.
        final boolean isPlaying;
        if (intent.hasExtra("playing")) {
            isPlaying = intent.getBooleanExtra("playing", false);
        } else if (intent.hasExtra("isplaying")) {
            isPlaying = intent.getBooleanExtra("isplaying", false);
        } else if (intent.hasExtra("isPlaying")) {
            isPlaying = intent.getBooleanExtra("isPlaying", false);
        } else {
            // With none of the keys, AudioManager.isMusicActive decides, which reports whether any
            // music stream is active, not only the sender's.
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            isPlaying = audio.isMusicActive();
        }
        return isPlaying;
    }

}
