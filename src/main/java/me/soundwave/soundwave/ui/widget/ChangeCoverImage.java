/*
 * Provides the cover-photo variant of the shared image-change dialog. It inflates the cover layout
 * and shows the user's current cover through the shared ImageLoader, with a cover drawable for
 * empty or failed loads. It also sizes the crop request. Once the base dialog has obtained upload
 * credentials, uploadImage passes the user, the picked bitmap and those credentials to an upload
 * IntentService marked as a "cover" image, then records a page view.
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

public class ChangeCoverImage extends ChangeImageDialog {

    @Override
    protected View getInflatedView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        return inflater.inflate(R.layout.dialog_change_image_cover, null);
    }

    @Override
    protected int getDialogTitle() {
        return R.string.dialog_change_cover_image_title;
    }

    @Override
    protected void displayCurrentImage() {
        // RGB_565 stores no alpha channel and uses two bytes per pixel, half of ARGB_8888, which
        // keeps the decoded preview small.
        DisplayImageOptions options = new Builder().showImageForEmptyUri(R.drawable.ic_photo_cover).
                showImageOnFail(R.drawable.ic_photo_cover).
                bitmapConfig(Bitmap.Config.RGB_565).
                build();

        ImageLoader.getInstance().displayImage(user.getCoverImage(),
                currentImage, options);
    }

    @Override
    protected void uploadImage(User user, Bitmap bitmap, String credentials) {
        Intent upload = new Intent(getActivity(), UploadAWSPhotoIntentService.class);
        // This intent differs from the profile-photo dialog's upload intent only in the imageType
        // extra and the analytics metric sent afterwards.
        upload.putExtra("user", user);
        upload.putExtra("bitmap", bitmap);
        upload.putExtra("credentials", credentials);
        upload.putExtra("imageType", "cover");
        getActivity().startService(upload);
        // The page view is sent right after the service is started, so it is recorded even if the
        // upload itself later fails.
        analyticsManager.sendPageView(getString(R.string.metric_name_change_cover_photo));
    }

    @Override
    protected int getCropX() {
        // The cast binds to getDimension, not to the product, so the pixel value is truncated
        // before it is doubled; a width of 180.75px gives 180 * 2 = 360. The base class uses this
        // both as outputX and as aspectX.
        return (int) getResources().getDimension(R.dimen.cover_image_target_dimension_width) * 2;
    }

    @Override
    protected int getCropY() {
        return (int) getResources().getDimension(R.dimen.cover_image_target_dimension_height) * 2;
    }
}
