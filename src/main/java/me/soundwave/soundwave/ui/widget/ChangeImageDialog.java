/*
 * Serves as the base dialog for replacing a user's image. onCreate reads the "user" argument, and
 * onCreateDialog wraps a subclass-inflated view in an AlertDialog, wiring its camera and gallery
 * buttons. Those buttons start a crop-enabled capture or pick activity, whose returned bitmap is
 * stored and previewed. The positive button requests an upload token through the API client, and a
 * successful response hands the user, the bitmap and the response content to the subclass's
 * uploadImage before the dialog is dismissed. Subclasses supply the layout, title, crop size,
 * current-image display and upload.
 */
package me.soundwave.soundwave.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import roboguice.fragment.RoboSherlockDialogFragment;
import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.APIClientBuilder;
import me.soundwave.soundwave.api.APIRequest;
import me.soundwave.soundwave.api.APIResponse;
import me.soundwave.soundwave.api.handler.IAPIHandler;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import com.ixnonex.soundwave.old.model.User;
import me.soundwave.soundwave.ui.MessageDispatcher;
import com.ixnonex.soundwave.old.util.FontHelper;

abstract public class ChangeImageDialog
    extends RoboSherlockDialogFragment
    implements DialogInterface.OnClickListener, DialogInterface.OnShowListener, View.OnClickListener, IAPIHandler {

    enum ImageType {
        CAMERA,
        GALLERY
    }

    protected ImageView currentImage;
    private Button cameraButton;
    private Button galleryButton;
    /**
     * Stays null until an activity result carries a "data" bitmap; onResponseSuccess skips the
     * upload while it is null.
     */
    protected Bitmap imageBitmap;
    protected User user;

    @Inject private APIClientBuilder apiClientBuilder;
    @Inject private FontHelper fontHelper;
    @Inject protected AnalyticsManager analyticsManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "user" argument must be present, because displayCurrentImage and the upload both
        // read this field. onCreate runs before onCreateDialog, so it is set by the time the view
        // is built.
        user = getArguments().getParcelable("user");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View change_image = getInflatedView();
        currentImage = (ImageView) change_image.findViewById(R.id.imageview_current_image);

        cameraButton = (Button) change_image.findViewById(R.id.button_take_photo);
        galleryButton = (Button) change_image.findViewById(R.id.button_select_gallery_photo);

        // The fonts and listeners need both buttons, so they must be looked up first; findViewById
        // returns null if the subclass layout lacks either id.
        setupFonts();

        setOnClickListeners();

        displayCurrentImage();

        // The positive button gets a null listener here, and its real click handler is installed
        // in onShow. A click handled by the view listener does not pass through AlertDialog's own
        // handler, which would dismiss the dialog, so the dialog stays open while the token
        // request runs.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getDialogTitle())
                .setView(change_image)
                .setPositiveButton(R.string.alert_positive_button, null)
                .setNegativeButton(R.string.alert_negative_button,this)
                .create();

        alertDialog.setOnShowListener(this);

        return alertDialog;
    }

    protected abstract int getDialogTitle();

    protected abstract View getInflatedView();

    protected abstract int getCropX();

    protected abstract int getCropY();

    protected abstract void displayCurrentImage();

    @Override
    public void onShow(DialogInterface dialog) {
        // AlertDialog creates its buttons only when it is shown, which is why this lookup waits
        // for onShow.
        Button b = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Three views share this listener: the two image buttons and the dialog's positive button.
        // Any id other than the two image buttons falls to the default branch.
        switch(view.getId()){
            case R.id.button_take_photo:
                // Both launches use request code 0, and onActivityResult does not check the code,
                // so camera and gallery results are handled alike.
                startActivityForResult(getImageIntent(ImageType.CAMERA), 0);
                break;
            case R.id.button_select_gallery_photo:
                startActivityForResult(getImageIntent(ImageType.GALLERY), 0);
                break;
            default:
                // The token request runs even if no image was picked; onResponseSuccess then only
                // dismisses. Its outcome comes back through the IAPIHandler methods below, with
                // this fragment as the handler.
                apiClientBuilder.configure(getActivity(),this)
                        .withProgressDialog(R.string.progress_dialog_title,R.string.progress_dialog_content_upload_image)
                        .getUploadImageToken();

                break;
        }
    }

    /**
     * The negative button has no work to do here, because AlertDialog dismisses itself after its
     * own button click.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }

    private void setupFonts() {
        cameraButton.setTypeface(fontHelper.getNormalFont());
        galleryButton.setTypeface(fontHelper.getNormalFont());
    }

    public void setOnClickListeners() {
        cameraButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
    }

    public Intent getImageIntent(ImageType type) {

        Intent intent;

        switch(type) {
            case CAMERA:
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                break;
            case GALLERY:
                intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                break;
            default:
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                break;
        }

        // The aspect extras are set to the same values as the output size, so the crop ratio
        // matches the target. For a cover 360 by 200, the aspect is 360:200. Setting return-data
        // asks for the cropped bitmap in the result's "data" extra, which onActivityResult reads.
        intent.putExtra("crop","true");
        // outputX,outputY : set the output of the cropped file
        intent.putExtra("outputX", getCropX());
        intent.putExtra("outputY", getCropY());
        // aspectX,aspectY : the aspect ratio of the cropped area
        intent.putExtra("aspectX", getCropX());
        intent.putExtra("aspectY", getCropY());
        intent.putExtra("scale", true);
        intent.putExtra("noFaceDetection", false);
        intent.putExtra("return-data", true);
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves any earlier bitmap and preview in place.
        if (resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                // A later pick replaces the earlier bitmap, so only the latest one is uploaded.
                imageBitmap = extras.getParcelable("data");
                currentImage.setImageBitmap(imageBitmap);
            }
        }
    }

    protected abstract void uploadImage(User user, Bitmap bitmap, String requestContent);

    @Override
    public void onResponseReturnedBackground(APIResponse response) {
    }

    @Override
    public void onResponseSuccess(APIResponse response) {
        // The response content is passed on as the upload credentials.
        if (imageBitmap != null) {
            uploadImage(user, imageBitmap, response.getContent());
            MessageDispatcher.displayLongToast(getActivity(), R.string.message_image_upload);
        }

        dismiss();
    }

    /**
     * Because the error and failure handlers do nothing, the dialog stays open and the positive
     * button can be pressed again.
     */
    @Override
    public void onResponseError(APIResponse response) {
    }

    @Override
    public void onRequestFailed(APIRequest request) {
    }
}
