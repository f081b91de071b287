/*
 * Drives picking and cropping an image from a fragment and showing the result in image views.
 * pickImage starts a picker with REQUEST_GET_IMAGE, and the host must forward onActivityResult to
 * handleActivityResult. On success that starts a crop into a fresh saveUri, and once the crop
 * result (6709) comes back OK, saveUri becomes currentImage. The update methods then show
 * currentImage, a remote URL through the injected ImageLoader, or a placeholder. setFragment must
 * be called before pickImage or cropImage, and saveStateToBundle/restoreStateFromBundle carry
 * currentImage and saveUri across recreation.
 */
package com.ixnonex.soundwave.old.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.old.util.Image;
import com.ixnonex.soundwave.old.util.ImagePickerHelper;
import com.ixnonex.soundwave.util.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import roboguice.fragment.RoboFragment;

/**
 * Context and ImageLoader are set by RoboGuice field injection; an instance built with new and
 * never injected leaves both null.
 */
public class PickImageListener implements View.OnClickListener {

    protected static final String KEY_CURRENT_IMAGE = "currentImage";
    protected static final String KEY_SAVE_URI = "saveUri";

    /**
     * handleActivityResult matches this request code to start cropping, so it must stay distinct
     * from the crop request code 6709.
     */
    public static final int REQUEST_GET_IMAGE = 0;

    @Inject
    private Context context;

    @Inject
    private ImageLoader imageLoader;

    private RoboFragment fragment;

    private String title;

    /**
     * Target Uri handed to the picker intent; cropImage falls back to it when the result Intent
     * carries no data Uri.
     */
    private Uri newImage;

    /**
     * Where the crop writes its output; it becomes currentImage only when the crop returns
     * RESULT_OK.
     */
    private Uri saveUri;
    private Uri currentImage;

    /**
     * Aspect ratio passed to the crop, 1:1 unless setAspectRatio changes it.
     */
    private int aspectX = 1;
    private int aspectY = 1;

    /**
     * Crop output size passed to ImagePickerHelper.cropImage; both stay 0 until setCropSize is
     * called.
     */
    private int cropX;
    private int cropY;

    @Override
    public void onClick(View v) {
        pickImage();
    }

    public void pickImage() {
        if (fragment == null) {
            // Without a fragment there is nothing to start the activity or receive its result, so
            // the request is only logged.
            Lg.e(this, "No fragment set");
        } else {
            newImage = ImagePickerHelper.getSaveUri(context, false);
            Intent i = ImagePickerHelper.getPickImageIntent(context, newImage, title);
            fragment.startActivityForResult(i, REQUEST_GET_IMAGE);
        }
    }

    /**
     * A null Intent, or one without a data Uri, means the image is read from the newImage Uri set
     * in pickImage. Each crop gets a fresh saveUri.
     */
    public void cropImage(Intent data) {
        Uri imageUri = data == null || data.getData() == null ? newImage : data.getData();
        saveUri = ImagePickerHelper.getSaveUri(context, true);
        ImagePickerHelper.cropImage(context, fragment, imageUri, saveUri, aspectX, aspectY, cropX, cropY);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_GET_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    cropImage(data);
                }
                break;
            // Request code of the crop activity
            case 6709:
                if (resultCode == Activity.RESULT_OK) {
                    // On a cancelled crop currentImage keeps its previous value, so the views keep
                    // showing the earlier image.
                    currentImage = saveUri;
                }
                break;
        }
    }

    /**
     * Reads the same suffixed keys that saveStateToBundle writes, so both must be called with the
     * same suffix; a null bundle leaves the fields untouched.
     */
    public void restoreStateFromBundle(Bundle savedInstanceState, String keySuffix) {
        if (savedInstanceState != null) {
            String currentImageKey = getBundleKey(KEY_CURRENT_IMAGE, keySuffix);
            String saveUriKey = getBundleKey(KEY_SAVE_URI, keySuffix);
            currentImage = savedInstanceState.getParcelable(currentImageKey);
            saveUri = savedInstanceState.getParcelable(saveUriKey);
        }
    }

    public void saveStateToBundle(Bundle outState, String keySuffix) {
        if (outState != null) {
            String currentImageKey = getBundleKey(KEY_CURRENT_IMAGE, keySuffix);
            String saveUriKey = getBundleKey(KEY_SAVE_URI, keySuffix);
            outState.putParcelable(currentImageKey, currentImage);
            outState.putParcelable(saveUriKey, saveUri);
        }
    }

    public void updateViews(ImageView imageView, View placeholderView) {

        if (imageView == null) {
            throw new IllegalArgumentException("imageView cannot be null");
        }

        if (currentImage == null) {
            if (placeholderView != null) {
                placeholderView.setVisibility(View.VISIBLE);
            }
        } else {
            if (placeholderView != null) {
                placeholderView.setVisibility(View.GONE);
            }
            imageView.setImageURI(currentImage);
        }
    }

    /**
     * Chooses by precedence: a locally picked currentImage wins over imageUrl, and the placeholder
     * shows only when neither exists. Example: after a successful crop, currentImage is set, so a
     * remote imageUrl is ignored.
     */
    public void updateViewsWithExistingImage(String imageUrl, ImageView imageView, View placeholderView, DisplayImageOptions options) {

        if (imageView == null) {
            throw new IllegalArgumentException("imageView cannot be null");
        }

        if (currentImage != null) {
            if (placeholderView != null) {
                placeholderView.setVisibility(View.GONE);
            }
            imageView.setImageURI(currentImage);
        } else if (imageUrl != null) {
            if (placeholderView != null) {
                placeholderView.setVisibility(View.GONE);
            }
            imageLoader.displayImage(imageUrl, imageView, options);
        } else {
            if (placeholderView != null) {
                placeholderView.setVisibility(View.VISIBLE);
            }
        }

    }

    public void updateSettingsUserImageViews(String imageUrl, ImageView imageView, View placeholderView) {
        DisplayImageOptions options = Image.getUserImageOptions(context);

        updateViewsWithExistingImage(imageUrl, imageView, placeholderView, options);
    }

    public void updateSettingsCoverImageView(String imageUrl, ImageView imageView) {
        DisplayImageOptions options = Image.getCoverImageOptions(context);

        // Passes a null placeholder, so only the cover image itself ever changes.
        updateViewsWithExistingImage(imageUrl, imageView, null, options);
    }

    /**
     * Prefixes the key so several listeners can share one Bundle: suffix "cover" gives
     * "cover.currentImage", and a null suffix gives plain "currentImage".
     */
    private String getBundleKey(String key, String keySuffix) {
        if (key == null) {
            throw new IllegalArgumentException("key cannot be null");
        }

        return (keySuffix != null) ? keySuffix + "." + key : key;
    }

    public Uri getCurrentImage() {
        return currentImage;
    }

    public void setCurrentImage(Uri currentImage) {
        this.currentImage = currentImage;
    }

    public Uri getSaveUri() {
        return saveUri;
    }

    public void setAspectRatio(int x, int y) {
        this.aspectX = x;
        this.aspectY = y;
    }

    public void setCropSize(int x, int y) {
        this.cropX = x;
        this.cropY = y;
    }

    /**
     * Sets a square crop size.
     */
    public void setCropSize(int v) {
        this.cropX = v;
        this.cropY = v;
    }

    public void setFragment(RoboFragment fragment) {
        this.fragment = fragment;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
