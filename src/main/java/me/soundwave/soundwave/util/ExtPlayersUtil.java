/*
 * Launches an installed music app chosen from a fixed set of players, and reports whether each one
 * is installed, by looking up hard-coded package names through the PackageManager. openPlayer
 * turns a Player into a launch intent and starts it. isPlayerInstalled instead checks package info
 * through isAppInstalled. Both paths share the PackageManager in pm, which initPackageManager
 * fetches lazily from the injected context. No call order is needed, because each public entry
 * point starts that lookup itself.
 */
package me.soundwave.soundwave.util;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.google.inject.Inject;

import me.soundwave.soundwave.log.Lg;

/**
 * Util for opening up various players
 */
public final class ExtPlayersUtil {
    private static final String ANDROID_MUSIC_PACKAGE = "com.sec.android.app.music";
    private static final String SEMC_MUSIC_PACKAGE = "com.sonyericsson.music";
    private static final String APOLLO_PLAYER_PACKAGE = "com.andrew.apollo";
    private static final String VALREVEL_PLAYER_PACKAGE = "com.valreVel.androidPlayer";
    private static final String MUSIC_VAULT_PLAYER_PACKAGE = "com.appinfluence.musicvault";
    private static final String HTC_MUSIC_PACKAGE = "com.htc.music";
    private static final String LG_MUSIC_PACKAGE = "com.lge.music";
    private static final String AMAZON_MP3_PACKAGE = "com.amazon.mp3";
    private static final String WINAMP_PACKAGE = "com.nullsoft.winamp";
    private static final String ROCKET_PLAYER_PACKAGE = "com.jrtstudio.AnotherMusicPlayer";
    private static final String PLAYER_PRO_PACKAGE = "com.tbig.playerpro";
    private static final String PLAYER_PRO_TRIAL_PACKAGE = "com.tbig.playerprotrial";
    private static final String SOUNDCLOUD_PACKAGE = "com.soundcloud.android";
    private static final String SPOTIFY_PACKAGE = "com.spotify.music";
    private static final String DEEZER_PACKAGE = "deezer.android.app";
    /**
     * WALKMAN reuses the SEMC package, so the WALKMAN choice and the last named fallback of the
     * DEFAULT chain probe the same app.
     */
    private static final String WALKMAN_PACKAGE = SEMC_MUSIC_PACKAGE;
    private static final String TIDAL_PACKAGE = "com.aspiro.tidal";
    private static final String GPLAY_MUSIC_PACKAGE = "com.google.android.music";
    private static final String RDIO_PLAYER_PACKAGE = "com.rdio.android.ui";

    /**
     * Set by injection after construction; until then it is null, and initPackageManager leaves pm
     * null.
     */
    @Inject
    private Context context;
    /**
     * Cached on first successful lookup and reused by every later call.
     */
    private PackageManager pm;

    /**
     * Each constant needs a case in both openPlayer and isPlayerInstalled; a constant missing from
     * isPlayerInstalled falls through to false.
     */
    public enum Player {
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
        RDIO;
    }

    /**
     * Resolves the player to a launch intent and starts it. It returns quietly without starting
     * anything when there is no PackageManager, or when the app is not installed and no intent is
     * found.
     */
    public void openPlayer(Player player) {
        initPackageManager();

        // Happens only when context was never injected; nothing is logged.
        if (pm == null) {
            return;
        }

        final Intent launchIntent;

        // A null player makes this switch throw NullPointerException before any lookup.
        switch (player) {
            case DEFAULT:
                launchIntent = createDefaultPlayerLaunchIntent();
                break;
            case AMAZON:
                launchIntent = pm.getLaunchIntentForPackage(AMAZON_MP3_PACKAGE);
                break;
            case WINAMP:
                launchIntent = pm.getLaunchIntentForPackage(WINAMP_PACKAGE);
                break;
            case ROCKET:
                launchIntent = pm.getLaunchIntentForPackage(ROCKET_PLAYER_PACKAGE);
                break;
            case PLAYER_PRO:
                // The trial package is checked first, so with both installed the trial version
                // opens.
                Intent piFree = pm.getLaunchIntentForPackage(PLAYER_PRO_TRIAL_PACKAGE);

                if (piFree != null) {
                    launchIntent = piFree;
                } else {
                    launchIntent = pm.getLaunchIntentForPackage(PLAYER_PRO_PACKAGE);
                }
                break;
            case SOUNDCLOUD:
                launchIntent = pm.getLaunchIntentForPackage(SOUNDCLOUD_PACKAGE);
                break;
            case SPOTIFY:
                launchIntent = pm.getLaunchIntentForPackage(SPOTIFY_PACKAGE);
                break;
            case DEEZER:
                launchIntent = pm.getLaunchIntentForPackage(DEEZER_PACKAGE);
                break;
            case WALKMAN:
                launchIntent = pm.getLaunchIntentForPackage(WALKMAN_PACKAGE);
                break;
            case TIDAL:
                launchIntent = pm.getLaunchIntentForPackage(TIDAL_PACKAGE);
                break;
            case GPLAY_MUSIC:
                launchIntent = pm.getLaunchIntentForPackage(GPLAY_MUSIC_PACKAGE);
                break;
            case RDIO:
                launchIntent = pm.getLaunchIntentForPackage(RDIO_PLAYER_PACKAGE);
                break;
            default:
                launchIntent = null;
                break;
        }

        // A null intent here means the package has no launchable activity or is absent, and it is
        // skipped without logging.
        if (launchIntent != null) {
            try {
                context.startActivity(launchIntent);
            } catch (ActivityNotFoundException anfex) {
                Lg.w("Failed to open the following package's main activity: " + launchIntent.getPackage(), anfex);
            }
        }
    }

