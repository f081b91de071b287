/*
 * A registration step that lets the user take or pick a square profile picture, preview it, and
 * then save it or skip. Each button click logs an analytics event. Camera and gallery launch an
 * external activity with crop extras, and onActivityResult stores the returned bitmap and shows
 * it. Save requests an upload token; on success, when a bitmap exists, UploadAWSPhotoIntentService
 * is started with the user, the bitmap and the returned credentials. Skip and every successful
 * save call proceedToNextStage, which starts onboarding with the fragment's own arguments.
 */
package me.soundwave.soundwave.ui.page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.APIRequest;
import me.soundwave.soundwave.api.APIResponse;
import me.soundwave.soundwave.api.handler.IAPIHandler;
import com.ixnonex.soundwave.old.external.aws.UploadAWSPhotoIntentService;
import com.ixnonex.soundwave.old.model.User;
import me.soundwave.soundwave.ui.MessageDispatcher;

public class RegisterUploadImagePage extends SigninPage implements View.OnClickListener, IAPIHandler {
	
	private static final int GALLERY = 0;
	private static final int CAMERA = 1;
	
	public static final int PROFILE_IMAGE_SIZE = 200;
	
	private Button cameraButton, galleryButton, saveButton, skipButton;
	private ImageView userImageField;
	private Bitmap userImageBitmap;
	private int cropX, cropY;
	private View view;
	
	private User user;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup savedInstanceState, Bundle container) {
		view = inflater.inflate(R.layout.register_upload_image_page, savedInstanceState, false);
		// The user from the arguments is forwarded to the upload service.
		user = (User) getArguments().getParcelable("user");
		// Both crop sizes come from the same dimension, giving a square that matches the 1:1
		// aspect extras; getDimension returns pixels as a float, which the cast truncates.
		cropX = (int) view.getResources().getDimension(R.dimen.profileImageCrop);
		cropY = (int) view.getResources().getDimension(R.dimen.profileImageCrop);
		userImageField = (ImageView) view.findViewById(R.id.registerImagePreview);
		cameraButton = (Button) view.findViewById(R.id.takeImageCameraButton);
		galleryButton = (Button) view.findViewById(R.id.takeImageGalleryButton);
		saveButton = (Button) view.findViewById(R.id.saveOnboardingButton);
		skipButton = (Button) view.findViewById(R.id.skipTakeImageButton);
		setupFonts();
		setOnClickListeners();
		return view;
	}
	
	@Override
	public void proceedToNextStage(Bundle userInfo) {
		beginOnboarding(userInfo);
	}
	
	private void setupFonts() {
		cameraButton.setTypeface(fontHelper.getNormalFont());
		galleryButton.setTypeface(fontHelper.getNormalFont());
		saveButton.setTypeface(fontHelper.getNormalFont());
		skipButton.setTypeface(fontHelper.getNormalFont());
	}
	
	public void setOnClickListeners() {
		cameraButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		skipButton.setOnClickListener(this);
	}

	public Intent getImage(int itemclicked) {
		Intent intent = null;
		// An unknown value falls to a plain ACTION_GET_CONTENT intent with no MIME type set.
		switch (itemclicked) {
		case GALLERY:
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			// setAction replaces the constructor's action, so the gallery intent is ACTION_PICK
			// restricted to images.
			intent.setAction(Intent.ACTION_PICK);
			intent.setType("image/*");
			break;
		case CAMERA:
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			break;
		default:
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			break;
		}
		intent.putExtra("crop", "true");
		intent.putExtra("outputX", cropX);
		intent.putExtra("outputY", cropY);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
        intent.putExtra("noFaceDetection", false);
		// return-data asks the picker to put the bitmap in the "data" extra, which
		// onActivityResult reads.
		intent.putExtra("return-data", true);
		return intent;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.takeImageCameraButton:
			analyticsManager.sendEvent(getString(R.string.analytics_key_register), getString(R.string.analytics_key_click_camera_register_image));
			// Both sources use request code 0; onActivityResult does not check the code.
			startActivityForResult(getImage(CAMERA), 0);
			break;
		case R.id.takeImageGalleryButton:
			analyticsManager.sendEvent(getString(R.string.analytics_key_register), getString(R.string.analytics_key_click_gallery_register_image));
			startActivityForResult(getImage(GALLERY), 0);
			break;
		case R.id.saveOnboardingButton:
			analyticsManager.sendEvent(getString(R.string.analytics_key_register), getString(R.string.analytics_key_click_save_register_image));
			// The token response arrives in onResponseSuccess, and the progress title and message
			// are shown while the request runs.
			apiClientBuilder.configure(getActivity(), this, null, R.string.progress_save_profile_details_title, R.string.progress_message_progress).getUploadImageToken();
			break;
		case R.id.skipTakeImageButton:
			analyticsManager.sendEvent(getString(R.string.analytics_key_register), getString(R.string.analytics_key_click_skip_register_image));
			proceedToNextStage(getArguments());
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick keeps the previous bitmap and preview.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// the cropped image is returned in the extras
		Bundle extras = data.getExtras();
		if (extras != null) {
			userImageBitmap = extras.getParcelable("data");
			userImageField.setImageBitmap(userImageBitmap);
		}
	}

	@Override
	public void onResponseReturnedBackground(APIResponse response) {}

	@Override
	public void onResponseSuccess(APIResponse response) {
		// Without a picked bitmap, save still succeeds and moves on without starting an upload.
		if (userImageBitmap != null) {
			Intent uploadProfileIntent = new Intent(getActivity(), UploadAWSPhotoIntentService.class);
			uploadProfileIntent.putExtra("user", user);
			uploadProfileIntent.putExtra("bitmap", userImageBitmap);
			// The token response body is handed to the upload service as its credentials.
			uploadProfileIntent.putExtra("credentials", response.getContent());
			uploadProfileIntent.putExtra("imageType", "user");
			getActivity().startService(uploadProfileIntent);
			MessageDispatcher.displayLongToast(getActivity(), R.string.register_upload_image_success);
		}
		proceedToNextStage(getArguments());
	}

	@Override
	public void onResponseError(APIResponse response) {}

	@Override
	public void onRequestFailed(APIRequest request) {}

}
