/*
 * Maps each Player value to one or more fixed package names, then either checks whether one of
 * them is installed or launches it. openPlayer and isAppInstalled both get the PackageManager
 * lazily from the injected Context through initPackageManager. Without a context, opening does
 * nothing and every check reports false. For DEFAULT, a fixed chain of packages is tried in order;
 * if none has a launch intent, a generic music-app intent is built according to the platform
 * version. A failed launch is logged, not thrown.
 */
package com.ixnonex.soundwave.old.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.log.Lg;

/**
 * Helper class for detecting and launching third-party music players.
 */
public final class ExtPlayersUtil {

    private static final String ANDROID_MUSIC_PACKAGE   = "com.sec.android.app.music";
    private static final String VALREVEL_PLAYER_PACKAGE = "com.valreVel.androidPlayer";
    private static final String APOLLO_PLAYER_PACKAGE = "com.andrew.apollo";
    private static final String MUSIC_VAULT_PLAYER_PACKAGE = "com.appinfluence.musicvault";
    private static final String HTC_MUSIC_PACKAGE = "com.htc.music";
    private static final String LG_MUSIC_PACKAGE = "com.lge.music";
    private static final String SEMC_MUSIC_PACKAGE = "com.sonyericsson.music";
    private static final String AMAZON_MP3_PACKAGE = "com.amazon.mp3";
    private static final String WINAMP_PACKAGE = "com.nullsoft.winamp";
    private static final String ROCKET_PLAYER_PACKAGE = "com.jrtstudio.AnotherMusicPlayer";
    private static final String PLAYER_PRO_TRIAL_PACKAGE    = "com.tbig.playerprotrial";
    private static final String PLAYER_PRO_PACKAGE    = "com.tbig.playerpro";
    /**
     * Holds the same string as SEMC_MUSIC_PACKAGE, so the WALKMAN case and the last package in the
     * DEFAULT chain look up the same app.
     */
    private static final String WALKMAN_PACKAGE = "com.sonyericsson.music";
    private static final String SOUNDCLOUD_PACKAGE = "com.soundcloud.android";
    private static final String SPOTIFY_PACKAGE = "com.spotify.music";
    private static final String DEEZER_PACKAGE = "deezer.android.app";
    private static final String TIDAL_PACKAGE = "com.aspiro.tidal";
    private static final String GPLAY_MUSIC_PACKAGE = "com.google.android.music";
    private static final String RDIO_PLAYER_PACKAGE = "com.rdio.android.ui";

    /**
     * Cached by initPackageManager and never refreshed; stays null until a call finds a non-null
     * context.
     */
    private PackageManager pm;

    /**
     * Set by Guice field injection, so it is null if this object was constructed outside the
     * injector.
     */
    @Inject
    private Context context;

    /**
     * getLaunchIntentForPackage returns null when the package is absent or has no launcher
     * activity; in that case nothing is started and the caller gets no signal.
     */
    public void openPlayer(Player player) {
        initPackageManager();
        if (pm != null) {
            Intent intent = null;
            switch (player) {
                case DEFAULT:
                	intent = createDefaultPlayerLaunchIntent();
                    break;
                case AMAZON:
                	intent = pm.getLaunchIntentForPackage(AMAZON_MP3_PACKAGE);
                    break;                    
                case WINAMP:
                	intent = pm.getLaunchIntentForPackage(WINAMP_PACKAGE);
                    break;
                case ROCKET:
                	intent = pm.getLaunchIntentForPackage(ROCKET_PLAYER_PACKAGE);
                    break;
                // The trial package is tried first, so if both editions are installed, the trial
                // is the one launched.
                case PLAYER_PRO:
                	intent = pm.getLaunchIntentForPackage(PLAYER_PRO_TRIAL_PACKAGE);
                	if (intent == null) {
                		intent = pm.getLaunchIntentForPackage(PLAYER_PRO_PACKAGE);
                	}
                	break;
                case SOUNDCLOUD:
                	intent = pm.getLaunchIntentForPackage(SOUNDCLOUD_PACKAGE);
                	break;
                case SPOTIFY:
                	intent = pm.getLaunchIntentForPackage(SPOTIFY_PACKAGE);
                	break;
				case DEEZER:
					intent = pm.getLaunchIntentForPackage(DEEZER_PACKAGE);
					break;
				case WALKMAN:
					intent = pm.getLaunchIntentForPackage(WALKMAN_PACKAGE);
					break;
                case TIDAL:
                    intent = pm.getLaunchIntentForPackage(TIDAL_PACKAGE);
                    break;
                case GPLAY_MUSIC:
                    intent = pm.getLaunchIntentForPackage(GPLAY_MUSIC_PACKAGE);
                    break;
                case RDIO:
                    intent = pm.getLaunchIntentForPackage(RDIO_PLAYER_PACKAGE);
                    break;
                default:
                    //Ignore
            }
            if (intent != null) {
                try {
                	context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                	// The fallback intents built from an action string carry no package, so for
                	// them this message ends in "null".
                	Lg.w("Failed to open the following package's main activity: " + intent.getPackage(), e);
                }
            }
        }
    }

