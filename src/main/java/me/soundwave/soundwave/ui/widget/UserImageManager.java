package me.soundwave.soundwave.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.UploadPhotoAsyncTask;
import me.soundwave.soundwave.api.APIClientFactory;
import me.soundwave.soundwave.api.APIRequest;
import me.soundwave.soundwave.api.APIResponse;
import me.soundwave.soundwave.api.handler.IAPIHandler;
import me.soundwave.soundwave.error.ErrorDispatcher;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.util.FontHelper;

import roboguice.RoboGuice;

/**
 * A dialog to manage the user image.
 * 
 */
public class UserImageManager extends SherlockDialogFragment implements View.OnClickListener, IAPIHandler {
    /** The view of this dialog. */
    private View view;

    /** Code to identify that the image is gotten from gallery. */
    private static final int GALLERY = 0;

    /** Code to identify that the image is gotten from camera. */
    private static final int CAMERA = 1;

    /** The size for the profile image. */
    public static final int PROFILE_IMAGE_SIZE = 200;

    /** The user image view. */
    private ImageView userImage;

    /** The user, which whose image should be changed. */
    private User user;

    /** Represents the button to make a new user profile picture. */
    private Button camera;

    /** Represents the button to select a user picture from gallery. */
    private Button gallery;

    /** Saves the new/updated user picture. */
    private Button save;

    /** Closes the dialog. */
    private Button reset;

    /** The user image as an bitmap. */
    private Bitmap userImageBitmap;

    /** The width of the crop area of a user picture after a new one was choosen. */
    private int cropX;

    /** The height of the crop area of a user picture after a new one was choosen. */
    private int cropY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.change_user_image, container, false);

        // The arguments must carry a parcelable "user". Its image URL is shown before any new
        // picture is chosen.
        user = getArguments().getParcelable("user");

        // Both crop sizes come from the same dimension, so the requested output is square. The
        // size is truncated to whole pixels.
        cropX = (int) view.getResources().getDimension(R.dimen.user_image_crop_size);
        cropY = (int) view.getResources().getDimension(R.dimen.user_image_crop_size);
        userImage = (ImageView) view.findViewById(R.id.cur_user_img);

        camera = (Button) view.findViewById(R.id.user_img_camera);
        gallery = (Button) view.findViewById(R.id.user_img_gallery);
        save = (Button) view.findViewById(R.id.save_button);
        reset = (Button) view.findViewById(R.id.cancel_button);

        setupFonts();
        setOnClickListeners();

        // RGB_565 uses two bytes per pixel and has no alpha. The placeholder shows while loading
        // and whenever the image URL is empty.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.user_pic_placeholder).showImageForEmptyUri(R.drawable.user_pic_placeholder)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(user.getImage(), userImage, options);

        return view;
    }

    /**
     * Sets up the fonts.
     */
    private void setupFonts() {
        FontHelper font = RoboGuice.getInjector(getActivity()).getInstance(FontHelper.class);
        camera.setTypeface(font.getNormalFont());
        gallery.setTypeface(font.getNormalFont());
        save.setTypeface(font.getNormalFont());
        reset.setTypeface(font.getNormalFont());
    }

    /**
     * Setup all the the onClickListeners.
     */
    public void setOnClickListeners() {
        camera.setOnClickListener(this);
        gallery.setOnClickListener(this);
        save.setOnClickListener(this);
        reset.setOnClickListener(this);
    }

    /**
     * Builds the intent to get a cropped image.
     * 
     * @param code
     *            the source code (gallery or camera)
     * @return the intent
     */
    public Intent getImage(int code) {
        Intent getImageIntent;

        switch (code) {
        // Cases 0 and 1 match GALLERY and CAMERA. Any other code falls back to a GET_CONTENT
        // intent with no type.
        case 0:
            getImageIntent = new Intent(Intent.ACTION_GET_CONTENT);
            // The action set here replaces GET_CONTENT, so the gallery intent is sent as
            // ACTION_PICK for any image type.
            getImageIntent.setAction(Intent.ACTION_PICK);
            getImageIntent.setType("image/*");
            break;
        case 1:
            getImageIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            break;
        default:
            getImageIntent = new Intent(Intent.ACTION_GET_CONTENT);
            break;
        }
        // These extras ask the handling app for a 1:1 crop of cropX by cropY pixels, returned
        // inline as the "data" extra that onActivityResult reads.
        getImageIntent.putExtra("crop", "true");
        getImageIntent.putExtra("outputX", cropX);
        getImageIntent.putExtra("outputY", cropY);
        getImageIntent.putExtra("aspectX", 1);
        getImageIntent.putExtra("aspectY", 1);
        getImageIntent.putExtra("scale", true);
        getImageIntent.putExtra("noFaceDetection", false);
        getImageIntent.putExtra("return-data", true);

        return getImageIntent;
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
        case R.id.user_img_camera:
            intent = getImage(CAMERA);
            // Camera and gallery share request code 0, and onActivityResult ignores the code, so
            // both results are handled alike.
            startActivityForResult(intent, 0);
            break;
        case R.id.user_img_gallery:
            intent = getImage(GALLERY);
            startActivityForResult(intent, 0);
            break;
        case R.id.save_button:
            // Saving only requests an upload token here. The upload itself starts in
            // onResponseSuccess.
            APIClientFactory.getInstance(getActivity(), this).getUploadImageToken();
            break;
        case R.id.cancel_button:
            dismiss();
            break;
        default:
            break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On a cancelled result, or one without extras, the earlier bitmap and preview stay as
        // they were.
        if (resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                userImageBitmap = (Bitmap) extras.getParcelable("data");
                userImage.setImageBitmap(userImageBitmap);
            }
        }
    }

    @Override
    public void onResponseSuccess(APIResponse response) {
        // With no new picture chosen, a successful token response just closes the dialog.
        // Otherwise the response content is passed to the upload task.
        if (userImageBitmap != null) {
            UploadPhotoAsyncTask photoUploader = new UploadPhotoAsyncTask(getActivity(), user, userImageBitmap);
            photoUploader.execute(response.getContent());
            ErrorDispatcher.displayLongToast(getActivity(), R.string.uploading_image);
        }
        dismiss();
    }

    /**
     * On an error response or a failed request the dialog stays open.
     */
    @Override
    public void onResponseError(APIResponse response) {
    }

    @Override
    public void onRequestFailed(APIRequest request) {
    }

    @Override
    public void onResponseReturnedBackground(APIResponse response) {
    }
}
