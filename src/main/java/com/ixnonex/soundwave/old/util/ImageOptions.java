/*
 * Produces the same decoding and caching options as Image, but with fixed drawables rather than
 * theme attributes, and without a scale type, so the loader's default applies. Each public method
 * uses one drawable for the loading, empty-URI and failure states alike.
 */
package com.ixnonex.soundwave.old.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import me.soundwave.soundwave.R;

public class ImageOptions {

	public static DisplayImageOptions getAlbumArtOptions() {
		return getImageOptions(
                R.drawable.empty_state_artwork,
                R.drawable.empty_state_artwork,
                R.drawable.empty_state_artwork);
	}

    public static DisplayImageOptions getUserImageOptions() {
        return getImageOptions(
                R.drawable.empty_state_user,
                R.drawable.empty_state_user,
                R.drawable.empty_state_user);
    }

	/**
	 * Parameter order matches the builder calls: loading, empty URI, failure. Images are decoded
	 * as RGB_565, with no alpha, and cached in memory and on disk.
	 */
	private static DisplayImageOptions getImageOptions(int imageOnLoading, int imageEmpty, int imageFail) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(imageOnLoading)
                .showImageForEmptyUri(imageEmpty)
                .showImageOnFail(imageFail)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

}
