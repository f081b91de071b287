/*
 * Uploads a picked JPEG to S3 with short-lived credentials passed in the intent, then stores the
 * resulting public link on the user. The image type picks the key template: profile, cover or
 * group. Steps run in a fixed order (upload, API record update, session user update, image cache).
 * Each of the first two steps ends the work on failure, so later steps never point at an image
 * that was not stored.
 */
package com.ixnonex.soundwave.old.external.aws;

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
import com.crashlytics.android.Crashlytics;
import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.api.exception.NetworkException;
import com.ixnonex.soundwave.old.api.exception.SoundwaveAPIException;
import com.ixnonex.soundwave.old.collector.IntentLogger;
import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.old.model.transport.UserUpdateTransport;
import com.ixnonex.soundwave.old.util.ImagePickerHelper;
import com.ixnonex.soundwave.util.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Properties;

import roboguice.service.RoboIntentService;

public class UploadAWSPhotoIntentService extends RoboIntentService {

	private static final String BUCKET_NAME = "backstage-profile-pics";
	private static final String FULL_LINK_PREFIX = "http://cdn.example/";
	private static final String ENVIRONMENT_FILE = "/com/ixnonex/soundwave/environment.properties";
	private static final String USER_LINK_FORMAT = "users/%s/profile-%d.jpg";
	private static final String COVER_LINK_FORMAT = "users/%s/cover-%d.jpg";
	private static final String GROUP_LINK_FORMAT = "users/%s/hangout-%s-%d.jpg";
	private static final String MIME_TYPE_JPEG = "image/jpeg";

	@Inject
	private APIServiceBuilder apiServiceBuilder;

	@Inject
	private UserSession userSession;

	@Inject
	private ImageLoader imageLoader;

	public UploadAWSPhotoIntentService() {
		// The resulting string becomes the IntentService name, which also names its worker thread.
		super(String.format("%s.%s", UploadAWSPhotoIntentService.class.getPackage().getName(), UploadAWSPhotoIntentService.class.getName()));
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		IntentLogger.logIntent("Test", intent);

		User user = intent.getParcelableExtra("user");
		Uri imageUri = intent.getParcelableExtra("imageUri");
		String imageType = intent.getStringExtra("imageType");
		String groupId = intent.getStringExtra("groupId");

		String imageLinkTemplate = null;
		if ("user".equals(imageType)) {
			imageLinkTemplate = USER_LINK_FORMAT;
		} else if ("cover".equals(imageType)) {
			imageLinkTemplate = COVER_LINK_FORMAT;
		} else if ("group".equals(imageType)) {
			imageLinkTemplate = GROUP_LINK_FORMAT;
		}

		// Any type other than "user", "cover" or "group" is only logged, and nothing is uploaded.
		if (imageLinkTemplate == null) {
			Lg.e(this, "Unrecognised image type");
		} else {

			// Create access to AWS
			AWSCredentials awsCredentials = extractCredentials(intent);

			// Upload to AWS
			String imagePath = getImagePath(imageLinkTemplate, user.getId(), groupId);

			Lg.d(this, "Before uploadToS3");
			// Upload failures are logged inside uploadToS3 and rethrown, so the record, session and
			// cache updates below only run after a successful upload.
			try {
				uploadToS3(awsCredentials, imagePath, imageUri);
			} catch (IllegalStateException e) {
				return;
			}

			// Make sure it's also set on the user record.
			String imageLink = environment().getProperty("s3.link.prefix", FULL_LINK_PREFIX) + imagePath;
			Lg.d(this, "Before updateSoundwaveRecord");
			try {
				updateSoundwaveRecord(imageLink, user.getId());
			} catch (IllegalStateException e) {
				// If the record update fails, the session user and image cache are left unchanged.
				return;
			}

			Lg.d(this, "Before updateLoggedInUserIfNeeded");
			updateLoggedInUserIfNeeded(imageLink);

			Lg.d(this, "Before addImageToCache");
			addImageToCache(imageLink, imageUri);
			Lg.d(this, "After addImageToCache");
		}

	}