    /**
     * The order of checks is the priority: if the first and second packages are both installed,
     * only the first is ever opened. The generic intent is reached only when all seven package
     * lookups return null.
     */
    private Intent createDefaultPlayerLaunchIntent() {
        Intent intent = pm.getLaunchIntentForPackage(ANDROID_MUSIC_PACKAGE);
        if (intent == null) {
            intent = pm.getLaunchIntentForPackage(APOLLO_PLAYER_PACKAGE);
        }
        if (intent == null) {
            intent = pm.getLaunchIntentForPackage(VALREVEL_PLAYER_PACKAGE);
        }
        if (intent == null) {
            intent = pm.getLaunchIntentForPackage(MUSIC_VAULT_PLAYER_PACKAGE);
        }
        if (intent == null) {
        	intent = pm.getLaunchIntentForPackage(HTC_MUSIC_PACKAGE);
        }
        if (intent == null) {
        	intent = pm.getLaunchIntentForPackage(LG_MUSIC_PACKAGE);
        }
        if (intent == null) {
        	intent = pm.getLaunchIntentForPackage(SEMC_MUSIC_PACKAGE);
        }
        if (intent == null) {
        	// makeMainSelectorActivity exists only from API 15 (ICE_CREAM_SANDWICH_MR1), so older
        	// devices get the plain action-string intent instead.
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            	intent = getNewDefaultMusicIntent();
            } else {
            	intent = getOldDefaultMusicIntent();
            }
        }
        return intent;
    }

    private Intent getOldDefaultMusicIntent() {
    	// Implicit intent with no package; if no app handles it, startActivity throws
    	// ActivityNotFoundException, which openPlayer catches.
    	return new Intent("android.intent.action.MUSIC_PLAYER");
    }

    private Intent getNewDefaultMusicIntent() {
    	// Builds an ACTION_MAIN intent whose selector carries CATEGORY_APP_MUSIC, so the system
    	// resolves whichever app declares the music category.
    	return Intent.makeMainSelectorActivity(null, Intent.CATEGORY_APP_MUSIC);
    }

    /**
     * Checks only that a package exists, not that it can be launched, so it can disagree with
     * openPlayer. DEFAULT reports false when none of the seven packages exists, yet openPlayer may
     * still launch the generic music intent.
     */
    public boolean isPlayerInstalled(Player player) {
        boolean installed = false;
        switch (player) {
            case DEFAULT:
                installed = isNativePlayerInstalled();
                break;
            case AMAZON:
                installed = isAmazonPlayerInstalled();
                break;
            case WINAMP:
                installed = isWinampPlayerInstalled();
                break;
            case ROCKET:
                installed = isRocketPlayerInstalled();
                break;
            case PLAYER_PRO:
                installed = isPlayerProInstalled();
                break;
            case SOUNDCLOUD:
                installed = isSoundcloudPlayerInstalled();
                break;
            case SPOTIFY:
                installed = isSpotifyPlayerInstalled();
                break;
			case DEEZER:
				installed = isDeezerPlayerInstalled();
				break;
			case WALKMAN:
				installed = isWalkmanPlayerInstalled();
				break;
            case TIDAL:
                installed = isTidalPlayerInstalled();
                break;
            case GPLAY_MUSIC:
                installed = isGooglePlayMusicInstalled();
                break;
            case RDIO:
                installed = isRdioPlayerInstalled();
                break;
        }
        return installed;
    }

    /**
     * Same seven packages as createDefaultPlayerLaunchIntent, but with no generic fallback; the ||
     * chain stops at the first package found.
     */
    private boolean isNativePlayerInstalled() {
        return isAppInstalled(ANDROID_MUSIC_PACKAGE) ||
                isAppInstalled(APOLLO_PLAYER_PACKAGE) ||
                isAppInstalled(VALREVEL_PLAYER_PACKAGE) ||
                isAppInstalled(MUSIC_VAULT_PLAYER_PACKAGE) ||
                isAppInstalled(HTC_MUSIC_PACKAGE) ||
                isAppInstalled(LG_MUSIC_PACKAGE) ||
                isAppInstalled(SEMC_MUSIC_PACKAGE);
    }

    private boolean isAmazonPlayerInstalled() {
        return isAppInstalled(AMAZON_MP3_PACKAGE);
    }

	private boolean isWinampPlayerInstalled() {
        return isAppInstalled(WINAMP_PACKAGE);
    }

    private boolean isRocketPlayerInstalled() {
        return isAppInstalled(ROCKET_PLAYER_PACKAGE);
    }

    /**
     * Either edition counts as installed, matching the two-step lookup in openPlayer.
     */
    private boolean isPlayerProInstalled() {
		return isAppInstalled(PLAYER_PRO_TRIAL_PACKAGE)
				|| isAppInstalled(PLAYER_PRO_PACKAGE);
	}

    private boolean isSoundcloudPlayerInstalled() {
        return isAppInstalled(SOUNDCLOUD_PACKAGE);
    }

    private boolean isSpotifyPlayerInstalled() {
        return isAppInstalled(SPOTIFY_PACKAGE);
    }

	private boolean isDeezerPlayerInstalled() {
		return isAppInstalled(DEEZER_PACKAGE);
	}

	private boolean isWalkmanPlayerInstalled() {
		return isAppInstalled(WALKMAN_PACKAGE);
	}

    private boolean isTidalPlayerInstalled() {
        return isAppInstalled(TIDAL_PACKAGE);
    }

    private boolean isGooglePlayMusicInstalled() {
        return isAppInstalled(GPLAY_MUSIC_PACKAGE);
    }

    private boolean isRdioPlayerInstalled() {
        return isAppInstalled(RDIO_PLAYER_PACKAGE);
    }

    /**
     * getPackageInfo with flags 0 throws NameNotFoundException when the package is absent, which
     * leaves the result false. A null or empty name returns false without querying.
     */
    private boolean isAppInstalled(String packageName) {
    	boolean isInstalled = false;
    	initPackageManager();
    	if (pm != null && !TextUtils.isEmpty(packageName)) {
    		try {
    			pm.getPackageInfo(packageName, 0);
    			isInstalled = true;
            } catch (PackageManager.NameNotFoundException ignored) {}
    	}
    	return isInstalled;
    }
    
    /**
     * Called first by both openPlayer and isAppInstalled, so neither depends on the other having
     * run.
     */
    private void initPackageManager() {
    	if (pm == null && context != null) {
    		pm = context.getPackageManager();
    	}
    }

    /**
     * Enumeration of all supported music players.
     */
    public enum Player {
        /**
         * Resolved through the stock-player package chain and then the generic music intent, not
         * through a single package.
         */
        DEFAULT,
        AMAZON,
        WINAMP,
        ROCKET,
        PLAYER_PRO,
        SOUNDCLOUD,
        SPOTIFY,
    	DEEZER,
    	WALKMAN,
        TIDAL,
        GPLAY_MUSIC,
        RDIO
    }
}
