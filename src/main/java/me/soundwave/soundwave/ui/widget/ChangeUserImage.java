/*
 * Provides the profile-photo variant of the shared image-change dialog. It inflates the user-image
 * layout and shows the user's current image through the shared ImageLoader, with a seal drawable
 * for empty or failed loads. It requests a square crop. After the base dialog obtains credentials,
 * uploadImage starts the same upload service with imageType "user" and records the profile-photo
 * page view.
 */
package me.soundwave.soundwave.ui.widget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.external.aws.UploadAWSPhotoIntentService;
import com.ixnonex.soundwave.old.model.User;

public class ChangeUserImage extends ChangeImageDialog {

    @Override
    protected View getInflatedView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        return inflater.inflate(R.layout.dialog_change_image_user, null);
    }

    @Override
    protected int getDialogTitle() {
        return R.string.dialog_change_user_image_title;
    }

    @Override
    protected void displayCurrentImage() {
        // RGB_565 drops alpha and halves per-pixel memory against ARGB_8888 for the preview
        // bitmap.
        DisplayImageOptions options = new Builder().showImageForEmptyUri(R.drawable.sw_seal).
                showImageOnFail(R.drawable.sw_seal).
                bitmapConfig(Bitmap.Config.RGB_565).
                build();

        ImageLoader.getInstance().displayImage(user.getImage(),
                currentImage, options);
    }

    @Override
    protected void uploadImage(User user, Bitmap bitmap, String credentials) {
        Intent upload = new Intent(getActivity(), UploadAWSPhotoIntentService.class);
        upload.putExtra("user", user);
        upload.putExtra("bitmap", bitmap);
        upload.putExtra("credentials", credentials);
        // This is the only extra that differs from the cover dialog's upload intent.
        upload.putExtra("imageType", "user");
        getActivity().startService(upload);
        analyticsManager.sendPageView(getString(R.string.metric_name_change_user_photo));
    }

    @Override
    protected int getCropX() {
        // Both axes read the same dimension and, unlike the cover dialog, are not doubled. The
        // crop is therefore square: a 120px size gives outputX 120, outputY 120 and a 1:1 aspect.
        return (int) getActivity().getResources().getDimension(R.dimen.gallery_image_size);
    }

    @Override
    protected int getCropY() {
        return (int) getActivity().getResources().getDimension(R.dimen.gallery_image_size);
    }

}
