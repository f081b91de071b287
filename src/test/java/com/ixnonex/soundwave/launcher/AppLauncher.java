package com.ixnonex.soundwave.launcher;

import static org.robolectric.Shadows.shadowOf;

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
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the program under Robolectric the way the home screen does: the launcher intent
 * (MAIN/LAUNCHER, or VIEW with -Dlauncher.uri=&lt;deep link&gt;) goes to the activity that the
 * manifest names for it. Each activity that then starts is built from its intent, up to
 * -Dlauncher.hops. The main looper is idled while the worker thread runs, up to -Dlauncher.seconds
 * per activity. At the end the visible views of the last activity are printed (class, #id, "text",
 * WxH) and the screen is saved to target/launcher/&lt;Activity&gt;.png.
 *
 * The name does not match surefire's default includes: run it with -Dtest=AppLauncher or through
 * AppMain.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    private static final long STEP_MILLIS = 100;

    @Test
    public void launch() throws Exception {
        long seconds = Long.getLong("launcher.seconds", 5L);
        int hops = Integer.getInteger("launcher.hops", 4);
        String uri = System.getProperty("launcher.uri");
        long started = System.currentTimeMillis();

        Application app = RuntimeEnvironment.getApplication();
        Intent intent = launcherIntent(app, uri);
        System.out.println("Launch " + describe(intent) + " (sdk " + Build.VERSION.SDK_INT + ")");

        ActivityController<? extends Activity> controller = build(intent);
        Activity activity = controller.get();
        Intent next = runUntilNextActivity(app, seconds);
        for (int hop = 0; next != null && hop < hops; hop++) {
            System.out.println("-> " + describe(next));
            ComponentName component = next.getComponent();
            if (component == null || !app.getPackageName().equals(component.getPackageName())
                    && !isAppClass(component.getClassName())) {
                System.out.println("   not an activity of the program; staying on "
                        + activity.getClass().getName());
                break;
            }
            if (component.getClassName().equals(activity.getClass().getName())
                    && !activity.isFinishing()) {
                // singleTask/singleTop: the running instance gets the intent
                controller.newIntent(next);
            } else {
                ActivityController<? extends Activity> previous = controller;
                previous.pause();
                controller = build(next);
                activity = controller.get();
                previous.stop();
                if (previous.get().isFinishing()
                        || (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    previous.destroy();
                }
            }
            next = runUntilNextActivity(app, seconds);
        }
        if (next != null) {
            System.out.println("(stopped following at " + describe(next) + ")");
        }

        System.out.println("Showing " + activity.getClass().getName() + " after "
                + (System.currentTimeMillis() - started) + " ms");
        View decor = activity.getWindow().getDecorView();
        dump(decor, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            System.out.println("Dialog " + dialog.getClass().getName() + ":");
            dump(dialog.getWindow().getDecorView(), 1);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("Toast: \"" + toast + "\"");
        }
        File png = new File("target/launcher/" + activity.getClass().getSimpleName() + ".png");
        renderToPng(decor, png);
        System.out.println("Screen: " + png.getAbsolutePath());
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
     * Prints the visible views: class, #id, "text" and size in pixels, one per line.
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
                dump(group.getChildAt(i), depth + 1);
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
