package com.ixnonex.soundwave.old.external.aws;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.old.ui.page.ProfileJobsTest;
import com.ixnonex.soundwave.testing.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * The upload service puts the picked file into the S3 stand-in and saves its public link on the
 * user, where the profile then reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadJobTest {

    @Rule
    public StubServerRule serverRule = new StubServerRule();

    @Test
    public void uploadedPhotoIsStoredAndLinkedOnTheProfile() throws Exception {
        String me = ProfileJobsTest.registerInApp("ed@example.com", "secret1", "Ed");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        byte[] bytes = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, 4, (byte) 0xff, (byte) 0xd9};
        Files.write(photo.toPath(), bytes);

        upload(me, photo, "user");

        String image = ProfileJobsTest.call("GET", "/users/" + me + "/profile",
                RoboGuiceToken.token(), null).getAsJsonObject("user").get("image").getAsString();
        assertTrue(image, image.startsWith("http://127.0.0.1:18090/backstage-profile-pics/users/" + me + "/profile-"));
        try (InputStream in = new URL(image).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void aFailedUploadLeavesTheProfileWithoutALink() throws Exception {
        String me = ProfileJobsTest.registerInApp("fay@example.com", "secret1", "Fay");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg");

        upload(me, photo, "user");

        assertTrue(ProfileJobsTest.call("GET", "/users/" + me + "/profile", RoboGuiceToken.token(), null)
                .getAsJsonObject("user").get("image").isJsonNull());
    }

    @Test
    public void aGroupPhotoIsNotLinkedAsTheUsersPicture() throws Exception {
        String me = ProfileJobsTest.registerInApp("gus@example.com", "secret1", "Gus");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "group.jpg");
        Files.write(photo.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});

        upload(me, photo, "group");

        assertTrue(ProfileJobsTest.call("GET", "/users/" + me + "/profile", RoboGuiceToken.token(), null)
                .getAsJsonObject("user").get("image").isJsonNull());
    }

    /** Runs the upload service on the picked photo, as the given image type. */
    private static void upload(String userId, File photo, String imageType) {
        User user = new User();
        user.setId(userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadAWSPhotoIntentService.class)
                .putExtra("user", user)
                .putExtra("imageUri", Uri.fromFile(photo))
                .putExtra("imageType", imageType)
                .putExtra("accessKeyId", "AKID")
                .putExtra("secretAccessKey", "secret")
                .putExtra("sessionToken", "session");

        Robolectric.buildIntentService(UploadAWSPhotoIntentService.class, intent).create().get().onHandleIntent(intent);
    }

    /** The session token the program saved. */
    private static class RoboGuiceToken {
        static String token() {
            return roboguice.RoboGuice.getInjector(RuntimeEnvironment.getApplication())
                    .getInstance(com.ixnonex.soundwave.util.UserPrefs.class).getAuthToken();
        }
    }
}
