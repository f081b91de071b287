package com.ixnonex.soundwave.old.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;

import com.b.a.b.a.e;
import com.b.a.b.d_2;
import com.b.a.b.f_2;

import me.soundwave.soundwave.R;

public abstract class Image {

	public static d_2 getUserImageOptions(Context context) {
		return getImageOptions(context, new int[] { R.attr.userImagePlaceholderLoading,
				R.attr.userImagePlaceholderEmpty, R.attr.userImagePlaceholderFail });
	}

	public static d_2 getCoverImageOptions(Context context) {
		return getImageOptions(context, new int[] { R.attr.coverImagePlaceholderLoading,
				R.attr.coverImagePlaceholderEmpty, R.attr.coverImagePlaceholderFail });
	}

	public static d_2 getAlbumArtOptions(Context context) {
		return getImageOptions(context, new int[] { R.attr.albumImagePlaceholderLoading,
				R.attr.albumImagePlaceholderEmpty, R.attr.albumImagePlaceholderFail });
	}

	public static d_2 getGroupImageOptions(Context context) {
		return getImageOptions(context, new int[] { R.attr.hangoutImagePlaceholderLoading,
				R.attr.hangoutImagePlaceholderEmpty, R.attr.hangoutImagePlaceholderFail });
	}

	/**
	 * attrs must list the loading, empty and fail placeholders at indexes 0, 1 and 2, in that
	 * order, because the three resource ids are read by index. An attribute the theme does not
	 * define gives resource id 0.
	 */
	private static d_2 getImageOptions(Context context, int[] attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs);

		d_2 options = new f_2()
			.a(a.getResourceId(0, 0))
			.b(a.getResourceId(1, 0))
			.c(a.getResourceId(2, 0))
			.a(Bitmap.Config.RGB_565)
			.a(true)
			.b(true)
			.a(e.EXACTLY)
			.a();

		// The ids are copied out before recycle, and the TypedArray must not be read after this.
		a.recycle();

		return options;
	}

}
