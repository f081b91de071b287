/*
 * Supports choosing, cropping and decoding an image. getSaveUri creates a temp file URI that can
 * serve as the camera output or crop destination. getPickImageIntent builds a chooser that offers
 * gallery apps plus one explicit intent per camera activity. cropImage starts a crop that reports
 * back to a fragment, and extractBitmap decodes whatever a result intent carries. Failures are
 * logged and sent to Crashlytics, and the method then returns null instead of throwing.
 */
package com.ixnonex.soundwave.old.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.crashlytics.android.Crashlytics;
import com.ixnonex.soundwave.old.log.Lg;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import roboguice.fragment.RoboFragment;

public abstract class ImagePickerHelper {

	/**
	 * Returns null if anything throws, including the case where getMatchingIntents returns null
	 * and the loop dereferences it.
	 */
	public static Intent getPickImageIntent(Context context, Uri outputUri, String title) {
		Intent pickIntent = null;
		try {
			List<Intent> cameraIntents = getMatchingIntents(context,
					MediaStore.ACTION_IMAGE_CAPTURE);

			// Each camera intent gets EXTRA_OUTPUT, so the capture app writes the full image to
			// outputUri instead of returning only an inline thumbnail.
			for (Intent intent : cameraIntents) {
				intent.setType("image/*");
				intent.putExtra("inline-data", false);
				intent.putExtra(MediaStore.MEDIA_IGNORE_FILENAME, ".nomedia");
				// Set output
				intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
			}

			Intent captureIntent = createImageCaptureIntent(Intent.ACTION_GET_CONTENT);
			// The chooser lists the GET_CONTENT handlers, and EXTRA_INITIAL_INTENTS adds the
			// explicit camera intents alongside them.
			pickIntent = Intent.createChooser(captureIntent, title);
			pickIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new
					Parcelable[0]));
		} catch (Exception e) {
			Lg.e("ImagePickerHelper: Unable to get profile image", e);
			Crashlytics.logException(e);
		}
		return pickIntent;
	}

	/**
	 * createTempFile inserts random characters between the prefix and ".jpg", so each call yields
	 * a new file. On IOException, or when no directory is usable, null is returned.
	 */
	public static Uri getSaveUri(Context context, boolean highQuality) {
		Uri uri = null;
		try {
			File destFile = File.createTempFile("croppedImage", ".jpg",
					getPreferredStorageDir(context, highQuality));
			uri = Uri.fromFile(destFile);
		} catch (Exception e) {
			Lg.e("ImagePickerHelper: Failed to get save uri", e);
			Crashlytics.logException(e);
		}
		return uri;
	}

	public static void cropImage(Context context, RoboFragment fragment, Uri sourceUri,
								 Uri destUri, int aspectX, int aspectY, int maxX, int maxY) {
		// Locks the crop to the aspectX:aspectY ratio and caps the output at maxX by maxY pixels.
		// The result arrives in the fragment's onActivityResult.
		Crop crop = Crop.of(sourceUri, destUri)
				.withAspect(aspectX, aspectY)
				.withMaxSize(maxX, maxY);
		crop.start(context, fragment);

	}

	/**
	 * With no data URI but a "data" extra, the inline thumbnail is returned as is; with a URI, the
	 * image is decoded from it; otherwise null. data itself must not be null.
	 */
	public static Bitmap extractBitmap(Context context, Intent data) {
		Bitmap result = null;
		if (data.getData() == null && data.hasExtra("data")) {
			result = (Bitmap) data.getParcelableExtra("data");
		} else if (data.getData() != null) {
			result = getBitmapFromUri(context, data.getData());
		}
		return result;
	}

	/**
	 * Decodes at full resolution with no sampling, so a large image can raise OutOfMemoryError;
	 * this is caught and null is returned. The stream is closed in finally on every path.
	 */
	public static Bitmap getBitmapFromUri(Context context, Uri uri) {
		Bitmap bitmap = null;
		InputStream inputStream = null;
		try {
			if (context != null && uri != null) {
				inputStream = context.getContentResolver().openInputStream(uri);
				bitmap = BitmapFactory.decodeStream(inputStream);
			}
		} catch (Exception e) {
			Lg.e("ImagePickerHelper: Bitmap from Uri failed", e);
			Crashlytics.logException(e);
		} catch (OutOfMemoryError e) {
			Lg.e("ImagePickerHelper: Ran out of memory");
			Crashlytics.logException(e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ignored) {
				}
			}
		}
		return bitmap;
	}

	private static Intent createImageCaptureIntent(String action) {
		Intent intent = new Intent(action);
		intent.setType("image/*");
		return intent;
	}

	/**
	 * Builds one explicit intent per resolved activity, so the chooser shows each camera activity
	 * separately. Returns null if the query returns null.
	 */
	private static List<Intent> getMatchingIntents(Context context, String action) {
		Intent captureIntent = new Intent(action);
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> infoList = pm.queryIntentActivities(captureIntent, 0);
		List<Intent> intents = null;
		if (infoList != null) {
			intents = new ArrayList<Intent>();
			for (ResolveInfo info : infoList) {
				String packageName = info.activityInfo.packageName;
				String classname = info.activityInfo.name;
				Intent intent = new Intent(captureIntent.getAction());
				intent.setComponent(new ComponentName(packageName, classname));
				intent.setPackage(packageName);
				intents.add(intent);
			}
		}
		return intents;
	}

	/**
	 * High-quality output goes to the cache directory, the rest to the pictures directory. Each
	 * falls back to internal storage when external storage is unavailable and its getter returns
	 * null.
	 */
	private static File getPreferredStorageDir(Context ctx, boolean highQuality) {
		File destDir = null;
		if (highQuality) {
			destDir = ctx.getExternalCacheDir();
			if (destDir == null) {
				destDir = ctx.getCacheDir();
			}
		} else {
			destDir = ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			if (destDir == null) {
				destDir = ctx.getFilesDir();
			}
		}
		return destDir;
	}

}
