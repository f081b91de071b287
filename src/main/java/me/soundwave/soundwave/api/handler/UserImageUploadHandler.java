/*
 * Uploads a user's image once the server hands back temporary storage credentials. success packs
 * the credentials, the user, the image Uri and the image type into an intent and starts
 * UploadAWSPhotoIntentService. A failed credentials request is only logged.
 */
package me.soundwave.soundwave.api.handler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import me.soundwave.soundwave.external.aws.UploadAWSPhotoIntentService;
import me.soundwave.soundwave.log.Lg;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.model.transport.CredentialsTransport;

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
    public void success(CredentialsTransport credentialsTransport, Response response) {
        // Without an activity there is nothing to start the service from, and without an image Uri
        // there is nothing to send, so both cases drop the credentials without notice.
        if (activity != null && imageUri != null) {
            Intent imageUploadIntent = getUploadImageIntent(credentialsTransport);
            activity.startService(imageUploadIntent);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        Lg.e(this, "Failed to upload image", error);
    }

    private Intent getUploadImageIntent(CredentialsTransport credentialsTransport) {
        Intent intent = new Intent(activity, UploadAWSPhotoIntentService.class);
        intent.putExtra("user", user);
        intent.putExtra("accessKeyId", credentialsTransport.getAccessKeyId());
        intent.putExtra("secretAccessKey", credentialsTransport.getSecretAccessKey());
        intent.putExtra("sessionToken", credentialsTransport.getSessionToken());
        intent.putExtra("imageUri", imageUri);
        // The fixed type user is sent with every upload started by this handler.
        intent.putExtra("imageType", "user");

        return intent;
    }
}
