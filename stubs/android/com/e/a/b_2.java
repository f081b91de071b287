/*
 * Stand-in for the in-app feedback library the app shipped as a jar (no registry serves it); the
 * classes keep the obfuscated names the app imports (com.e.a in this build). b_2: the feedback
 * dialog. show() shows a plain dialog with the subjects of the settings, a text field and a send
 * button; send builds a report (the text, the chosen subject as its type, the time, the device,
 * the package and an id kept per install) and hands it to sendFeedback(report, false).
 * sendFeedback posts the report as JSON, with the app key, to the "feedback.url" entry of
 * /com/ixnonex/soundwave/environment.properties on the class path; without that entry the report
 * is only logged.
 */
package com.e.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;
import java.util.UUID;

public class b_2 {

    private static final String TAG = "Feedback";
    private static final String ENVIRONMENT_FILE = "/com/ixnonex/soundwave/environment.properties";
    private static final String URL_KEY = "feedback.url";

    private final Context context;
    private final String key;
    private final k settings;

    public b_2(Context context, String key) {
        this(context, key, new k());
    }

    public b_2(Activity activity, String key, k settings) {
        this((Context) activity, key, settings);
    }

    private b_2(Context context, String key, k settings) {
        this.context = context;
        this.key = key;
        this.settings = settings;
    }

    public void show() {
        final Spinner subjectField = new Spinner(context);
        ArrayAdapter<String> subjects = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, settings.subjects());
        subjects.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subjectField.setAdapter(subjects);
        final EditText commentField = new EditText(context);
        LinearLayout fields = new LinearLayout(context);
        fields.setOrientation(LinearLayout.VERTICAL);
        fields.addView(subjectField);
        fields.addView(commentField);
        new AlertDialog.Builder(context)
                .setView(fields)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Object subject = subjectField.getSelectedItem();
                        sendFeedback(newReport(commentField.getText().toString(), subject != null ? subject.toString() : ""), false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    protected void sendFeedback(final a_2 report, boolean flag) {
        final String url = readUrl();
        if (url == null) {
            Log.w(TAG, "No " + URL_KEY + " set; feedback not sent: " + report.a());
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    post(url, report);
                } catch (IOException | JSONException e) {
                    Log.e(TAG, "Sending feedback failed", e);
                }
            }
        }, TAG).start();
    }

    private a_2 newReport(String comment, String type) {
        return new a_2(comment, type, String.valueOf(System.currentTimeMillis()), Build.MODEL, Build.MANUFACTURER,
                String.valueOf(Build.VERSION.SDK_INT), context.getPackageName(), installId());
    }

    private String installId() {
        SharedPreferences preferences = context.getSharedPreferences("com.e.a", Context.MODE_PRIVATE);
        String id = preferences.getString("UUID", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("UUID", id).apply();
        }
        return id;
    }

    private void post(String url, a_2 report) throws IOException, JSONException {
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
        InputStream in = b_2.class.getResourceAsStream(ENVIRONMENT_FILE);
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
