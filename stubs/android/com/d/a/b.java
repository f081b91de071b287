/*
 * Stand-in for the in-app feedback library the app shipped as a jar (no registry serves it); the
 * classes keep the obfuscated names the app imports (com.d.a in this build). b: the feedback
 * dialog. show() shows a plain dialog with a text field and a send button; send builds a report
 * (the text, the time, the device, the package and an id kept per install) and hands it to
 * sendFeedback(report, false). sendFeedback posts the report as JSON, with the app key, to the
 * "feedback.url" entry of /com/ixnonex/soundwave/environment.properties on the class path; without
 * that entry the report is only logged.
 */
package com.d.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;
import java.util.UUID;

public class b {

    private static final String TAG = "Feedback";
    private static final String ENVIRONMENT_FILE = "/com/ixnonex/soundwave/environment.properties";
    private static final String URL_KEY = "feedback.url";

    private final Context context;
    private final String key;
    private final k settings;

    public b(Context context, String key) {
        this(context, key, new k());
    }

    public b(Activity activity, String key, k settings) {
        this((Context) activity, key, settings);
    }

    private b(Context context, String key, k settings) {
        this.context = context;
        this.key = key;
        this.settings = settings;
    }

    public void show() {
        final EditText commentField = new EditText(context);
        commentField.setHint(settings.hint);
        new AlertDialog.Builder(context)
                .setTitle(settings.title)
                .setMessage(settings.message)
                .setView(commentField)
                .setPositiveButton(settings.sendLabel != null ? settings.sendLabel : context.getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendFeedback(newReport(commentField.getText().toString()), false);
                            }
                        })
                .setNegativeButton(settings.cancelLabel != null ? settings.cancelLabel : context.getString(android.R.string.cancel), null)
                .show();
    }

    protected void sendFeedback(final a_2 report, boolean flag) {
        send(context, key, report, settings.successText);
    }

    /**
     * Posts the report on a thread of its own and, when successText is set, shows it once the
     * server took the report. com.e.a's dialog sends through this too.
     */
    public static void send(final Context context, final String key, final a_2 report, final String successText) {
        final String url = readUrl();
        if (url == null) {
            Log.w(TAG, "No " + URL_KEY + " set; feedback not sent: " + report.a());
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    post(url, key, report);
                    if (successText != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, successText, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (IOException | JSONException e) {
                    Log.e(TAG, "Sending feedback failed", e);
                }
            }
        }, TAG).start();
    }

    private a_2 newReport(String comment) {
        return new a_2(comment, "", String.valueOf(System.currentTimeMillis()), Build.MODEL, Build.MANUFACTURER,
                String.valueOf(Build.VERSION.SDK_INT), context.getPackageName(), installId(context, "com.d.a"));
    }

    /** The id kept per install, in the given preferences file. */
    public static String installId(Context context, String preferencesName) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        String id = preferences.getString("UUID", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("UUID", id).apply();
        }
        return id;
    }

    private static void post(String url, String key, a_2 report) throws IOException, JSONException {
        JSONObject body = new JSONObject();
        body.put("key", key);
        body.put("report", report.a());
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                throw new IOException("Feedback server answered " + status);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String readUrl() {
        InputStream in = b.class.getResourceAsStream(ENVIRONMENT_FILE);
        if (in == null) {
            return null;
        }
        try {
            Properties properties = new Properties();
            properties.load(in);
            return properties.getProperty(URL_KEY);
        } catch (IOException e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
                // nothing left to read
            }
        }
    }
}
