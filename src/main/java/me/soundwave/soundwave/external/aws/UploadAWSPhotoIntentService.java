/*
 * Background service that uploads a picked image to S3 and records its new public link.
 * onHandleIntent reads the user, the image Uri, the image type and an optional group id from the
 * intent, and picks a key format for that type. It then runs four steps in order: upload, update
 * the server record, update the logged-in user and broadcast, and put the bitmap in the image
 * loader's memory cache. Credentials are session credentials taken from intent extras. The upload
 * and record steps log and rethrow failures as IllegalStateException, which onHandleIntent catches
 * to stop early; an unknown image type only logs an error.
 */
package me.soundwave.soundwave.external.aws;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.crashlytics.android.Crashlytics;
import com.google.inject.Inject;

import java.io.File;
import java.util.Calendar;

import me.soundwave.soundwave.api.APIServiceBuilder;
import me.soundwave.soundwave.api.exception.NetworkException;
import me.soundwave.soundwave.api.exception.SoundwaveAPIException;
import me.soundwave.soundwave.collector.IntentLogger;
import me.soundwave.soundwave.log.Lg;
import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.model.transport.GroupUpdateTransport;
import me.soundwave.soundwave.model.transport.UserUpdateTransport;
import me.soundwave.soundwave.provider.DatabaseSchema;
import me.soundwave.soundwave.util.ImagePickerHelper;

import roboguice.service.RoboIntentService;

public class UploadAWSPhotoIntentService extends RoboIntentService {
    private static final String BUCKET_NAME = "backstage-profile-pics";
    private static final String FULL_LINK_PREFIX = "http://cdn.example/";
    /**
     * The %d slot takes the millisecond timestamp from getImagePath, so each upload gets a new
     * key; for example, user u1 at 1000 gives users/u1/cover-1000.jpg. The word cover is what
     * updateSoundwaveRecord and updateLoggedInUserIfNeeded test for.
     */
    private static final String COVER_LINK_FORMAT = "users/%s/cover-%d.jpg";
    /**
     * The /profile segment is what updateLoggedInUserIfNeeded checks to update the user's profile
     * image.
     */
    private static final String USER_LINK_FORMAT = "users/%s/profile-%d.jpg";
    /**
     * The word hangout in this key is how updateSoundwaveRecord tells a group link from a user
     * link.
     */
    private static final String GROUP_LINK_FORMAT = "users/%s/hangout-%s-%d.jpg"; //userID, groupID, timstamp
    private static final String MIME_TYPE_JPEG = "image/jpeg";

    @Inject
    private APIServiceBuilder apiServiceBuilder;

    @Inject
    private LoginManager loginManager;

    /**
     * IntentService uses this name for its worker thread.
     */
    public UploadAWSPhotoIntentService() {
        super(String.format("%s.%s", UploadAWSPhotoIntentService.class.getPackage().getName(), UploadAWSPhotoIntentService.class.getName()));
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        IntentLogger.logIntent("Test", intent);

        User user = intent.getParcelableExtra("user");
        Uri imageUri = intent.getParcelableExtra("imageUri");
        String imageType = intent.getStringExtra("imageType");
        // The group id is read only by the group format and may be absent for user and cover
        // uploads.
        String groupId = intent.getStringExtra("groupId");
        String imagePathFormat = null;

        // The constant is on the left, so a missing imageType extra (null) falls through to the
        // error branch instead of throwing.
        if ("user".equals(imageType)) {
            imagePathFormat = USER_LINK_FORMAT;
        } else if ("cover".equals(imageType)) {
            imagePathFormat = COVER_LINK_FORMAT;
        }
        else if ("group".equals(imageType)) {
            imagePathFormat = GROUP_LINK_FORMAT;
        }

        if (imagePathFormat == null) {
            Lg.e(this, "Unrecognised image type");
        } else {
            // Built from this intent's access key, secret and session token extras, so the sender
            // must include the credentials with each upload.
            AWSCredentials awsCredentials = extractCredentials(intent);
            // The user extra must be present; getId on a null user would throw here.
            String imagePath = getImagePath(imagePathFormat, user.getId(), groupId);
            Lg.d(this, "Before uploadToS3");
            // The link is built from the same imagePath used as the S3 key, so the record, the
            // logged-in user and the cache all refer to the uploaded object.
            // A failed upload or record update is rethrown, so nothing after it runs.
            try {
                uploadToS3(awsCredentials, imagePath, imageUri);
            } catch (IllegalStateException e) {
                return;
            }
            Lg.d(this, "Before updateSoundwaveRecord");
            // For example, users/u1/cover-1000.jpg becomes FULL_LINK_PREFIX followed by that same
            // path.
            String fullImageLink = FULL_LINK_PREFIX + imagePath;
            try {
                updateSoundwaveRecord(fullImageLink, user.getId(), groupId);
            } catch (IllegalStateException e) {
                return;
            }
            Lg.d(this, "Before updateLoggedInUserIfNeeded");
            // Reached only after the server accepted the new link.
            updateLoggedInUserIfNeeded(fullImageLink);
            Lg.d(this, "Before addImageToCache");
            addImageToCache(fullImageLink, imageUri);
            Lg.d(this, "After addImageToCache");
        }
    }

