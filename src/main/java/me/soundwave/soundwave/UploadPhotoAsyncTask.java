package me.soundwave.soundwave;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.securitytoken.model.Credentials;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;

import me.soundwave.soundwave.api.APIClientFactory;
import com.ixnonex.soundwave.old.model.User;

/**
 * Uploads the bitmap to S3 on a background thread, then sets the user's image to the uploaded
 * object's link and sends the user update from the main thread.
 */
public class UploadPhotoAsyncTask extends AsyncTask<String, Void, Void> {

	private String imageUri;
	private Context context;
	private User user;
	private Bitmap userImageBitmap;

	private static final String BUCKET_NAME = "backstage-profile-pics";
	private static final String FULL_LINK_PREFIX = "http://cdn.photohost.example/";
	private static final String LINK_FORMAT = "users/%s/profile-%d.jpg";

	public UploadPhotoAsyncTask(Context context, User user, Bitmap bitmap) {
		this.context = context;
		this.user = user;
		userImageBitmap = bitmap;
	}

	@Override
	protected Void doInBackground(String... args) {
		// You might get parsing issues with the Java default DateFormat being
		// thrown off by the milliseconds. So just set the SimpleDateFormat to
		// be a constant value that can be ignored in the GSON method
		Gson gson = new GsonBuilder().setDateFormat("SSS").create();
		// args[0] must be the JSON of an STS Credentials object. Only the key id, secret and
		// session token are used from it.
		Credentials credentials = gson.fromJson(args[0], Credentials.class);

		AWSCredentials amazonCredentials = new BasicSessionCredentials(
				credentials.getAccessKeyId(),
				credentials.getSecretAccessKey(), credentials.getSessionToken());
		AmazonS3Client s3Client = new AmazonS3Client(amazonCredentials);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// The JPEG is encoded at quality 90 and held entirely in memory as bytes.
		userImageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);

		try {
			// getPutObjectRequest sets imageUri. onPostExecute reads that field after this method
			// returns.
			s3Client.putObject(getPutObjectRequest(stream.toByteArray()));
		} catch (Exception e) {
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void voids) {
		// Update the users image in the background
		user.setImage(FULL_LINK_PREFIX + imageUri);
		APIClientFactory.getInstance(context).updateUser(user);
	}

	/**
	 * Example key: user id "abc" at 1400000000000 ms gives "users/abc/profile-1400000000000.jpg".
	 * The timestamp gives every upload a new key and link.
	 */
	private PutObjectRequest getPutObjectRequest(byte[] stream) {
		// Image uri is what will be sent to the server for display in activity
		// feed
		imageUri = String.format(LINK_FORMAT, user.getId(), Calendar
				.getInstance().getTimeInMillis());

		ObjectMetadata metadata = new ObjectMetadata();
		metadata.setContentLength(stream.length);
		metadata.setContentType("image/jpg");
		ByteArrayInputStream inputStream = new ByteArrayInputStream(stream);

		PutObjectRequest putObjectRequest = new PutObjectRequest(BUCKET_NAME,
				imageUri, inputStream, metadata);
		// Public read lets the link stored on the user be fetched without credentials.
		putObjectRequest
				.setCannedAcl(CannedAccessControlList.PublicRead);
		return putObjectRequest;
	}
}
