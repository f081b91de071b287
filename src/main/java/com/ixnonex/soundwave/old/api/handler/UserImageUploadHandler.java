/*
 * Takes temporary upload credentials returned by the API and starts UploadAWSPhotoIntentService to
 * upload the chosen image for the given user.
 */
package com.ixnonex.soundwave.old.api.handler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixnonex.soundwave.old.external.aws.UploadAWSPhotoIntentService;
import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.transport.CredentialsTransport;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserImageUploadHandler implements Callback<CredentialsTransport> {

  private Activity activity;
  private User user;
  private Uri imageUri;

  public UserImageUploadHandler(Activity activity, User user, Uri imageUri) {
    this.activity = activity;
    this.imageUri = imageUri;
    this.user = user;
  }

  @Override
  public void success(CredentialsTransport transport, Response response) {
    // Without an activity there is nothing to start the service from, and without an image there
    // is nothing to upload, so the credentials are dropped.
    if (activity != null && imageUri != null) {
      Intent intent = getUploadImageIntent(transport);
      activity.startService(intent);
    }
  }

  @Override
  public void failure(RetrofitError error) {
    // Failure is only logged; the user gets no feedback.
    Lg.e(this, "Failed to upload image", error);
  }

  private Intent getUploadImageIntent(CredentialsTransport transport) {
    Intent intent = new Intent(activity, UploadAWSPhotoIntentService.class);
    intent.putExtra("user", user);
    intent.putExtra("accessKeyId", transport.getAccessKeyId());
    intent.putExtra("secretAccessKey", transport.getSecretAccessKey());
    intent.putExtra("sessionToken", transport.getSessionToken());
    intent.putExtra("imageUri", imageUri);
    // Tags the upload as a user image for the service.
    intent.putExtra("imageType", "user");
    return intent;
  }

}
