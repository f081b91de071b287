/*
 * Runs a pick-then-crop flow for an image on behalf of a fragment. A click calls pickImage, which
 * starts the picker with REQUEST_GET_IMAGE. The fragment must forward its activity results to
 * handleActivityResult: an OK pick starts the crop into a fresh saveUri, and an OK result for
 * request 6709 makes saveUri the current image. The update methods then show that image or a
 * placeholder. saveStateToBundle and restoreStateFromBundle carry currentImage and saveUri across
 * fragment recreation, and setFragment must be called before a pick.
 */
package me.soundwave.soundwave.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.inject.Inject;

import me.soundwave.soundwave.log.Lg;
import me.soundwave.soundwave.util.Image;
import me.soundwave.soundwave.util.ImagePickerHelper;

import roboguice.fragment.RoboFragment;

/**
 * Represents a helper for selecting and cropping an image
 */
public class PickImageListener implements View.OnClickListener {

    /**
     * handleActivityResult matches this code to tell a pick result from a crop result.
     */
    public static final int REQUEST_GET_IMAGE = 0;

    /**
     * Base keys for the bundle; getBundleKey prefixes them with a namespace, so several instances
     * can share one bundle.
     */
    protected static final String KEY_CURRENT_IMAGE = "currentImage";
    protected static final String KEY_SAVE_URI = "saveUri";

    @Inject
    private Context context;

    private RoboFragment fragment;

    /**
     * currentImage is the final cropped image shown in views, newImage is the output target handed
     * to the picker, and saveUri is where the crop writes.
     */
    private Uri currentImage;
    private Uri newImage;
    private Uri saveUri;

    /**
     * Aspect ratio and crop size are passed unchanged to the crop step; the defaults are 1:1 and 0
     * by 0 unless set.
     */
    private int aspectX = 1;
    private int aspectY = 1;

    private int cropX;
    private int cropY;

    private String title;

    public void pickImage() {
        if (fragment == null) {
            Lg.e(this, "No fragment set");
        } else {
            // The fresh URI is kept in newImage so that cropImage can fall back to it when the
            // result intent carries no data URI.
            newImage = ImagePickerHelper.getSaveUri(context, false);
            Intent intent = ImagePickerHelper.getPickImageIntent(context, newImage, title);
            fragment.startActivityForResult(intent, REQUEST_GET_IMAGE);
        }
    }

    public void cropImage(Intent data) {
        // A URI returned in the result intent wins; otherwise the pick's own target newImage is
        // cropped.
        Uri inputUri = newImage;
        if (data != null && data.getData() != null) {
            inputUri = data.getData();
        }
        // Each crop gets a new output URI, and it is kept so that the later crop result can adopt
        // it as currentImage.
        saveUri = ImagePickerHelper.getSaveUri(context, true);
        ImagePickerHelper.cropImage(context, fragment, inputUri, saveUri, aspectX, aspectY, cropX, cropY);
    }

    /**
     * Method that must be called inside the {@link RoboFragment#onActivityResult(int, int, Intent)} method
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, and results that are not OK, leave all state unchanged.
        switch (requestCode) {
            case REQUEST_GET_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    cropImage(data);
                }
                break;
            case 6709:
                if (resultCode == Activity.RESULT_OK) {
                    // set the final picture after cropping, so it can be displayed in views
                    currentImage = saveUri;
                }
                break;
        }
    }

    /**
     * A null bundle, as on first creation, keeps the current fields; the namespace must match the
     * one given to saveStateToBundle.
     */
    public void restoreStateFromBundle(Bundle savedInstanceState, String namespace) {
        if (savedInstanceState != null) {
            String currentImageKey = getBundleKey(KEY_CURRENT_IMAGE, namespace);
            String saveUriKey = getBundleKey(KEY_SAVE_URI, namespace);
            currentImage = savedInstanceState.getParcelable(currentImageKey);
            saveUri = savedInstanceState.getParcelable(saveUriKey);
        }
    }

    public void saveStateToBundle(Bundle outState, String namespace) {
        if (outState != null) {
            String currentImageKey = getBundleKey(KEY_CURRENT_IMAGE, namespace);
            String saveUriKey = getBundleKey(KEY_SAVE_URI, namespace);
            outState.putParcelable(currentImageKey, currentImage);
            outState.putParcelable(saveUriKey, saveUri);
        }
    }

    /**
     * Shows the placeholder view when nothing has been picked, otherwise hides it and shows
     * currentImage; only imageView is required.
     */
    public void updateViews(ImageView imageView, View addPictureView) {
        if (imageView == null) {
            throw new IllegalArgumentException("imageView cannot be null");
        }

        if (currentImage == null) {
            if (addPictureView != null) {
                addPictureView.setVisibility(View.VISIBLE);
            }
        } else {
            if (addPictureView != null) {
                addPictureView.setVisibility(View.GONE);
            }
            imageView.setImageURI(currentImage);
        }
    }

    /**
     * Precedence: a newly cropped currentImage, then the existing image loaded by ImageLoader with
     * the given options, then the add-picture placeholder.
     */
    public void updateViewsWithExistingImage(String image, ImageView imageView, View addPictureView, DisplayImageOptions displayImageOptions) {
        if (imageView == null) {
            throw new IllegalArgumentException("imageView cannot be null");
        }

        if (currentImage != null) { // when a new image has been selected, display this instead
            if (addPictureView != null) {
                addPictureView.setVisibility(View.GONE);
            }
            imageView.setImageURI(currentImage);
        } else if (image != null) {
            if (addPictureView != null) {
                addPictureView.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(image, imageView, displayImageOptions);
        } else {
            if (addPictureView != null) {
                addPictureView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void updateSettingsUserImageViews(String image, ImageView imageView, View addPictureView) {
        updateViewsWithExistingImage(image, imageView, addPictureView, Image.getUserImageOptions(context));
    }

    /**
     * A null placeholder means only the cover image view is updated.
     */
    public void updateSettingsCoverImageView(String image, ImageView imageView) {
        updateViewsWithExistingImage(image, imageView, null, Image.getCoverImageOptions(context));
    }

    /**
     * For example, key "saveUri" with namespace "cover" gives "cover.saveUri", and a null
     * namespace gives "saveUri".
     */
    private String getBundleKey(String key, String namespace) {
        if (key == null) {
            throw new IllegalArgumentException("key cannot be null");
        }
        String namespacedKey = key;
        if (namespace != null) {
            namespacedKey = namespace + "." + key;
        }
        return namespacedKey;
    }

    @Override
    public void onClick(View v) {
        pickImage();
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

    /**
     * Both setters only store values that cropImage reads on the next crop.
     */
    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
    }

    public void setCropSize(int x, int y) {
        cropX = x;
        cropY = y;
    }

    public void setCropSize(int size) {
        cropX = size;
        cropY = size;
    }

    public void setFragment(RoboFragment fragment) {
        this.fragment = fragment;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
