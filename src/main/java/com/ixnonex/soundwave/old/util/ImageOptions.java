package com.ixnonex.soundwave.old.util;

import android.graphics.Bitmap;

import com.b.a.b.d_2;
import com.b.a.b.f_2;

import me.soundwave.soundwave.R;

/**
 * Unlike Image, the placeholders here are fixed drawables rather than theme attributes, so they do
 * not change with the theme.
 */
public class ImageOptions {

	public static d_2 getAlbumArtOptions() {
		return getImageOptions(
                R.drawable.empty_state_artwork,
                R.drawable.empty_state_artwork,
                R.drawable.empty_state_artwork);
	}

    public static d_2 getUserImageOptions() {
        return getImageOptions(
                R.drawable.empty_state_user,
                R.drawable.empty_state_user,
                R.drawable.empty_state_user);
    }

	/**
	 * Each public method passes one drawable for all three states, so loading, empty and failed
	 * images look the same.
	 */
	private static d_2 getImageOptions(int imageOnLoading, int imageEmpty, int imageFail) {
        return new f_2()
                .a(imageOnLoading)
                .b(imageEmpty)
                .c(imageFail)
                .a(Bitmap.Config.RGB_565)
                .a(true)
                .c(true)
                .a();
    }

}
