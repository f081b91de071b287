/*
 * Builds Universal Image Loader display options whose loading, empty-URI and failure placeholders
 * come from theme attributes. Each public method supplies its own triple of attributes, and
 * getImageOptions resolves them against the given context's theme. The placeholders can therefore
 * differ by theme while the decoding and caching settings stay the same for all four image kinds.
 */
package com.ixnonex.soundwave.old.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import me.soundwave.soundwave.R;

public abstract class Image {

	/**
	 * Index order matters to getImageOptions: position 0 is the loading placeholder, 1 the
	 * empty-URI placeholder and 2 the failure placeholder.
	 */
	public static DisplayImageOptions getUserImageOptions(Context context) {
		return getImageOptions(context, new int[] { R.attr.userImagePlaceholderLoading,
				R.attr.userImagePlaceholderEmpty, R.attr.userImagePlaceholderFail });
	}

	public static DisplayImageOptions getCoverImageOptions(Context context) {
		return getImageOptions(context, new int[] { R.attr.coverImagePlaceholderLoading,
				R.attr.coverImagePlaceholderEmpty, R.attr.coverImagePlaceholderFail });
	}

	public static DisplayImageOptions getAlbumArtOptions(Context context) {
		return getImageOptions(context, new int[] { R.attr.albumImagePlaceholderLoading,
				R.attr.albumImagePlaceholderEmpty, R.attr.albumImagePlaceholderFail });
	}

	public static DisplayImageOptions getGroupImageOptions(Context context) {
		return getImageOptions(context, new int[] { R.attr.hangoutImagePlaceholderLoading,
				R.attr.hangoutImagePlaceholderEmpty, R.attr.hangoutImagePlaceholderFail });
	}

	private static DisplayImageOptions getImageOptions(Context context, int[] attrs) {
		// Resolves the attributes against the theme of the context passed in, so an Activity's
		// theme and the Application's theme can yield different drawables.
		TypedArray a = context.obtainStyledAttributes(attrs);

		// getResourceId falls back to 0 when the theme does not define an attribute, and that 0 is
		// passed on as the placeholder id. RGB_565 uses 2 bytes per pixel instead of 4 and drops
		// transparency.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(a.getResourceId(0, 0))
			.showImageForEmptyUri(a.getResourceId(1, 0))
			.showImageOnFail(a.getResourceId(2, 0))
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.build();

		// Must come after all three getResourceId reads, because the TypedArray may not be used
		// once recycled.
		a.recycle();

		return options;
	}

}
