package com.ixnonex.soundwave.ui.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnonex.soundwave.auth.AuthenticatorService;
import com.ixnonex.soundwave.eventbus.Broadcaster;
import com.ixnonex.soundwave.external.twitter.TwitterAuthActivity;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.testing.StubServerRule;
import com.ixnonex.soundwave.ui.activity.LoginActivity;
import com.ixnonex.soundwave.ui.activity.MainActivity;
import com.ixnonex.soundwave.ui.activity.SplashActivity;
import com.ixnonex.soundwave.util.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import me.soundwave.soundwave.R;
import roboguice.RoboGuice;
import de.greenrobot.event.EventBus;

import stubs.signin.SignInStandIns;

/**
 * The session, login, register, logout, forced logout, system account and linked accounts,
 * through the program's activities and pages against the stub server. The sign-in services of Facebook and
 * Google are played here: the test answers the login requests that the app starts, with tokens made on the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignInStandIns.GoogleSignIn.class)
public class LoginJobsTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    // --- start and restore the session ---

    @Before
    public void forgetStickyEventsOfEarlierTests() {
        // the class's tests share one JVM, and the app's bus is the process-wide default one
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Ends the activities the test started, as Android would, so that what they left running stops with them. */
    @After
    public void finish() {
        for (ActivityController<? extends Activity> controller : started) {
            controller.pause().stop().destroy();
        }
        started.clear();
    }

    @Test
    public void startWithoutSessionShowsLoginAndNextStartRestoresTheSession() throws Exception {
        start(new Intent(app, SplashActivity.class));
        start(follow(MainActivity.class));
        Activity login = start(follow(LoginActivity.class));
        assertTrue(login.findViewById(R.id.email_login_button).isShown());

        register("ann@example.com", "pw1", "Ann");
        Activity main = emailLogin(login, "ann@example.com", "pw1");
        assertTrue(waitFor(() -> currentPage(main) instanceof RootPage));

        // the next start of the app: a new injector and worker, with what the app saved
        RoboGuice.destroyInjector(app);
        app.onCreate();
        start(new Intent(app, SplashActivity.class));
        Activity restored = start(follow(MainActivity.class));
        assertTrue(waitFor(() -> currentPage(restored) instanceof RootPage));
        assertNull(nextActivityNow());
    }

    // --- email login ---

    @Test
    public void emailLoginOpensMainActivityForThatAccount() throws Exception {
        String ann = register("ann@example.com", "pw1", "Ann");
        String bob = register("bob@example.com", "pw2", "Bob");
        emailLogin(loginPage(), "bob@example.com", "pw2");
        assertEquals(bob, prefs().getUserId());
        assertNotEquals(ann, prefs().getUserId());
        // the system account holds the session's token
        assertEquals(1, AccountManager.get(app).getAccountsByType("me.soundwave.soundwave").length);
        assertNotNull(Robolectric.buildService(AuthenticatorService.class).create().get().onBind(new Intent()));
    }

    @Test
    public void emailLoginErrorsStayOnThePageWithAMessage() throws Exception {
        register("ann@example.com", "pw1", "Ann");
        Activity login = loginPage();
        login.findViewById(R.id.email_login_button).performClick();
        idle();

        typeAndClick(login, "ann@example.com", "wrong");
        assertTrue(waitFor(() -> shows(login, R.string.login_failed_message)));

        typeAndClick(login, "", "");
        assertTrue(waitFor(() -> shows(login, R.string.login_failed_message)));

        // the server cannot be reached
        Object stubServer = System.getProperties().get("stubs.server.instance");
        stubServer.getClass().getMethod("stop").invoke(stubServer);
        try {
            typeAndClick(login, "ann@example.com", "pw1");
            assertTrue(waitFor(() -> shows(login, R.string.error_no_network)));
        } finally {
            restart(stubServer);
        }
        assertNull(prefs().getAuthToken());
        assertNull(nextActivityNow());
    }

    // --- Facebook login ---

    @Test
    public void facebookLoginSignsInTheSameAccountForTheSameFacebookUser() throws Exception {
        grantLoginPermissions();
        Activity login = loginPage();
        login.findViewById(R.id.facebook_login_button).performClick();
        facebookAnswers(login, Activity.RESULT_OK, "fb-token-ann", "email", "public_profile");
        follow(MainActivity.class);
        String ann = prefs().getUserId();
        assertTrue(serverUser().has("facebookDetails"));

        // another Facebook user gets another account
        login.findViewById(R.id.facebook_login_button).performClick();
        facebookAnswers(login, Activity.RESULT_OK, "fb-token-bob", "email");
        follow(MainActivity.class);
        assertNotEquals(ann, prefs().getUserId());

        login.findViewById(R.id.facebook_login_button).performClick();
        facebookAnswers(login, Activity.RESULT_OK, "fb-token-ann", "email");
        follow(MainActivity.class);
        assertEquals(ann, prefs().getUserId());
    }

    @Test
    public void facebookLoginWithoutEmailOrCancelledOrAServerLinkEventDoesNotLogIn() throws Exception {
        // a link result left from an earlier session carries no token
        RoboGuice.getInjector(app).getInstance(Broadcaster.class)
                .facebookLinkSuccess(null, null, null);
        Activity login = loginPage();

        login.findViewById(R.id.facebook_login_button).performClick();
        facebookAnswers(login, Activity.RESULT_CANCELED, null);

        login.findViewById(R.id.facebook_login_button).performClick();
        facebookAnswers(login, Activity.RESULT_OK, "fb-token-ann", "public_profile");
        assertTrue(waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow()
                .getDecorView()).contains(app.getString(R.string.facebook_email_permission_error_message))));

        idleFor(1000);
        assertNull(nextActivityNow());
        assertNull(prefs().getAuthToken());
    }

    @Test
    public void retryAfterAFacebookErrorAsksFacebookAgainAndSignsIn() throws Exception {
        grantLoginPermissions();
        Activity login = loginPage();
        login.findViewById(R.id.facebook_login_button).performClick();
        // the Facebook app answers with no result: the SDK reports an error
        facebookAnswers(login, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> login.findViewById(R.id.snackbar_action) != null));

        login.findViewById(R.id.snackbar_action).performClick();
        facebookAnswers(login, Activity.RESULT_OK, "fb-token-ann", "email");
        follow(MainActivity.class);
        assertNotNull(prefs().getAuthToken());
    }

    // --- Google login ---

    @Test
    public void googleLoginSignsInWithTheAuthorizationCodeOfThePickedAccount() throws Exception {
        grantLoginPermissions();
        Activity login = loginPage();
        login.findViewById(R.id.google_login_button).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(login).getNextStartedActivityForResult();
        assertNotNull(picker);
        shadowOf(login).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "ann@gmail.com"));
        follow(MainActivity.class);
        assertTrue(serverUser().has("googleDetails"));

        login.findViewById(R.id.google_login_button).performClick();
        picker = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        idleFor(500);
        assertNull(nextActivityNow());
    }

    // --- register ---

    @Test
    public void registerFromTheDeepLinkCreatesTheAccountAndSignsIn() throws Exception {
        register("ann@example.com", "pw1", "Ann");
        emailLogin(loginPage(), "ann@example.com", "pw1");
        String ann = prefs().getUserId();

        Activity main = start(new Intent(Intent.ACTION_VIEW, Uri.parse("soundwave:///RegisterPage"))
                .setClass(app, MainActivity.class));
        assertTrue(waitFor(() -> currentPage(main) instanceof RegisterPage));
        fill(main, R.id.login_email, "ann@example.com");
        fill(main, R.id.login_password, "pw9");
        fill(main, R.id.login_firstname, "Other");
        fill(main, R.id.login_lastname, "Ann");
        main.findViewById(R.id.login_button).performClick();
        assertTrue(waitFor(() -> shows(main, R.string.error_internal)));

        fill(main, R.id.login_email, "cat@example.com");
        fill(main, R.id.login_firstname, "Cat");
        main.findViewById(R.id.login_button).performClick();
        start(follow(MainActivity.class));
        assertNotEquals(ann, prefs().getUserId());
        assertEquals("Cat", serverUser().get("firstName").getAsString());
        // the program goes on as the new account, as after a login
        UserSession session = RoboGuice.getInjector(app).getInstance(UserSession.class);
        assertTrue(waitFor(() -> prefs().getUserId().equals(session.getUserId())));
        assertEquals("Cat", session.getUser().getFirstName());
    }

    // --- logout ---

    @Test
    public void logoutFromSettingsClearsTheSessionAndShowsTheLoginPage() throws Exception {
        register("ann@example.com", "pw1", "Ann");
        emailLogin(loginPage(), "ann@example.com", "pw1");
        String token = prefs().getAuthToken();
        String ann = prefs().getUserId();

        Activity main = start(new Intent(Intent.ACTION_VIEW, Uri.parse("soundwave:///SettingsMainPage"))
                .setClass(app, MainActivity.class));
        assertTrue(waitFor(() -> main.findViewById(R.id.logout_button) != null));
        main.findViewById(R.id.logout_button).performClick();
        Intent next = follow(LoginActivity.class);
        // the login page clears the task: the main activity and its settings page end with no session left
        finish();
        Activity login = start(next);
        assertTrue(login.findViewById(R.id.email_login_button).isShown());
        assertNull(prefs().getAuthToken());
        assertEquals(403, get("/users/" + ann, token));
    }

    // --- forced logout ---

    @Test
    public void aRefusedTokenEndsTheSessionAndShowsTheLoginPage() throws Exception {
        register("ann@example.com", "pw1", "Ann");
        emailLogin(loginPage(), "ann@example.com", "pw1");
        // the server ends the session (as a logout on another device would)
        post("/users/logout", "{}", prefs().getAuthToken());

        Activity main = start(new Intent(app, MainActivity.class));
        Intent next = nextActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(prefs().getAuthToken());
        main.finish();
    }

    // --- link and unlink ---

    @Test
    public void linkAndUnlinkFacebookFromTheSettingsPage() throws Exception {
        Activity main = linkedAccountsOfAnn(R.id.linked_accounts_facebook);
        TextView toggle = main.findViewById(R.id.linked_accounts_facebook);

        toggle.performClick();
        facebookAnswers(main, Activity.RESULT_CANCELED, null);
        assertTrue(waitFor(() -> !((Checkable) toggle).isChecked()));
        assertFalse(serverUser().has("facebookDetails"));

        toggle.performClick();
        // the Facebook app's screen hides the settings page, which starts again before it gets the answer
        ActivityController<? extends Activity> settings = started.get(started.size() - 1);
        settings.pause().stop().restart();
        facebookAnswers(main, Activity.RESULT_OK, "fb-token-ann", "email");
        settings.resume();
        assertTrue(waitFor(() -> serverUser().has("facebookDetails")));
        assertTrue(waitFor(((Checkable) toggle)::isChecked));

        toggle.performClick();
        assertTrue(waitFor(() -> !serverUser().has("facebookDetails")));
        assertFalse(((Checkable) toggle).isChecked());
    }

    @Test
    public void linkingAFacebookAccountOfAnotherUserFails() throws Exception {
        post("/users/login", "{\"facebookAccessToken\":\"fb-token-bob\"}", null);
        Activity main = linkedAccountsOfAnn(R.id.linked_accounts_facebook);
        Checkable toggle = main.findViewById(R.id.linked_accounts_facebook);

        ((View) toggle).performClick();
        facebookAnswers(main, Activity.RESULT_OK, "fb-token-bob", "email");
        assertTrue(waitFor(() -> shows(main, R.string.facebook_account_already_linked)));
        assertFalse(toggle.isChecked());
        assertFalse(serverUser().has("facebookDetails"));
    }

    @Test
    public void linkAndUnlinkTwitterThroughItsAuthorisationPage() throws Exception {
        Activity main = linkedAccountsOfAnn(R.id.linked_accounts_twitter);
        Checkable toggle = main.findViewById(R.id.linked_accounts_twitter);

        // the user leaves the authorisation page with back
        ((View) toggle).performClick();
        ShadowActivity.IntentForResult auth = awaitStartedForResult(main, TwitterAuthActivity.class.getName());
        shadowOf(main).receiveResult(auth.intent, Activity.RESULT_CANCELED, null);
        assertTrue(waitFor(() -> !toggle.isChecked()));

        ((View) toggle).performClick();
        auth = awaitStartedForResult(main, TwitterAuthActivity.class.getName());
        // the authorisation page hides the settings page, which starts again before it gets the page's result
        ActivityController<? extends Activity> settings = started.get(started.size() - 1);
        settings.pause().stop();
        Activity web = Robolectric.buildActivity(
                TwitterAuthActivity.class, auth.intent).setup().get();
        WebView webView = web.findViewById(R.id.web_view);
        String page = shadowOf(webView).getLastLoadedUrl();
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect(page));
        assertTrue(web.isFinishing());
        settings.restart();
        shadowOf(main).receiveResult(auth.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        settings.resume();
        assertTrue(waitFor(() -> serverUser().has("twitterDetails")));
        assertTrue(waitFor(toggle::isChecked));

        ((View) toggle).performClick();
        assertTrue(waitFor(() -> !serverUser().has("twitterDetails")));
    }

    // --- helpers ---

    /** Ann, signed in by email, on the linked accounts page, once its switch of the given id shows. */
    private Activity linkedAccountsOfAnn(int toggleId) throws Exception {
        register("ann@example.com", "pw1", "Ann");
        emailLogin(loginPage(), "ann@example.com", "pw1");
        Activity main = start(new Intent(Intent.ACTION_VIEW,
                Uri.parse("soundwave:///SettingsLinkedAccountsPage")).setClass(app, MainActivity.class));
        assertTrue(waitFor(() -> main.findViewById(toggleId) != null));
        return main;
    }

    /** The next of the program's activities that was started; the sign-in pages of other apps are skipped. */
    private Intent nextActivityNow() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().startsWith("com.ixnonex.soundwave.")) {
                return next;
            }
        }
        return null;
    }

    /** Starts the server again on its port, once the system lets the port go. */
    private static void restart(Object stubServer) throws Exception {
        long deadline = System.currentTimeMillis() + 60000;
        while (true) {
            try {
                stubServer.getClass().getMethod("start", int.class).invoke(stubServer, StubServerRule.PORT);
                return;
            } catch (InvocationTargetException e) {
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    private Activity loginPage() throws Exception {
        // no advertising-id service on this device
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        Activity login = start(new Intent(app, LoginActivity.class));
        assertTrue(waitFor(() -> login.findViewById(R.id.email_login_button) != null));
        return login;
    }

    /** Logs in on the login page with the email form; the login permissions are granted when asked. */
    private Activity emailLogin(Activity login, String email, String password) throws Exception {
        login.findViewById(R.id.email_login_button).performClick();
        idle();
        typeAndClick(login, email, password);
        assertTrue(waitFor(() -> shadowOf(login).getLastRequestedPermission() != null));
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        return start(follow(MainActivity.class));
    }

    /** The user granted the permissions that the login asks for at an earlier login. */
    private void grantLoginPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static void typeAndClick(Activity login, String email, String password) {
        fill(login, R.id.login_email, email);
        fill(login, R.id.login_password, password);
        login.findViewById(R.id.login_button).performClick();
    }

    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The Facebook app's answer to the SDK's login request that the activity started: a token with the given
     * permissions (made here), or a cancel.
     */
    private static void facebookAnswers(Activity activity, int resultCode, String token, String... permissions)
            throws Exception {
        ShadowActivity.IntentForResult request = awaitStartedForResult(activity, "com.facebook.FacebookActivity");
        Intent data = token == null ? null : SignInStandIns.facebookLogin(token, permissions);
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        idle();
    }

    /**
     * Waits for the activity of the given class to be started. Robolectric lists every activity the test started and
     * hands out the latest first, so the ones started earlier (the main activity after the login) are passed over.
     */
    private static ShadowActivity.IntentForResult awaitStartedForResult(Activity activity, String className)
            throws InterruptedException {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        assertTrue(waitFor(() -> (found[0] = shadowOf(activity).getNextStartedActivityForResult()) != null
                && found[0].intent.getComponent() != null
                && className.equals(found[0].intent.getComponent().getClassName())));
        return found[0];
    }

    private Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /** Waits for the next activity the program starts, which must be of the given class. */
    private Intent follow(Class<? extends Activity> expected) throws InterruptedException {
        Intent next = nextActivity();
        assertNotNull("no activity started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits for the next of the program's activities to be started. */
    private Intent nextActivity() throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = nextActivityNow()) != null);
        return found[0];
    }

    private static Fragment currentPage(Activity activity) {
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        Fragment last = null;
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f != null && f.isVisible()) {
                    last = f;
                }
            }
        }
        return last;
    }

    private UserPrefs prefs() {
        return RoboGuice.getInjector(app).getInstance(UserPrefs.class);
    }

    private boolean shows(Activity activity, int stringId) {
        return texts(activity.getWindow().getDecorView()).contains(app.getString(stringId));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    // --- the server, as another client sees it ---

    /** Signs up on the server as another install of the app would; returns the new user's id. */
    private static String register(String email, String password, String firstName) throws Exception {
        String reply = post("/users", "{\"email\":\"" + email + "\",\"password\":\"" + password
                + "\",\"firstName\":\"" + firstName + "\",\"lastName\":\"Lee\"}", null);
        return new Gson().fromJson(reply, JsonObject.class).getAsJsonObject("userDetails").get("id").getAsString();
    }

    /** The signed-in user as the server now holds it. */
    private JsonObject serverUser() {
        try {
            HttpURLConnection c = open("/users/" + prefs().getUserId(), prefs().getAuthToken());
            try (InputStream in = c.getInputStream()) {
                return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static HttpURLConnection open(String path, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http") ? path
                : "http://127.0.0.1:" + StubServerRule.PORT + path).openConnection();
        c.setInstanceFollowRedirects(false);
        if (token != null) {
            c.setRequestProperty("AuthToken", token);
        }
        return c;
    }

    private static int get(String path, String token) throws Exception {
        return open(path, token).getResponseCode();
    }

    /** Where a page sends the browser on to. */
    private static String redirect(String url) throws Exception {
        HttpURLConnection c = open(url, null);
        assertEquals(302, c.getResponseCode());
        return c.getHeaderField("Location");
    }

    private static String post(String path, String json, String token) throws Exception {
        HttpURLConnection c = open(path, token);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
