/*
 * Base class for the player receivers. RoboBroadcastReceiver injects playTimer and playManager
 * before it hands each broadcast to a subclass's handleReceive. Subclasses check
 * playManager.isPushingNative, build a PlayCollector intent that uses one of these constants as
 * its "source" extra, and pass that intent to playTimer. isPlaying supplies the playing or stopped
 * decision that most of them turn into command 1 or 2.
 */
package me.soundwave.soundwave.collector.receiver;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.google.inject.Inject;

import me.soundwave.soundwave.collector.PlayManager;
import me.soundwave.soundwave.collector.PlayTimer;

import roboguice.receiver.RoboBroadcastReceiver;

/**
 * SoundwaveReceiver
 *
 * Receives Music Intents
 * 
 */
public abstract class SoundwaveReceiver extends RoboBroadcastReceiver {

	/**
	 * Used as an extra key, not a source value: findSpecificSource tags an intent as Poweramp when
	 * this key is present.
	 */
	public static final String POWERAMP_PACKAGE = "com.maxmpz.audioplayer.source";

	public static final String SOURCE_APOLLO = "Apollo";
	public static final String SOURCE_VALREVEL = "ValreVel";
	public static final String SOURCE_GAANA = "Gaana";
	public static final String SOURCE_GROOVESHARK = "Grooveshark";
	public static final String SOURCE_HTC_MUSIC = "HTC_Music";
	public static final String SOURCE_IHEART = "iHeart";
	public static final String SOURCE_IPAD = "IPAD";
	public static final String SOURCE_IPHONE = "IPHONE";
	public static final String SOURCE_IPOD = "IPOD";
	public static final String SOURCE_LG = "LG";
	public static final String SOURCE_MUSIC_VAULT = "Music_Vault";
	public static final String SOURCE_NETFLIX = "Netflix";
	public static final String SOURCE_POWERAMP = "Poweramp";
	public static final String SOURCE_SEMC = "SEMC";
	public static final String SOURCE_SONGZA = "Songza";
	public static final String SOURCE_SONY = "SonyWalkman";
	public static final String SOURCE_SOUNDCLOUD = "SoundCloud";
	public static final String SOURCE_TIDAL = "Tidal";
	public static final String SOURCE_VK = "VK";
	public static final String SOURCE_RDIO = "Rdio";
	public static final String SOURCE_ROCKET_PLAYER = "RocketPlayer";
	public static final String SOURCE_PANDORA = "Pandora";
	public static final String SOURCE_MYSPACE = "MySpace";
	public static final String SOURCE_YOUTUBE = "YouTube";
	public static final String SOURCE_VEVO = "Vevo";
	public static final String SOURCE_YOUTUBE_VEVO = "YouTube_Vevo";
	public static final String SOURCE_GALAXY_S5 = "SamsungGalaxyS5";
	public static final String SOURCE_GOOGLEPLAY = "GooglePlay";
	public static final String SOURCE_SPOTIFY = "Spotify";
	public static final String SOURCE_ANDROID = "Android";
	public static final String SOURCE_DEEZER = "Deezer";
	public static final String SOURCE_8TRACKS = "8tracks";

	/**
	 * Receives every built service intent through updateTimer. Receivers do not start the
	 * collector service directly.
	 */
	@Inject
	protected PlayTimer playTimer;

	/**
	 * isPushingNative gates all forwarding. When it is false, a broadcast is dropped.
	 */
	@Inject
	protected PlayManager playManager;

	/**
	 * Checks three spellings in order, and the first key present decides, even when its value is
	 * false. For example, playing=false with isplaying=true gives false. A key holding a
	 * non-boolean value gives false. With no key at all, the result is whether any music is active
	 * on the device, whichever app plays it.
	 */
	public boolean isPlaying(final Context context, final Intent intent) {
		// If the event has an Extra then we use it, otherwise we have to use heuristics
		if (intent.hasExtra("playing"))
			return intent.getBooleanExtra("playing", false);

		if (intent.hasExtra("isplaying"))
			return intent.getBooleanExtra("isplaying", false);

		if (intent.hasExtra("isPlaying"))
			return intent.getBooleanExtra("isPlaying", false);

		final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return audioManager.isMusicActive();
	}

}
