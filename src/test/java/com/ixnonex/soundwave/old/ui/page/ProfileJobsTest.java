package com.ixnonex.soundwave.old.ui.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.inject.Injector;
import com.ixnonex.soundwave.core.model.Login;
import com.ixnonex.soundwave.core.model.Registration;
import com.ixnonex.soundwave.logic.Callback;
import com.ixnonex.soundwave.logic.UserManager;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.api.SoundwaveAPIService;
import com.ixnonex.soundwave.old.model.Notification;
import com.ixnonex.soundwave.old.model.transport.PasswordUpdateTransport;
import com.ixnonex.soundwave.testing.JobTests;
import com.ixnonex.soundwave.testing.StubServerRule;
import com.ixnonex.soundwave.ui.activity.MainActivity;
import com.ixnonex.soundwave.util.UserPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import me.soundwave.soundwave.R;
import retrofit.RetrofitError;
import retrofit.client.Response;
import roboguice.RoboGuice;

/**
 * The profile, its lists, the notifications inbox, settings and edit profile, from the
 * program's start against the stub server, with a second account acting over the wire.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @Rule
    public StubServerRule serverRule = new StubServerRule();

    @Test
    public void ownProfileShowsPlaysLikesHumdingerAndFollowers() throws Exception {
        String me = registerInApp("ann@example.com", "secret1", "Ann");
        JsonObject other = registerOverWire("bob@example.com", "Bob");
        call("POST", "/users/" + me + "/followers", token(other), "{}");
        play(token(appUser()), "Blue Monday", "New Order");
        play(token(appUser()), "Blue Monday", "New Order");
        String song = call("GET", "/users/" + me + "/profile", token(appUser()), null).getAsJsonArray("songs").get(0)
                .getAsJsonObject().get("id").getAsString();
        call("POST", "/songs/" + song + "/like", token(appUser()), "{}");
        call("POST", "/songs/" + song + "/humdings", token(appUser()), "{}");

        Activity activity = open("soundwave://profile");
        waitUntil(() -> text(activity, R.id.user_profile_stat_strip_plays_count).equals("2"));

        assertEquals("1", text(activity, R.id.user_profile_stat_strip_followers_count));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_profile_recent_plays_list).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_profile_recent_likes_list).getVisibility());
        assertEquals("Blue Monday", text(activity, R.id.user_profile_humdinger_song_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_profile_top_plays_container).getVisibility());
    }

    @Test
    public void newPasswordLogsInAndTheOldOneFails() throws Exception {
        String me = registerInApp("cy@example.com", "secret1", "Cy");
        SoundwaveAPIService api = injector().getInstance(APIServiceBuilder.class).getSoundwaveAPIService();
        AtomicReference<Object> done = new AtomicReference<>();
        api.updateUserPassword(me, PasswordUpdateTransport.createFromString("secret2"), result(done));
        waitUntil(() -> done.get() != null);
        assertTrue(done.get() instanceof Response);

        assertNotEquals("ok", login("cy@example.com", "secret1"));
        assertEquals("ok", login("cy@example.com", "secret2"));
    }

    @Test
    public void chromePageFromSettingsShowsAPairingCode() throws Exception {
        registerInApp("di@example.com", "secret1", "Di");
        Activity activity = open("soundwave://profile");
        waitUntil(() -> activity.findViewById(R.id.settings_icon) != null);
        activity.findViewById(R.id.settings_icon).performClick();
        waitUntil(() -> page(activity) instanceof SettingsMainPage);

        activity.findViewById(R.id.players_chrome).performClick();
        waitUntil(() -> page(activity) instanceof ChromeConnectPage);
        activity.findViewById(R.id.generate_code).performClick();
        waitUntil(() -> text(activity, R.id.code).matches("\\d{6}"));
    }

    @Test
    public void profileListsShowFollowersFollowingActivityAndChart() throws Exception {
        String me = registerInApp("fay@example.com", "secret1", "Fay");
        JsonObject bob = registerOverWire("bob@example.com", "Bob");
        String bobId = bob.getAsJsonObject("userDetails").get("id").getAsString();
        call("POST", "/users/" + me + "/followers", token(bob), "{}");
        call("POST", "/users/" + bobId + "/followers", token(appUser()), "{}");
        play(token(appUser()), "Atmosphere", "Joy Division");
        Activity activity = open("soundwave://profile");
        waitUntil(() -> text(activity, R.id.user_profile_stat_strip_plays_count).equals("1"));

        activity.findViewById(R.id.user_profile_stat_strip_followers_count_wrapper).performClick();
        waitUntil(() -> page(activity) instanceof FollowersPage && shown(activity).contains("Bob"));
        activity.onBackPressed();
        waitUntil(() -> isShown(activity, R.id.user_profile_stat_strip_plays_count));
        activity.findViewById(R.id.user_profile_stat_strip_following_count_wrapper).performClick();
        waitUntil(() -> page(activity) instanceof FollowingPage && shown(activity).contains("Bob"));
        activity.onBackPressed();
        waitUntil(() -> isShown(activity, R.id.user_profile_stat_strip_plays_count));
        activity.findViewById(R.id.user_profile_recent_plays_more).performClick();
        waitUntil(() -> page(activity) instanceof UserActivityPage && shown(activity).contains("Atmosphere"));
        activity.onBackPressed();
        waitUntil(() -> isShown(activity, R.id.user_profile_stat_strip_plays_count));
        activity.findViewById(R.id.user_profile_top_plays_more).performClick();
        waitUntil(() -> page(activity) instanceof UserChartPage && shown(activity).contains("Atmosphere"));
    }

    @Test
    public void inboxInviteAcceptJoinsTheGroupAndAShareOpensTheSharedListWithDelete() throws Exception {
        String me = registerInApp("gus@example.com", "secret1", "Gus");
        JsonObject bob = registerOverWire("bob@example.com", "Bob");
        String bobId = bob.getAsJsonObject("userDetails").get("id").getAsString();
        String groupId = call("GET", "/groups/hot", token(bob), null).getAsJsonArray("results").get(0)
                .getAsJsonObject().get("id").getAsString();
        call("POST", "/groups/" + groupId + "/members/invite", token(bob), "{\"userIds\":[\"" + me + "\"]}");
        String channel = call("POST", "/groups/direct/" + bobId + "/" + me, token(bob), null).get("messageChannel")
                .getAsString();
        call("GET", "/publish/pub/sub/0/" + channel + "/0/" + java.net.URLEncoder.encode("{\"sourceUserId\":\""
                + bobId + "\",\"song\":{\"id\":\"s-shadowplay\",\"title\":\"Shadowplay\",\"artist\":\"Joy Division\"}}", "UTF-8")
                .replace("+", "%20"), null, null);
        Activity activity = open("soundwave://profile");
        waitUntil(() -> activity.findViewById(R.id.notifications_icon) != null);

        activity.findViewById(R.id.notifications_icon).performClick();
        waitUntil(() -> page(activity) instanceof NotificationsPage && listSize(activity) == 2);
        View invite = row(activity, "GROUP_INVITE");
        String title = ((TextView) invite.findViewById(R.id.notification_title)).getText().toString();
        assertTrue(title, title.startsWith("Group invite: Bob"));
        invite.findViewById(R.id.action_button).performClick();
        waitUntil(() -> listSize(activity) == 1);
        assertTrue(call("GET", "/groups/" + groupId + "/members", token(bob), null).toString().contains(me));
        assertTrue(call("GET", "/users/" + me + "/notifications", token(appUser()), null).toString()
                .contains("SHARE_NOTIF"));
        assertTrue(!call("GET", "/users/" + me + "/notifications", token(appUser()), null).toString()
                .contains("GROUP_INVITE"));

        row(activity, "SHARE_NOTIF").performClick();
        waitUntil(() -> page(activity) instanceof SharedToUserPage && listSize(activity) == 1);
        ListView list = list(activity);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> call("GET", "/users/" + me + "/playlists/shared", token(appUser()), null)
                .getAsJsonArray("items").size() == 0);
    }

    @Test
    public void inboxInviteDeclineLeavesItDeletedAndAStaleInviteIsDropped() throws Exception {
        String me = registerInApp("hal@example.com", "secret1", "Hal");
        JsonObject bob = registerOverWire("bob@example.com", "Bob");
        com.google.gson.JsonArray hot = call("GET", "/groups/hot", token(bob), null).getAsJsonArray("results");
        String first = hot.get(0).getAsJsonObject().get("id").getAsString();
        String second = hot.get(1).getAsJsonObject().get("id").getAsString();
        call("POST", "/groups/" + first + "/members/invite", token(bob), "{\"userIds\":[\"" + me + "\"]}");
        Activity activity = open("soundwave://profile");
        waitUntil(() -> activity.findViewById(R.id.notifications_icon) != null);
        activity.findViewById(R.id.notifications_icon).performClick();
        waitUntil(() -> page(activity) instanceof NotificationsPage && listSize(activity) == 1);

        row(activity, "GROUP_INVITE").findViewById(R.id.action_button_negative).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The page drops the row at once; its server delete is still under way.
        waitUntil(() -> listSize(activity) == 0 && call("GET", "/users/" + me + "/notifications", token(appUser()),
                null).getAsJsonArray("results").size() == 0);

        // A second invite to the declined group is stale: the next load deletes it; one to another group stays.
        call("POST", "/groups/" + first + "/members/invite", token(bob), "{\"userIds\":[\"" + me + "\"]}");
        call("POST", "/groups/" + second + "/members/invite", token(bob), "{\"userIds\":[\"" + me + "\"]}");
        activity.onBackPressed();
        waitUntil(() -> isShown(activity, R.id.user_profile_stat_strip_plays_count));
        activity.findViewById(R.id.notifications_icon).performClick();
        waitUntil(() -> page(activity) instanceof NotificationsPage && listSize(activity) == 1);
        waitUntil(() -> call("GET", "/users/" + me + "/notifications", token(appUser()), null)
                .getAsJsonArray("results").size() == 1);
    }

    @Test
    public void settingsTogglesSendAllThreeAndFeedbackHelpAndSyncWork() throws Exception {
        String me = registerInApp("ivy@example.com", "secret1", "Ivy");
        Activity activity = open("soundwave://profile");
        waitUntil(() -> activity.findViewById(R.id.settings_icon) != null);
        activity.findViewById(R.id.settings_icon).performClick();
        waitUntil(() -> page(activity) instanceof SettingsMainPage);

        activity.findViewById(R.id.push_notifications_follows).performClick();
        waitUntil(() -> !call("GET", "/users/" + me, token(appUser()), null).getAsJsonObject("pushNotificationSettings")
                .get("follows").getAsBoolean());
        JsonObject settings = call("GET", "/users/" + me, token(appUser()), null)
                .getAsJsonObject("pushNotificationSettings");
        assertTrue(settings.get("likes").getAsBoolean() && settings.get("comments").getAsBoolean());
        activity.findViewById(R.id.privacy_hide_location_toggle).performClick();
        assertTrue(activity.getSharedPreferences("plays", 0).getBoolean("hideLocation", false));

        activity.findViewById(R.id.sync_data).performClick();
        assertEquals(activity.getString(R.string.sync_data_in_progress), text(activity, R.id.sync_data_text));

        activity.findViewById(R.id.settings_feedback).performClick();
        android.app.AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) shadowOf(feedback).getView()).setText("The map is empty");
        feedback.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> call("GET", "/feedback", null, null).getAsJsonArray("results").size() == 1);
        String comment = call("GET", "/feedback", null, null).getAsJsonArray("results").get(0).getAsJsonObject()
                .getAsJsonObject("report").get("comment").getAsString();
        assertTrue(comment, comment.startsWith("The map is empty") && comment.contains("userId: " + me));

        activity.findViewById(R.id.help).performClick();
        waitUntil(() -> page(activity) instanceof SettingsWebViews);
        assertEquals(activity.getString(R.string.help_url),
                shadowOf((android.webkit.WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** Native graphics: the page shows the cropped photo, which only the native image decoder reads from a file. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editProfileSavesChangedFieldsOnLeavingAndUploadsACroppedPhoto() throws Exception {
        String me = registerInApp("jo@example.com", "secret1", "Jo");
        Activity activity = open("soundwave://profile");
        waitUntil(() -> isShown(activity, R.id.user_profile_stat_strip_edit_profile_button));
        activity.findViewById(R.id.user_profile_stat_strip_edit_profile_button).performClick();
        waitUntil(() -> page(activity) instanceof SettingsEditProfilePage);

        ((TextView) activity.findViewById(R.id.settings_edit_profile_bio)).setText("Drummer");
        ((TextView) activity.findViewById(R.id.settings_edit_profile_first_name)).setText("Joanna");
        activity.findViewById(R.id.settings_edit_profile_user_image).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        java.io.File picked = new java.io.File(activity.getCacheDir(), "picked.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "png", picked);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.getComponent().getClassName());
        Uri cropped = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "png", new java.io.File(cropped.getPath()));
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(
                android.provider.MediaStore.EXTRA_OUTPUT, cropped));
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(cropped, upload.getParcelableExtra("imageUri"));
        Robolectric.buildIntentService(com.ixnonex.soundwave.old.external.aws.UploadAWSPhotoIntentService.class,
                upload).create().handleIntent();

        activity.onBackPressed();
        waitUntil(() -> "Joanna".equals(call("GET", "/users/" + me, token(appUser()), null).get("firstName")
                .getAsString()));
        JsonObject user = call("GET", "/users/" + me, token(appUser()), null);
        assertEquals("Drummer", user.get("claimToFame").getAsString());
        assertTrue(user.toString(), user.get("image").getAsString().contains("/users/" + me + "/profile-"));
    }

    @Test
    public void aProfileEditTheServerDoesNotTakeLeavesTheSessionUserAsItWas() throws Exception {
        registerInApp("kim@example.com", "secret1", "Kim");
        Activity activity = open("soundwave://profile");
        waitUntil(() -> isShown(activity, R.id.user_profile_stat_strip_edit_profile_button));
        activity.findViewById(R.id.user_profile_stat_strip_edit_profile_button).performClick();
        waitUntil(() -> page(activity) instanceof SettingsEditProfilePage);
        ((TextView) activity.findViewById(R.id.settings_edit_profile_first_name)).setText("Kimberly");
        com.ixnonex.soundwave.login.UserSession session = injector().getInstance(com.ixnonex.soundwave.login.UserSession.class);

        serverRule.server().stop();
        try {
            activity.onBackPressed();
            waitUntil(() -> !(page(activity) instanceof SettingsEditProfilePage));
            waitUntil(() -> "Kim".equals(session.getUser().getFirstName()));
        } finally {
            serverRule.server().start(StubServerRule.PORT);
        }
    }

    // --- helpers ---

    private static Injector injector() {
        return RoboGuice.getInjector(RuntimeEnvironment.getApplication());
    }

    private static <T> retrofit.Callback<T> result(AtomicReference<Object> done) {
        return new retrofit.Callback<T>() {
            @Override
            public void success(T t, Response response) {
                done.set(t);
            }

            @Override
            public void failure(RetrofitError error) {
                done.set(error);
            }
        };
    }

    /** Logs in through the program's UserManager: "ok", or the error it reports. */
    private static String login(String email, String password) throws Exception {
        AtomicReference<String> outcome = new AtomicReference<>();
        injector().getInstance(UserManager.class).loginInBackground(Login.createEmailLogin(email, password),
                new Callback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        outcome.set("ok");
                    }

                    @Override
                    public void onError(Error error) {
                        outcome.set(error.name());
                    }
                });
        waitUntil(() -> outcome.get() != null);
        return outcome.get();
    }

    private static JsonObject appUser() {
        JsonObject o = new JsonObject();
        o.addProperty("authToken", prefs().getAuthToken());
        return o;
    }

    private static UserPrefs prefs() {
        return RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(UserPrefs.class);
    }

    /** Registers through the program's own UserManager, which stores the session. */
    public static String registerInApp(String email, String password, String firstName) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserManager userManager = RoboGuice.getInjector(app).getInstance(UserManager.class);
        userManager.registerInBackground(Registration.create(email, password, firstName, "Tester"),
                new Callback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                    }

                    @Override
                    public void onError(Error error) {
                    }
                });
        waitUntil(() -> prefs().getAuthToken() != null && prefs().getUserId() != null);
        return prefs().getUserId();
    }

    /** Another account, registered as another device would: the reply holds its token and user. */
    static JsonObject registerOverWire(String email, String firstName) throws Exception {
        return call("POST", "/users", null, "{\"email\":\"" + email + "\",\"password\":\"pw\",\"firstName\":\""
                + firstName + "\",\"lastName\":\"Other\"}");
    }

    static String token(JsonObject login) {
        return login.has("authToken") ? login.get("authToken").getAsString()
                : login.getAsJsonObject("authorization").get("authToken").getAsString();
    }

    /** A play that a music player's broadcast made: the collector names the player as its source. */
    static void play(String token, String title, String artist) throws Exception {
        call("POST", "/songs/play", token, "{\"plays\":[{\"song\":{\"title\":\"" + title + "\",\"artist\":\"" + artist
                + "\"},\"source\":{\"name\":\"Spotify\"},\"time\":" + System.currentTimeMillis() + "}]}");
    }

    public static JsonObject call(String method, String path, String token, String body) throws Exception {
        HttpURLConnection c = JobTests.request(method, path, body, token);
        int code = c.getResponseCode();
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            in.transferTo(bytes);
        }
        String text = bytes.toString(StandardCharsets.UTF_8);
        if (code >= 400) {
            throw new AssertionError(method + " " + path + " -> " + code + " " + text);
        }
        return text.isEmpty() || !text.startsWith("{") ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
    }

    public static Activity open(String uri) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (uri != null) {
            intent.setData(Uri.parse(uri));
        }
        Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static Fragment page(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.page_content);
    }

    /** The texts the current page shows. */
    static String shown(Activity activity) {
        StringBuilder texts = new StringBuilder();
        Fragment page = page(activity);
        if (page != null && page.getView() != null) {
            collect(page.getView(), texts);
        }
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static ListView list(Activity activity) {
        Fragment page = page(activity);
        return page == null || page.getView() == null ? null
                : (ListView) page.getView().findViewById(android.R.id.list);
    }

    static int listSize(Activity activity) {
        ListView list = list(activity);
        return list == null || list.getAdapter() == null ? -1
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The laid out row of the notification of this type. */
    static View row(Activity activity, String type) {
        ListView list = list(activity);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            if (item instanceof Notification && type.equals(((Notification) item).getNotifType())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no " + type + " row");
    }

    public static boolean isShown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    public static void waitUntil(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.holds()) {
                return;
            }
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("condition not reached in time", condition.holds());
    }
}