    /**
     * Any exception from building or sending the request is logged, reported to Crashlytics and
     * rethrown, which ends onHandleIntent.
     */
    private void uploadToS3(AWSCredentials awsCredentials, String imagePath, Uri imageUri) {
        try {
            // Only the Uri's path is used, so the image must be a local file Uri.
            File image = new File(imageUri.getPath());

            ObjectMetadata meta = new ObjectMetadata();
            meta.setContentLength(image.length());
            meta.setContentType(MIME_TYPE_JPEG);

            PutObjectRequest putObjectRequest = new PutObjectRequest(
                    BUCKET_NAME, imagePath, image).withCannedAcl(CannedAccessControlList.PublicRead).withMetadata(meta);

            // A new client is built for each upload from this request's credentials.
            AmazonS3Client s3Client = new AmazonS3Client(awsCredentials);          
            s3Client.putObject(putObjectRequest);
        } catch (Exception e) {
            Lg.e(this, "AWS Upload image failed", e);
            Crashlytics.logException(e);
            throw new IllegalStateException("AWS Upload image failed", e);
        }
    }

    /**
     * Fills the format with the user id and the current time in milliseconds, plus the group id
     * for the group format only. For example, the profile format with user u1 at 1500 gives
     * users/u1/profile-1500.jpg. The null branch is not reached from onHandleIntent, which checks
     * the format first.
     */
    private String getImagePath(String imagePathFormat, String userId, String groupId) {
        if (imagePathFormat == null) {
            return null;
        }

        long timeStamp = Calendar.getInstance().getTimeInMillis();
        String imagePath = null;
        // The group format takes three arguments and the other formats take two, so the argument
        // list must match the chosen format.
        if (GROUP_LINK_FORMAT.equals(imagePathFormat)) {
            imagePath = String.format(imagePathFormat, userId, groupId, timeStamp);
        } else {
            imagePath = String.format(imagePathFormat, userId, timeStamp);
        }
        return imagePath;
    }  

    private AWSCredentials extractCredentials(Intent intent) {
        String accessKeyId = intent.getStringExtra("accessKeyId");
        String secretAccessKey = intent.getStringExtra("secretAccessKey");
        String sessionToken = intent.getStringExtra("sessionToken");

        return new BasicSessionCredentials(accessKeyId, secretAccessKey, sessionToken);
    }

    /**
     * Chooses a group or user update by looking for hangout in the link, then chooses between
     * cover and profile for users. Every failure is rethrown as IllegalStateException so the
     * caller stops before touching the logged-in user or the cache.
     */
    private void updateSoundwaveRecord(String fullImageLink, String userId,
            String groupId) {
        if (fullImageLink.contains("hangout")){
            GroupUpdateTransport t = GroupUpdateTransport.createForImageUpdate(groupId, fullImageLink);
            // The local group row is written before the server call, so it keeps the new image
            // even if the server update then fails.
            DatabaseSchema.GroupSchema.updateGroupImage(getContentResolver(), groupId, fullImageLink);
            try {
                apiServiceBuilder.getSoundwaveAPIService().updateGroup(t);
            } catch (SoundwaveAPIException e) {
                Lg.e(this, "Update group failed", e);
                throw new IllegalStateException("Update group failed", e);
            } catch (NetworkException e) {
                Lg.e(this, "Update group failed", e);
                throw new IllegalStateException("Update group failed", e);
            }
            catch (Exception e) {
                Lg.e(this, "Update group failed", e);
                Crashlytics.logException(e);
                //TODO - Determine if there are any other exceptions
                throw new IllegalStateException("Update group failed", e);
            }
        }
        else {

            // Only the id and one of the two image fields are set on the transport.
            UserUpdateTransport transport = new UserUpdateTransport();
            transport.setId(userId);

            // Cover links carry cover from their format; any other user link is treated as a
            // profile image.
            if (fullImageLink.contains("cover")) {
                transport.setCoverImage(fullImageLink);
            } else {
                transport.setImage(fullImageLink);
            }
            try {
                apiServiceBuilder.getSoundwaveAPIService().updateUser(userId, transport);
            } catch (SoundwaveAPIException e) {
                Lg.e(this, "Update user failed", e);
                throw new IllegalStateException("Update user failed", e);
            } catch (NetworkException e) {
                Lg.e(this, "Update user failed", e);
                throw new IllegalStateException("Update user failed", e);
            }
            catch (Exception e) {
                Lg.e(this, "Update user failed", e);
                Crashlytics.logException(e);
                //TODO - Determine if there are any other exceptions
                throw new IllegalStateException("Update user failed", e);
            }
        }
    }

    /**
     * The checks include the leading slash, so a group link such as users/u1/hangout-g1-1000.jpg
     * changes neither image. The broadcast is still sent.
     */
    private void updateLoggedInUserIfNeeded(String fullImageLink) {
        //Apply the new cover or profile image to the logged in user object.
        if (fullImageLink.contains("/cover")) {
            // setUser is called after the change, so the update does not rely on getUser returning
            // the stored instance.
            User loginUser = loginManager.getUser();
            loginUser.setCoverImage(fullImageLink);
            loginManager.setUser(loginUser);
        } else if (fullImageLink.contains("/profile")) {
            User loginUser = loginManager.getUser();
            loginUser.setImage(fullImageLink);
            loginManager.setUser(loginUser);
        } 

        // Regardless, we should broadcast a message that the user has updated their profile so that changes can be reflected in the UI
        LocalBroadcastManager.getInstance(this)
        .sendBroadcast(new Intent("me.soundwave.soundwave.USER_PROFILE_UPDATED"));
    }

    /**
     * Keys the locally decoded bitmap by the new link, so views that load that link can show it
     * from memory without downloading it.
     */
    private void addImageToCache(String fullImageLink, Uri imageUri) {
        //Finally, add the image to the cache.
        Bitmap imageBitmap = ImagePickerHelper.getBitmapFromUri(this , imageUri);
        if (imageBitmap == null) {
            //Something is wrong, just don't do it then.
            Lg.e(this, "Could not resolve bitmap");
        }
        else {
            ImageLoader.getInstance().getMemoryCache().put(fullImageLink, imageBitmap);
        }
    }
}