    /**
     * Probes the vendor and third-party player packages in a fixed order and returns the first
     * launch intent found. If none is installed it builds a generic music-app intent, so with a
     * working PackageManager this never returns null.
     */
    private Intent createDefaultPlayerLaunchIntent() {
        Intent launchIntent = pm.getLaunchIntentForPackage(ANDROID_MUSIC_PACKAGE);

        if (launchIntent == null) {
            launchIntent = pm.getLaunchIntentForPackage(APOLLO_PLAYER_PACKAGE);
        }

        if (launchIntent == null) {
            launchIntent = pm.getLaunchIntentForPackage(VALREVEL_PLAYER_PACKAGE);
        }

        if (launchIntent == null) {
            launchIntent = pm.getLaunchIntentForPackage(MUSIC_VAULT_PLAYER_PACKAGE);
        }

        if (launchIntent == null) {
            launchIntent = pm.getLaunchIntentForPackage(HTC_MUSIC_PACKAGE);
        }

        if (launchIntent == null) {
            launchIntent = pm.getLaunchIntentForPackage(LG_MUSIC_PACKAGE);
        }

        if (launchIntent == null) {
            launchIntent = pm.getLaunchIntentForPackage(SEMC_MUSIC_PACKAGE);
        }

        // The generic intent is created without checking that any activity handles it; if none
        // does, startActivity throws ActivityNotFoundException, which openPlayer logs.
        if (launchIntent == null) {
            // makeMainSelectorActivity exists from API 15, so older devices use the
            // ACTION_MUSIC_PLAYER action instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                launchIntent = getNewDefaultMusicIntent();
            } else {
                launchIntent = getOldDefaultMusicIntent();
            }
        }

        return launchIntent;
    }

    private Intent getOldDefaultMusicIntent() {
        return new Intent(Intent.ACTION_MUSIC_PLAYER);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    private Intent getNewDefaultMusicIntent() {
        // The selector lets the system pick whichever app declares the music category as its main
        // launcher entry.
        return Intent.makeMainSelectorActivity(null, Intent.CATEGORY_APP_MUSIC);
    }

    /**
     * Checks presence via package info, not launch intents, so a package with no launchable
     * activity still counts as installed. A player with no matching case returns false.
     */
    public boolean isPlayerInstalled(Player player) {
        boolean isInstalled = false;

        switch (player) {
            case DEFAULT:
                isInstalled = isNativePlayerInstalled();
                break;
            case AMAZON:
                isInstalled = isAmazonPlayerInstalled();
                break;
            case WINAMP:
                isInstalled = isWinampPlayerInstalled();
                break;
            case ROCKET:
                isInstalled = isRocketPlayerInstalled();
                break;
            case PLAYER_PRO:
                isInstalled = isPlayerProInstalled();
                break;
            case SOUNDCLOUD:
                isInstalled = isSoundcloudPlayerInstalled();
                break;
            case SPOTIFY:
                isInstalled = isSpotifyPlayerInstalled();
                break;
            case DEEZER:
                isInstalled = isDeezerPlayerInstalled();
                break;
            case WALKMAN:
                isInstalled = isWalkmanPlayerInstalled();
                break;
            case TIDAL:
                isInstalled = isTidalPlayerInstalled();
                break;
            case GPLAY_MUSIC:
                isInstalled = isGooglePlayMusicInstalled();
                break;
            case RDIO:
                isInstalled = isRdioPlayerInstalled();
                break;
        }

        return isInstalled;
    }

    /**
     * Same seven packages as the named part of createDefaultPlayerLaunchIntent. It ignores the
     * generic fallback, so this can be false while openPlayer(DEFAULT) still launches something.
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
     * True if either the trial or the paid package is present, matching openPlayer's fallback
     * between them.
     */
    private boolean isPlayerProInstalled() {
        return isAppInstalled(PLAYER_PRO_TRIAL_PACKAGE) ||
                isAppInstalled(PLAYER_PRO_PACKAGE);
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
     * getPackageInfo with flags 0 is used only as an existence test. NameNotFoundException means
     * not installed. A missing PackageManager or a null or empty name also yields false without a
     * lookup.
     */
    private boolean isAppInstalled(String packageName) {
        initPackageManager();

        boolean isInstalled = false;

        if (pm != null && !TextUtils.isEmpty(packageName)) {
            try {
                pm.getPackageInfo(packageName, 0);
                isInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                isInstalled = false;
            }
        }

        return isInstalled;
    }

    /**
     * Idempotent. It fetches the PackageManager once, and if context is still null it leaves pm
     * null so a later call can retry.
     */
    private void initPackageManager() {
        if (pm == null && context != null) {
            pm = context.getPackageManager();
        }
    }
}
