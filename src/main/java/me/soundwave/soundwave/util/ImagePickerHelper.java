/*
 * Static helpers for getting a profile-style image from the camera or gallery, cropping it, and
 * decoding the result. getPickImageIntent builds a chooser whose camera entries write to a
 * caller-supplied URI, usually one from getSaveUri. cropImage sends a source URI through the Crop
 * library into a save URI. extractBitmap and getBitmapFromUri turn the returned intent or URI into
 * a Bitmap. Failures are logged to Lg and Crashlytics, and the helpers return null instead of
 * throwing.
 */
package me.soundwave.soundwave.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.crashlytics.android.Crashlytics;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import me.soundwave.soundwave.log.Lg;

import roboguice.fragment.RoboFragment;

public abstract class ImagePickerHelper {
    /**
     * Any exception, including a null list from getMatchingIntents making the loop throw, is
     * caught and yields null, so callers must check before starting the chooser.
     */
    public static Intent getPickImageIntent(Context context, Uri uri, String dialogTitle) {
        Intent chooser = null;

        try {
            final List<Intent> captureIntents = getMatchingIntents(context, MediaStore.ACTION_IMAGE_CAPTURE);

            for (Intent captureIntent : captureIntents) {
                captureIntent.setType("image/*");
                captureIntent.putExtra("inline-data", false);
                captureIntent.putExtra(MediaStore.MEDIA_IGNORE_FILENAME, MediaStore.MEDIA_IGNORE_FILENAME);
                // With EXTRA_OUTPUT set, the camera writes the full image to this URI instead of
                // returning data in the result intent.
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }

            // The chooser's main target is a gallery-style GET_CONTENT for any image type; the
            // camera apps are added as extra initial entries.
            final Intent captureIntent = createImageCaptureIntent(Intent.ACTION_GET_CONTENT);

            chooser = Intent.createChooser(captureIntent, dialogTitle);

            // Add the camera intents
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, captureIntents.toArray(new Parcelable[]{}));
        } catch (Exception ex) {
            Lg.e("ImagePickerHelper: Unable to get profile image", ex);
            Crashlytics.logException(ex);
            chooser = null;
        }

        return chooser;
    }

    /**
     * Creates a new uniquely named temp file "croppedImage…jpg" in the preferred directory. It
     * returns null if the directory or file cannot be created.
     */
    public static Uri getSaveUri(final Context context, boolean writeOnlyToInternalDisk) {
        Uri saveUri = null;

        try {
            saveUri = Uri.fromFile(File.createTempFile("croppedImage", ".jpg", getPreferredStorageDir(context, writeOnlyToInternalDisk)));
        } catch (Exception ex) {
            Lg.e("ImagePickerHelper: Failed to get save uri", ex);
            Crashlytics.logException(ex);
        }

        return saveUri;
    }

    /**
     * The crop result is delivered to the given fragment's activity result. The aspect ratio and
     * maximum output size are passed straight to the Crop builder.
     */
    public static void cropImage(final Context context, RoboFragment fragment, Uri sourceUri, Uri saveUri, int aspectX, int aspectY, int maxX, int maxY) {
        ((Crop) Crop.of(sourceUri, saveUri)
                .withAspect(aspectX, aspectY)
                .withMaxSize(maxX, maxY))
                .start(context, fragment);
    }

    /**
     * The result intent must be non-null. With no data URI, the bitmap comes from the "data"
     * extra, as a camera returns when it is not told where to write. With a URI, it is decoded.
     * Otherwise the result is null.
     */
    public static Bitmap extractBitmap(final Context context, Intent resultIntent) {
        Bitmap bitmap;

        if (resultIntent.getData() == null && resultIntent.hasExtra("data")) {
            bitmap = resultIntent.getParcelableExtra("data");
        } else if (resultIntent.getData() != null) {
            bitmap = getBitmapFromUri(context, resultIntent.getData());
        } else {
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Decodes the image at full resolution, with no sampling. It returns null for a null context
     * or URI, a read failure, or running out of memory, and the stream is closed in every case.
     */
    public static Bitmap getBitmapFromUri(final Context context, Uri uri) {
        Bitmap bitmap = null;

        if (context != null && uri != null) {
            InputStream inputStream = null;
            try {
                inputStream = context.getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (Exception ex) {
                Lg.e("ImagePickerHelper: Bitmap from Uri failed", ex);
                Crashlytics.logException(ex);
            } catch (OutOfMemoryError error) {
                Lg.e("ImagePickerHelper: Ran out of memory");
                Crashlytics.logException(error);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        return bitmap;
    }

    private static Intent createImageCaptureIntent(final String action) {
        final Intent intent = new Intent(action);
        intent.setType("image/*");

        return intent;
    }

    /**
     * Returns one explicit intent per activity that handles the action, each with the same action
     * and no extras, or null if the query returns null.
     */
    private static List<Intent> getMatchingIntents(final Context context, final String action) {
        final Intent intent = new Intent(action);
        final List<ResolveInfo> listGallery = context.getPackageManager().queryIntentActivities(intent, 0);

        if (listGallery == null) {
            return null;
        }

        final List<Intent> retList = new ArrayList<>();

        for (ResolveInfo resolveInfo : listGallery) {
            final String packageName = resolveInfo.activityInfo.packageName;
            final String name = resolveInfo.activityInfo.name;

            final Intent shareIntent = new Intent(intent.getAction());
            shareIntent.setComponent(new ComponentName(packageName, name));
            shareIntent.setPackage(packageName);
            retList.add(shareIntent);
        }

        return retList;
    }

    /**
     * When the flag is true, it uses the external cache directory, falling back to internal cache.
     * Otherwise it uses external Pictures, falling back to internal files when external storage is
     * unavailable.
     */
    private static File getPreferredStorageDir(final Context context, boolean writeOnlyToInternalDisk) {
        File preferredStorageDir;

        if (writeOnlyToInternalDisk) {
            preferredStorageDir = context.getExternalCacheDir();

            if (preferredStorageDir == null) {
                preferredStorageDir = context.getCacheDir();
            }
        } else {
            preferredStorageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

            // If dir is null there is no sdcard installed
            if (preferredStorageDir == null) {
                preferredStorageDir = context.getFilesDir();
            }
        }

        return preferredStorageDir;
    }
}
