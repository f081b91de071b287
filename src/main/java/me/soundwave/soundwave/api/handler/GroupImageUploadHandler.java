/*
 * Receives upload credentials from the API and starts the photo upload service with them.
 * setImageUri and setGroupId must be called before the token request completes, since the intent
 * reads both fields at that point. A failed token request is only logged, and nothing is uploaded.
 */
package me.soundwave.soundwave.api.handler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.inject.Inject;

import com.ixnonex.soundwave.old.external.aws.UploadAWSPhotoIntentService;
import com.ixnonex.soundwave.old.log.Lg;
import me.soundwave.soundwave.login.LoginManager;
import com.ixnonex.soundwave.old.model.transport.CredentialsTransport;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.RoboGuice;

/**
 * Handles uploading a group image.
 */
public class GroupImageUploadHandler implements Callback<CredentialsTransport> {

    @Inject private Activity activity;
    @Inject private LoginManager loginManager;


    private Uri imageUri;
    private String groupId;

    @Inject
    public GroupImageUploadHandler(Activity activity) {
        // Injects the activity and LoginManager through the given activity's injector so that the
        // callbacks can build and start the intent.
        RoboGuice.injectMembers(activity, this);
    }

    @Override
    public void success(CredentialsTransport credentialsTransport, Response response) {
        // Without an activity no intent can be built or started, so the response is dropped.
        if (activity == null) {
            return;
        }

        Intent uploadImage = getUploadImageIntent(credentialsTransport);
        activity.startService(uploadImage);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        Lg.e(this, "Failed to upload image", retrofitError);
    }

    /**
     * Private Methods
     */

    private Intent getUploadImageIntent(CredentialsTransport credentialsTransport) {
        // The intent carries the logged-in user, the access key, secret and session token from the
        // response, the fixed image type "group", the image URI and the group id. Any of these
        // fields left unset go in as null extras.
        Intent uploadImageService = new Intent(activity, UploadAWSPhotoIntentService.class);
        uploadImageService.putExtra("user", loginManager.getUser());
        uploadImageService.putExtra("accessKeyId", credentialsTransport.getAccessKeyId());
        uploadImageService.putExtra("secretAccessKey", credentialsTransport.getSecretAccessKey());
        uploadImageService.putExtra("sessionToken", credentialsTransport.getSessionToken());
        uploadImageService.putExtra("imageType", "group");
        uploadImageService.putExtra("imageUri", imageUri);
        uploadImageService.putExtra("groupId", groupId);
        return uploadImageService;
    }

    /**
     * Accessors
     */

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setImageUri(Uri uri) {
        imageUri = uri;
    }
}