	private void uploadToS3(AWSCredentials awsCredentials,String path, Uri imageUri) {
		try {
			File f = new File(imageUri.getPath());
			ObjectMetadata metadata = new ObjectMetadata();
			// The content length comes from the local file's size, read from the URI's path.
			metadata.setContentLength(f.length());
			metadata.setContentType(MIME_TYPE_JPEG);
			// The object gets a public-read ACL, so the prefixed link can be fetched without
			// credentials.
			PutObjectRequest por = new PutObjectRequest(BUCKET_NAME, path, f)
					.withCannedAcl(CannedAccessControlList.PublicRead)
					.withMetadata(metadata);
			AmazonS3Client s3Client = new AmazonS3Client(awsCredentials);
			// The environment file may name the storage server as s3.endpoint.
			if (environment().getProperty("s3.endpoint") != null) {
				s3Client.setEndpoint(environment().getProperty("s3.endpoint"));
			}
			s3Client.putObject(por);

		} catch (Exception e) {
			Lg.e(this, "AWS Upload image failed", e);
			Crashlytics.logException(e);
			throw new IllegalStateException("AWS Upload image failed", e);
		}
	}

	/**
	 * The settings of the environment file, or none when it can't be read.
	 */
	private Properties environment() {
		// The file is read again on every call. getResourceAsStream returns null when the file is
		// missing, so load throws, and an empty Properties is returned.
		Properties properties = new Properties();
		InputStream in = null;
		try {
			in = getClass().getResourceAsStream(ENVIRONMENT_FILE);
			properties.load(in);
		} catch (Exception e) {
			Lg.e(this, "No environment file", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
		return properties;
	}

	private String getImagePath(String imageLinkTemplate, String userId, String groupId) {
		String imagePath = null;
		if (imageLinkTemplate != null) {
			// A millisecond timestamp in each key gives each upload a new key, for example
			// "users/u1/profile-123.jpg".
			long timestamp = Calendar.getInstance().getTimeInMillis();
			// Only the group template has three placeholders, for user id, group id and timestamp,
			// for example "users/u1/hangout-g2-123.jpg".
			if (GROUP_LINK_FORMAT.equals(imageLinkTemplate)) {
				imagePath = String.format(imageLinkTemplate, userId, groupId, timestamp);
			} else {
				imagePath = String.format(imageLinkTemplate, userId, timestamp);
			}
		}
		return imagePath;
	}

	private AWSCredentials extractCredentials(Intent intent) {
		String accessKey = intent.getStringExtra("accessKeyId");
		String secretKey = intent.getStringExtra("secretAccessKey");
		String sessionToken = intent.getStringExtra("sessionToken");
		// The session token means these are temporary credentials from the intent's sender, not
		// keys stored in the app.
		return new BasicSessionCredentials(accessKey, secretKey, sessionToken);
	}

	private void updateSoundwaveRecord(String imageLink, String userId) {
		UserUpdateTransport uut = new UserUpdateTransport();
		uut.setId(userId);
		// Covers are detected by "cover" anywhere in the link. A profile link sets the main image;
		// a group link is not the user's, so it sets neither.
		if (imageLink.contains("cover")) {
			uut.setCoverImage(imageLink);
		} else if (!imageLink.contains("hangout")) {
			uut.setImage(imageLink);
		}

		try {
			// The user id is sent both in the path argument and in the transport body.
			apiServiceBuilder.getSoundwaveAPIService().updateUser(userId, uut);
		} catch (SoundwaveAPIException e) {
			Lg.e(this, "Update user failed", e);
			throw new IllegalStateException("Update user failed", e);
		} catch (NetworkException e) {
			Lg.e(this, "Update user failed", e);
			throw new IllegalStateException("Update user failed", e);
		} catch (Exception e) {
			Lg.e(this, "Update user failed", e);
			Crashlytics.logException(e);
			throw new IllegalStateException("Update user failed", e);
		}
	}

	private void updateLoggedInUserIfNeeded(String imageLink) {
		// Group links match neither check, so the session user is unchanged, but the
		// profile-updated broadcast is still sent.
		if (imageLink.contains("/cover")) {
			userSession.getUser().setCoverImage(imageLink);
		} else if (imageLink.contains("/profile")) {
			userSession.getUser().setImage(imageLink);
		}
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("me.soundwave.soundwave.USER_PROFILE_UPDATED"));
	}

	private void addImageToCache(String imageLink, Uri imageUri) {
		// Caching the local bitmap under the remote link lets the new image show at once, without
		// downloading it back.
		Bitmap bitmap = ImagePickerHelper.getBitmapFromUri(this, imageUri);
		if (bitmap == null) {
			Lg.e(this, "Could not resolve bitmap");
		} else {
			imageLoader.addToCache(imageLink, bitmap);
		}

	}

}
