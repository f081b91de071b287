package com.ixnonex.soundwave.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixnonex.soundwave.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import roboguice.RoboGuice;

import stubs.signin.SignInStandIns;

/**
 * Starts the program under Robolectric the way the home screen does: the launcher intent
 * (MAIN/LAUNCHER, or VIEW with -Dlauncher.uri=&lt;deep link&gt;) goes to the activity that the
 * manifest names for it. Each activity that then starts is built from its intent, up to
 * -Dlauncher.hops in a row. The main looper is idled while the worker thread runs, up to
 * -Dlauncher.seconds per activity. Then the visible views of the current activity (and its dialog)
 * are printed (class, #id, "text", WxH), with its visible pages, and the screen is saved to
 * target/launcher/&lt;Activity&gt;.png.
 *
 * -Dlauncher.steps="step; step; ..." then drives the program as a user would, printing the screen
 * after each step and saving it to target/launcher/&lt;N&gt;-&lt;Activity&gt;.png:
 * <ul>
 * <li>click:&lt;id name&gt; taps the visible view with that id (in the showing dialog, else the activity);
 * <li>type:&lt;id name&gt;=&lt;text&gt; types into it;
 * <li>back presses back;
 * <li>wait:&lt;seconds&gt; lets the worker thread run that long (the other steps settle for a second);
 * <li>allow grants the permissions the program asked for (the system dialog's Allow);
 * <li>restart starts the program again from the launcher intent, as after its process was killed: a new
 * injector and worker thread, with what the program stored;
 * <li>uri:&lt;deep link&gt; opens a deep link;
 * <li>facebook:&lt;token&gt; and google:&lt;account name&gt; answer the sign-in request that the program
 * started: the Facebook app's login with an access token made on the device by stubs/signin (email and public_profile
 * granted), or Google's account picker (the authorization code is made on the device too);
 * <li>twitter authorises on Twitter's page (the stub server's), which returns to the program with a verifier.
 * </ul>
 *
 * The name does not match surefire's default includes: run it with -Dtest=AppLauncher or through
 * AppMain.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = SignInStandIns.GoogleSignIn.class)
public class AppLauncher {

    private static final long STEP_MILLIS = 100;
    private static final long SETTLE_SECONDS = 1;

    private final Application app = RuntimeEnvironment.getApplication();
    /** The task's activities, the top first. */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private long seconds;
    private int hops;
    private String lastToast;
    private ShadowActivity.PermissionsRequest lastPermissions;

    @Test
    public void launch() throws Exception {
        seconds = Long.getLong("launcher.seconds", 5L);
        hops = Integer.getInteger("launcher.hops", 4);
        String uri = System.getProperty("launcher.uri");
        long started = System.currentTimeMillis();
        // no advertising-id service on this device (the Facebook SDK asks for it)
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");

        Intent intent = launcherIntent(app, uri);
        System.out.println("Launch " + describe(intent) + " (sdk " + Build.VERSION.SDK_INT + ")");
        open(intent);
        follow(seconds);
        System.out.println("Showing " + top().getClass().getName() + " after "
                + (System.currentTimeMillis() - started) + " ms");
        show(new File("target/launcher/" + top().getClass().getSimpleName() + ".png"));

        int n = 0;
        for (String step : System.getProperty("launcher.steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            System.out.println();
            System.out.println("Step " + ++n + ": " + step);
            follow(step(step));
            if (stack.isEmpty()) {
                System.out.println("No activity is left: the program is closed");
                return;
            }
            System.out.println("Showing " + top().getClass().getName());
            show(new File("target/launcher/" + n + "-" + top().getClass().getSimpleName() + ".png"));
        }
    }

    /** Does one step of -Dlauncher.steps; returns how long the program may then run. */
    private long step(String step) throws Exception {
        int colon = step.indexOf(':');
        String verb = colon < 0 ? step : step.substring(0, colon);
        String arg = colon < 0 ? "" : step.substring(colon + 1).trim();
        switch (verb) {
            case "click":
                find(arg).performClick();
                break;
            case "type":
                int eq = arg.indexOf('=');
                ((TextView) find(arg.substring(0, eq))).setText(arg.substring(eq + 1));
                break;
            case "back":
                top().onBackPressed();
                shadowOf(Looper.getMainLooper()).idle();
                if (top().isFinishing()) {
                    stack.pop().pause().stop().destroy();
                    if (!stack.isEmpty()) {
                        stack.peek().restart().resume();
                    }
                }
                break;
            case "wait":
                return Long.parseLong(arg);
            case "allow":
                ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
                if (request == null) {
                    throw new IllegalStateException("The program asked for no permissions");
                }
                shadowOf(app).grantPermissions(request.requestedPermissions);
                top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
                break;
            case "restart":
                RoboGuice.destroyInjector(app);
                app.onCreate();
                stack.clear();
                shadowOf(app).clearNextStartedActivities();
                ShadowDialog.reset();
                open(launcherIntent(app, null));
                break;
            case "uri":
                open(launcherIntent(app, arg));
                break;
            case "facebook":
                ShadowActivity.IntentForResult login = signInRequest();
                shadowOf(top()).receiveResult(login.intent, Activity.RESULT_OK,
                        SignInStandIns.facebookLogin(arg, "email", "public_profile"));
                break;
            case "google":
                shadowOf(top()).receiveResult(signInRequest().intent, Activity.RESULT_OK,
                        new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, arg));
                break;
            case "twitter":
                // the user authorises on the page (the stub server's), which redirects back to the program
                WebView web = (WebView) find("web_view");
                HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
                page.setInstanceFollowRedirects(false);
                shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.getHeaderField("Location"));
                // as on Android, the activity below starts again, gets the result and resumes
                ActivityController<? extends Activity> done = stack.pop();
                done.pause();
                stack.peek().restart();
                shadowOf(top()).receiveResult(done.get().getIntent(), shadowOf(done.get()).getResultCode(),
                        shadowOf(done.get()).getResultIntent());
                stack.peek().resume();
                done.stop().destroy();
                break;
            default:
                throw new IllegalArgumentException("Unknown step " + step);
        }
        return SETTLE_SECONDS;
    }


    private Activity top() {
        return stack.peek().get();
    }

    /**
     * Starts the activity of the intent on top of the task; a running instance of its class gets the
     * intent instead (the program's activities that are started again are singleTask).
     */
    private void open(Intent next) throws ClassNotFoundException {
        String className = next.getComponent().getClassName();
        boolean clearTask = (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        for (ActivityController<? extends Activity> c : stack) {
            if (!clearTask && c.get().getClass().getName().equals(className) && !c.get().isFinishing()) {
                boolean stopped = stack.peek() != c;
                while (stack.peek() != c) {
                    stack.pop().pause().stop().destroy();
                }
                // as on Android, an instance below the top starts again before it gets the intent, then resumes
                if (stopped) {
                    c.restart();
                }
                c.newIntent(next);
                if (stopped) {
                    c.resume();
                }
                return;
            }
        }
        ActivityController<? extends Activity> previous = stack.peek();
        if (previous != null) {
            previous.pause();
        }
        ActivityController<? extends Activity> controller = build(next);
        if (previous != null) {
            previous.stop();
            if (previous.get().isFinishing() || clearTask) {
                previous.destroy();
                stack.pop();
            }
            if (clearTask) {
                while (!stack.isEmpty()) {
                    stack.pop().destroy();
                }
            }
        }
        stack.push(controller);
    }

    /** Runs the program and opens each of its activities that it starts, up to -Dlauncher.hops in a row. */
    private void follow(long seconds) throws Exception {
        Intent next = runUntilNextActivity(app, seconds);
        for (int hop = 0; next != null && hop < hops; hop++) {
            System.out.println("-> " + describe(next));
            ComponentName component = next.getComponent();
            if (component == null || !isAppClass(component.getClassName())) {
                System.out.println("   not an activity of the program; staying on " + top().getClass().getName());
                return;
            }
            open(next);
            next = runUntilNextActivity(app, this.seconds);
        }
        if (next != null) {
            System.out.println("(stopped following at " + describe(next) + ")");
        }
    }

    /** The request for result that the program started to another app's sign-in page. */
    private ShadowActivity.IntentForResult signInRequest() {
        ShadowActivity.IntentForResult request;
        do {
            request = shadowOf(top()).getNextStartedActivityForResult();
        } while (request != null && request.intent.getComponent() != null
                && isAppClass(request.intent.getComponent().getClassName()));
        if (request == null) {
            throw new IllegalStateException("The program asked for no sign-in");
        }
        return request;
    }

    /**
     * Prints the visible views of the top activity and its showing dialog, its visible pages, a new
     * toast or permission request, and saves the screen to the PNG file.
     */
    private void show(File png) throws Exception {
        Activity activity = top();
        if (activity instanceof FragmentActivity) {
            StringBuilder pages = new StringBuilder();
            visiblePages(((FragmentActivity) activity).getSupportFragmentManager(), pages);
            System.out.println("Pages:" + pages);
        }
        View decor = activity.getWindow().getDecorView();
        dump(decor, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            System.out.println("Dialog " + dialog.getClass().getName() + ":");
            dump(dialog.getWindow().getDecorView(), 1);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("Toast: \"" + toast + "\"");
            lastToast = toast;
        }
        ShadowActivity.PermissionsRequest permissions = shadowOf(activity).getLastRequestedPermission();
        if (permissions != null && permissions != lastPermissions) {
            System.out.println("Asks for permissions: " + Arrays.toString(permissions.requestedPermissions));
            lastPermissions = permissions;
        }
        renderToPng(decor, png);
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    /** The pages the user sees (in a pager, the current one), nested pages after a '>'. */
    private static void visiblePages(FragmentManager manager, StringBuilder pages) {
        List<Fragment> fragments = manager.getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible() && fragment.getUserVisibleHint()) {
                pages.append(' ').append(fragment.getClass().getSimpleName());
                StringBuilder children = new StringBuilder();
                visiblePages(fragment.getChildFragmentManager(), children);
                if (children.length() > 0) {
                    pages.append(" >").append(children);
                }
            }
        }
    }

    /** The visible view with that id name: in the showing dialog, else in the top activity. */
    private View find(String idName) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = null;
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            view = find(dialog.getWindow().getDecorView(), idName);
        }
        if (view == null) {
            view = find(top().getWindow().getDecorView(), idName);
        }
        if (view == null) {
            throw new IllegalStateException("No visible view #" + idName);
        }
        return view;
    }

    private static View find(View view, String idName) {
        if (!view.isShown()) {
            return null;
        }
        if (idName.equals(idName(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), idName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The intent the home screen sends (or a browser, for a deep link), addressed to the activity
     * that the manifest's intent filters resolve it to.
     */
    private static Intent launcherIntent(Application app, String uri) {
        Intent intent;
        if (uri == null || uri.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
        }
        intent.setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        String className;
        if (info != null && info.activityInfo != null) {
            className = info.activityInfo.name;
        } else {
            className = SplashActivity.class.getName();
            System.out.println("No activity in the manifest takes " + intent + "; using " + className);
        }
        intent.setPackage(null);
        intent.setComponent(new ComponentName(app.getPackageName(), className));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder();
        text.append(intent.getComponent() != null ? intent.getComponent().getClassName() : "(no component)");
        if (intent.getAction() != null) {
            text.append(" action=").append(intent.getAction());
        }
        if (intent.getData() != null) {
            text.append(" data=").append(intent.getData());
        }
        if (intent.getFlags() != 0) {
            text.append(String.format(" flags=0x%x", intent.getFlags()));
        }
        return text.toString();
    }

    private static boolean isAppClass(String className) {
        return className.startsWith("com.ixnonex.soundwave.") || className.startsWith("intercom.intercomsdk.");
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> build(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        long t = System.currentTimeMillis();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        System.out.println("Started " + cls.getName() + " in " + (System.currentTimeMillis() - t) + " ms");
        return controller;
    }

    /**
     * Runs the main looper (advancing its clock) while the worker thread does its work, until an
     * activity is started or the time is up.
     */
    private static Intent runUntilNextActivity(Application app, long seconds) throws InterruptedException {
        long deadline = System.currentTimeMillis() + seconds * 1000;
        Intent next = null;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS));
            next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(STEP_MILLIS / 2);
            }
        } while (next == null && System.currentTimeMillis() < deadline);
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

    /**
     * Prints the visible views on the screen: class, #id, "text" and size in pixels, one per line.
     */
    private static void dump(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName());
        String id = idName(view);
        if (id != null) {
            line.append(" #").append(id);
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (text != null && text.length() > 0) {
                line.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
            } else if (textView.getHint() != null && textView.getHint().length() > 0) {
                line.append(" hint \"").append(textView.getHint()).append('"');
            }
        } else if (view.getContentDescription() != null && view.getContentDescription().length() > 0) {
            line.append(" (").append(view.getContentDescription()).append(')');
        }
        line.append(" [").append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // the pages of a pager that are scrolled off the screen are left out
                if (child.getWidth() == 0 || group.getWidth() == 0 || child.getRight() > group.getScrollX()
                        && child.getLeft() < group.getScrollX() + group.getWidth()) {
                    dump(child, depth + 1);
                }
            }
        }
    }

    private static String idName(View view) {
        int id = view.getId();
        if (id == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return String.format("0x%08x", id);
        }
    }

    private static void renderToPng(View view, File png) throws Exception {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            width = view.getResources().getDisplayMetrics().widthPixels;
            height = view.getResources().getDisplayMetrics().heightPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
