/*
 * Reads device-class flags from boolean resources and combines them with the current orientation,
 * reporting a mismatch: tablets held in portrait, other devices held in landscape.
 */
package me.soundwave.soundwave;

import android.app.Activity;
import android.content.res.Configuration;

public class SoundwaveUtil {

	public static boolean isTablet(Activity context){
		return context.getResources().getBoolean(R.bool.isTablet);
	}
	
	public static boolean isLargeTablet(Activity context){
		return context.getResources().getBoolean(R.bool.isLargeTablet);
	}

    /**
     * True only for a tablet in portrait, e.g. isTablet true with ORIENTATION_PORTRAIT; a tablet
     * in landscape gives false.
     */
    public static boolean doesRequireLandscapeOrientation(Activity context){
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && isTablet(context);
    }
    
    /**
     * True only for a non-tablet in landscape.
     */
    public static boolean doesRequirePortraitOrientation(Activity context){
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !isTablet(context);
    }
	
}
